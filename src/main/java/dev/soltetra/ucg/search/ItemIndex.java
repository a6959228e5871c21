/*
 * Builds a searchable list of registered items and runs fuzzy searches over it. reload starts a
 * registry walk that tick advances in time-boxed batches; when done, one worker thread normalizes
 * and sorts the batch, which is published on the client thread. search scores the published list
 * on that worker, and ticket counters drop results from superseded reloads or queries.
 */
package dev.soltetra.ucg.search;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModList;

/** In-memory item index, filled in small batches per tick and published as an immutable snapshot. */
public final class ItemIndex {
    /**
     * searchName and searchMod stay empty while staged and are filled by the worker before
     * publishing.
     */
    public record Entry(Item item, String id, String name, String mod, List<String> tags, String searchName, String searchMod) {}
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> { var t = new Thread(r, "ucg-item-index"); t.setDaemon(true); return t; });
    /**
     * Ticket for the newest query; reload bumps it too, so pending searches are discarded.
     */
    private final AtomicInteger request = new AtomicInteger();
    private volatile List<Entry> entries = List.of();
    private List<Entry> staging = new ArrayList<>(); private Iterator<Item> iterator; private final Map<String,String> mods = new HashMap<>(); private int generation; private long version; private boolean loading;

    public void reload() {
        // The generation bump discards any normalization still running from an earlier reload;
        // entries stay empty until the new list is published.
        generation++; request.incrementAndGet(); loading = true; entries = List.of(); staging = new ArrayList<>(); iterator = BuiltInRegistries.ITEM.iterator(); mods.clear(); mods.put("minecraft","Minecraft"); ModList.get().getMods().forEach(m -> mods.put(m.getModId(), m.getDisplayName())); version++;
    }
    public boolean loading() { return loading; }
    public long version() { return version; }
    /** Idle call: performs no work until reload has started the iterator. */
    public void tick() {
        if (iterator == null) return;
        // Each call handles at most 32 items, skipped air included, and stops after about one
        // millisecond.
        long deadline = System.nanoTime() + 1_000_000L; int delivered = 0;
        while (iterator.hasNext() && delivered++ < 32 && System.nanoTime() < deadline) {
            Item item = iterator.next(); if (item == Items.AIR) continue;
            // A hover name that throws falls back to the id path, and an item that fails otherwise
            // is left out.
            try { var id = BuiltInRegistries.ITEM.getKey(item); ItemStack probe = item.getDefaultInstance(); String name; try { name = probe.getHoverName().getString(); } catch (RuntimeException e) { name = id.getPath(); } staging.add(new Entry(item, id.toString(), name, mods.getOrDefault(id.getNamespace(),id.getNamespace()), probe.getTags().map(tag -> tag.location().toString()).toList(), "", "")); } catch (RuntimeException ignored) {}
        }
        if (!iterator.hasNext()) { iterator=null; final var snapshot=List.copyOf(staging); staging.clear(); final int captured=generation; worker.execute(() -> {
            var normalized = snapshot.stream().map(e -> new Entry(e.item(),e.id(),e.name(),e.mod(),e.tags(),FuzzySearch.normalize(e.name()),FuzzySearch.normalize(e.mod()))).sorted(Comparator.comparing(Entry::searchName).thenComparing(Entry::id)).toList();
            // Runs on the client thread and publishes only if no reload happened meanwhile,
            // bumping version so polling callers can see the list changed.
            Minecraft.getInstance().execute(() -> { if (captured == generation) { entries=normalized; loading=false; version++; }});
        }); }
    }
    public void search(String query, Consumer<List<Entry>> callback) {
        final int captured = request.incrementAndGet(); final var snapshot=entries; worker.execute(() -> {
            if (captured != request.get()) return;
            List<Scored> matches=new ArrayList<>(); var normalized=FuzzySearch.normalize(query);
            for (Entry e : snapshot) { if (captured != request.get()) return; int score=FuzzySearch.score(normalized,e.searchName(),e.id(),e.searchMod(),e.tags()); if (score>=0) matches.add(new Scored(e,score)); }
            // Lower scores rank first, ties broken by normalized name then id.
            matches.sort(Comparator.comparingInt(Scored::score).thenComparing(s -> s.entry().searchName()).thenComparing(s -> s.entry().id()));
            var results=matches.stream().map(Scored::entry).toList(); Minecraft.getInstance().execute(() -> { if (captured == request.get()) callback.accept(results); });
        });
    }
}
