// Stand-in for the game (Minecraft 1.21.1): written from what the mod calls, not the real code.
package net.minecraft.world.entity;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.world.level.Level;

/** An entity keeps its data as NBT: the common keys, a fresh UUID, then its type's defaults. */
public class Entity {
    private static final String COMMON = "{Pos:[0.5d,64.0d,0.5d],Motion:[0.0d,0.0d,0.0d],Rotation:[0.0f,0.0f],"
            + "Air:300s,OnGround:1b,FallDistance:0.0f,Fire:-1s,PortalCooldown:0,Invulnerable:0b}";
    private final EntityType<?> type;
    private final CompoundTag data;

    /**
     * The level is ignored in this stub, unlike the game's Entity, which keeps it; saved data
     * comes from fixed SNBT plus type defaults, not from live fields such as position.
     */
    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        data = parse(COMMON);
        UUID uuid = UUID.randomUUID();
        IntArrayTag id = new IntArrayTag();
        for (long half : new long[] {uuid.getMostSignificantBits(), uuid.getLeastSignificantBits()}) {
            id.add(IntTag.valueOf((int) (half >> 32)));
            id.add(IntTag.valueOf((int) half));
        }
        data.put("UUID", id);
        CompoundTag defaults = type.defaults();
        defaults.getAllKeys().forEach(k -> data.put(k, defaults.get(k)));
    }

    static CompoundTag parse(String snbt) {
        try {
            return TagParser.parseTag(snbt);
        } catch (CommandSyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public EntityType<?> getType() {
        return type;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        data.getAllKeys().forEach(k -> tag.put(k, data.get(k).copy()));
        return tag;
    }
}
