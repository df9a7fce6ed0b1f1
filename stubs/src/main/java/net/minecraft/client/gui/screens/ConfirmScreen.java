// Stand-in for Minecraft's ConfirmScreen: a question with yes and no; Escape answers no.
package net.minecraft.client.gui.screens;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class ConfirmScreen extends Screen {
    protected final BooleanConsumer callback;
    private final Component message;

    public ConfirmScreen(BooleanConsumer callback, Component title, Component message) {
        super(title);
        this.callback = callback;
        this.message = message;
    }

    @Override
    protected void init() {
        answer(width / 2 - 155, Component.translatable("gui.yes"), true);
        answer(width / 2 + 5, Component.translatable("gui.no"), false);
    }

    private void answer(int x, Component label, boolean yes) {
        addRenderableWidget(new AbstractButton(x, height / 6 + 96, 150, 20, label) {
            @Override
            public void onPress() { callback.accept(yes); }
        });
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 70, 0xFFFFFFFF);
        // Drawn as one line; Minecraft wraps the message over several lines.
        graphics.drawCenteredString(font, message, width / 2, 90, 0xFFFFFFFF);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode != GLFW.GLFW_KEY_ESCAPE) return super.keyPressed(keyCode, scanCode, modifiers);
        callback.accept(false);
        return true;
    }
}
