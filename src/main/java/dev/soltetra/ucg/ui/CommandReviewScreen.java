/*
 * Shows a list of generated commands, wrapped into rows, for the player to check before acting on
 * them. Clicking a row opens a text editor for that row's whole command and writes the edit back
 * into this screen's own copy of the list. The footer buttons run, copy or save the current list
 * as a preset, or go back. The rows are rebuilt in init, which runs again each time this screen is
 * shown, so an edited command is re-wrapped when the player returns.
 */
package dev.soltetra.ucg.ui;

import dev.soltetra.ucg.client.ClientController;
import dev.soltetra.ucg.data.Storage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;

public final class CommandReviewScreen extends UcgBaseScreen {
    private final Screen parent;
    private final List<String> commands;

    public CommandReviewScreen(Screen parent, List<String> commands) {
        super(Ui.tr("preview"));
        this.parent = parent;
        // Copies the list, so edits made here do not change the caller's list.
        this.commands = new ArrayList<>(commands);
    }

    @Override
    protected void init() {
        int w = width - 28;
        List<Line> lines = new ArrayList<>();
        for (int i = 0; i < commands.size(); i++) {
            String rest = commands.get(i);
            // Each command is split into pieces that fit w - 30 px, and every piece keeps the
            // index of its command so a click edits the whole command.
            while (!rest.isEmpty()) {
                String line = font.plainSubstrByWidth(rest, w - 30);
                // If not even one character fits, the command's remaining text is dropped instead
                // of looping forever.
                if (line.isEmpty())
                    break;
                lines.add(new Line(line, i));
                rest = rest.substring(line.length());
            }
            // A blank row follows every command as a separator and also gives an empty command a
            // row that can be clicked.
            lines.add(new Line("", i));
        }
        VirtualList<Line> list = addRenderableWidget(new VirtualList<Line>(
                14, 40, w, height - 85, 13, title, line -> minecraft.setScreen(new TextInputScreen(
                        this,
                        Ui.tr("edit_command"),
                        commands.get(line.index()),
                        32767,
                        v -> commands.set(line.index(), v)))) {
            @Override
            protected void renderRow(GuiGraphics g, Line line, int x, int y, int rw, boolean h, boolean s) {
                Ui.text(g, line.text(), x, y, rw, Ui.TEXT);
            }
        });
        list.setRows(lines);
        // Four equal buttons with three 6 px gaps fill w, which is why the x positions step by bw
        // + 6.
        int bw = (w - 18) / 4;
        addRenderableWidget(Button.builder(Ui.tr("execute"), b -> ClientController.execute(commands))
                .bounds(14, height - 32, bw, 20)
                .build());
        addRenderableWidget(Button.builder(Ui.tr("copy"), b -> ClientController.copy(String.join("\n", commands)))
                .bounds(20 + bw, height - 32, bw, 20)
                .build());
        // The saved preset holds a snapshot of the commands taken when the name is confirmed, with
        // an empty string and an empty map in its other fields.
        addRenderableWidget(Button.builder(
                        Ui.tr("save"),
                        b -> minecraft.setScreen(new TextInputScreen(
                                this,
                                Ui.tr("preset_name"),
                                "Command",
                                120,
                                n -> ClientController.storage.savePreset(
                                        new Storage.Preset(n, "", Map.of(), List.copyOf(commands))))))
                .bounds(26 + 2 * bw, height - 32, bw, 20)
                .build());
        addRenderableWidget(Button.builder(Ui.tr("back"), b -> onClose())
                .bounds(32 + 3 * bw, height - 32, bw, 20)
                .build());
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float dt) {
        Ui.background(g, width, height);
        g.drawString(font, Ui.tr("review_hint", commands.size()), 14, 17, Ui.GOLD);
        super.render(g, mx, my, dt);
    }
}
