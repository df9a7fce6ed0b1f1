/*
 * Draws one aspect cell of the filter grid. The base button supplies the background, clipping and
 * clicks, and this override fills in a 16 px icon followed by the aspect's name.
 */
package dev.elratra.nodenavigator.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** An aspect of the filter grid: its icon and name, bright while selected. */
class AspectFilterButton extends NavigatorButton {
    private final String aspect;

    AspectFilterButton(int x, int y, int width, int height, Component name, boolean selected, String aspect, Runnable action) {
        super(x, y, width, height, name, selected, action);
        this.aspect = aspect;
    }

    @Override
    protected void renderContent(GuiGraphics graphics) {
        // The icon sits 4 px in and is centred vertically; a 20 px tall cell puts it 2 px below
        // the top.
        NodeDisplay.drawAspect(graphics, aspect, getX() + 4, getY() + (height - 16) / 2, 16, selected);
        Font font = Minecraft.getInstance().font;
        // Text starts at x+23, after the 4 px inset, the 16 px icon and a gap. It gets width-26 so
        // it also keeps 3 px clear on the right.
        graphics.drawString(font, fitted(font, getMessage().getString(), width - 26), getX() + 23, getY() + (height - 8) / 2, selected ? 0xFFF4E2B8 : 0xFFB4BEC4, true);
    }
}
