/*
 * Provides a flat GUI button that can be confined to a scrolling band through setViewport. Drawing
 * is scissored to the band, and hover and clicks count only inside it. An optional secondary
 * action takes right clicks. Subclasses change only renderContent, so background, selection
 * colours and clipping stay shared.
 */
package dev.elratra.nodenavigator.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.network.chat.Component;

/** A flat button that can be clipped to a scrolling band and can take a right click. */
class NavigatorButton extends AbstractButton {
    protected final boolean selected;
    private final Runnable action;
    private Runnable secondaryAction;
    /**
     * The defaults span every int, so until setViewport is called the band never clips.
     */
    private int viewLeft = Integer.MIN_VALUE;
    private int viewTop = Integer.MIN_VALUE;
    private int viewRight = Integer.MAX_VALUE;
    private int viewBottom = Integer.MAX_VALUE;

    NavigatorButton(int x, int y, int width, int height, Component text, boolean selected, Runnable action) {
        super(x, y, width, height, text);
        this.selected = selected;
        this.action = action;
    }

    /** Only the part inside this band is drawn, hovered or clicked. */
    void setViewport(int left, int top, int right, int bottom) {
        viewLeft = left;
        viewTop = top;
        viewRight = right;
        viewBottom = bottom;
    }

    NavigatorButton withSecondaryAction(Runnable secondaryAction) {
        this.secondaryAction = secondaryAction;
        return this;
    }

    @Override
    public void onPress() { action.run(); }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        // Right and bottom edges are exclusive, so a point on the band's lower or right border is
        // outside.
        return super.isMouseOver(mouseX, mouseY) && mouseX >= viewLeft && mouseX < viewRight && mouseY >= viewTop && mouseY < viewBottom;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Any other button, or a right click with no secondary action, falls back to normal
        // handling, where a left click runs onPress.
        if (button != 1 || secondaryAction == null) return super.mouseClicked(mouseX, mouseY, button);
        // Returning false lets widgets under the cursor, or outside the band, take the right
        // click.
        if (!isMouseOver(mouseX, mouseY)) return false;
        secondaryAction.run();
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Every draw below is cut to the band, and the matching disableScissor at the end must run
        // or later widgets stay clipped.
        graphics.enableScissor(viewLeft, viewTop, viewRight, viewBottom);
        // Selection wins over hover, so a selected button never shows the hover colour.
        graphics.fill(getX(), getY(), getX() + width, getY() + height, selected ? 0xFF5A4A22 : isHovered() ? 0xFF3A4C5A : 0xFF22303B);
        // A 1 px line along the bottom edge, gold when selected.
        graphics.fill(getX(), getY() + height - 1, getX() + width, getY() + height, selected ? 0xFFE0C779 : 0xFF455867);
        renderContent(graphics);
        graphics.disableScissor();
    }

    protected void renderContent(GuiGraphics graphics) {
        Font font = Minecraft.getInstance().font;
        // Leaves 3 px each side for the centred text.
        String text = fitted(font, getMessage().getString(), width - 6);
        graphics.drawString(font, text, getX() + (width - font.width(text)) / 2, getY() + (height - 8) / 2, 0xFFF0F3F5, true);
    }

    /**
     * The text, cut with "..." to the room there is. The cut reserves room for "..."; max(0) keeps
     * the width non-negative when the room is narrower than the ellipsis.
     */
    static String fitted(Font font, String text, int room) {
        // With a room of 50 and text 80 px wide, the text is cut to 50 minus the width of "..."
        // and then "..." is appended.
        return font.width(text) <= room ? text : font.plainSubstrByWidth(text, Math.max(0, room - font.width("..."))) + "...";
    }
}
