/*
 * Shows the client's tracked node records as a scrollable list next to a sidebar of aspect filter
 * buttons, a match-all/any toggle, a sort cycler and a done button. init builds every widget from
 * NodeTrackerClient's current data and the static filter state, which outlives each screen
 * instance. Every filter, sort, mark or data-revision change goes through rebuildWidgets, so
 * widgets are recreated rather than patched. Two SmoothScroll instances drive the node list and
 * the aspect grid: render advances them each frame and repositions the scrolled buttons, while the
 * wheel, keys and scrollbar drags feed them. Rows are drawn in render, and only those inside the
 * viewport.
 */
package dev.elratra.nodenavigator.client;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import org.lwjgl.glfw.GLFW;

public final class NodeTrackerScreen extends Screen {
    private static final String PREFIX = "screen.elratra_node_navigator.";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault());
    /**
     * Static, so the chosen filters and sort survive closing and reopening the screen; init prunes
     * entries that are no longer available.
     */
    private static final Set<String> SELECTED_ASPECTS = new LinkedHashSet<>();
    private static boolean matchAll = true;
    private static String sort = "distance";
    private final SmoothScroll nodeScroll = new SmoothScroll();
    private final SmoothScroll aspectScroll = new SmoothScroll();
    private final List<RowButtons> rowButtons = new ArrayList<>();
    private final List<AspectButton> aspectButtons = new ArrayList<>();
    private NavigatorLayout layout;
    /**
     * Revision of NodeTrackerClient's data at the last init; tick compares against it to rebuild
     * after the data changes.
     */
    private int seenRevision;
    /**
     * Zero means no frame has been timed since the last init, so the next frame advances scrolling
     * by zero seconds.
     */
    private long lastFrameNanos;
    /**
     * Last pointer position, kept so keyPressed can decide which area Page Up, Page Down, Home and
     * End act on.
     */
    private double pointerX;
    private double pointerY;
    /**
     * Non-null only while the left button holds a scrollbar; scrollbarGrabOffset is the pointer's
     * distance from the thumb's top at grab time.
     */
    private ScrollArea draggingScrollbar;
    private double scrollbarGrabOffset;
    /**
     * Filtered and sorted records; index i here is the same index stored in RowButtons and used
     * for row positions.
     */
    private List<NodeRecord> visible = List.of();
    private List<String> availableAspects = List.of();

    public NodeTrackerScreen() { super(label("title")); }

    private static Component label(String key, Object... args) { return Component.translatable(PREFIX + key, args); }

    @Override
    protected void init() {
        seenRevision = NodeTrackerClient.revision();
        availableAspects = NodeTrackerClient.availableAspects();
        layout = NavigatorLayout.of(width, height, availableAspects.size());
        // Drops selected aspects that no longer occur, so a filter can't silently hide every
        // record.
        SELECTED_ASPECTS.retainAll(availableAspects);
        // sort is either "distance" or an aspect id; an aspect sort falls back to distance once
        // that aspect is gone.
        if (!sort.equals("distance") && !availableAspects.contains(sort)) sort = "distance";
        visible = NodeTrackerClient.sorted(SELECTED_ASPECTS, matchAll, sort);
        // Scroll range is content height minus viewport, floored at zero; for example 10 rows of
        // 40 pixels in a 300-pixel viewport give a maximum of 100.
        nodeScroll.setMaximum(Math.max(0.0, visible.size() * layout.rowHeight() - layout.listViewportHeight()));
        // Ceiling division: 7 aspects in 3 columns give (7 + 3 - 1) / 3 = 3 grid rows, each 32
        // pixels tall (29-pixel button plus gap).
        int aspectContentRows = (availableAspects.size() + layout.aspectColumns() - 1) / layout.aspectColumns();
        aspectScroll.setMaximum(Math.max(0.0, aspectContentRows * 32.0 - layout.aspectViewportHeight()));
        // Cleared so the first frame after a rebuild doesn't scroll by the time spent before it.
        lastFrameNanos = 0;
        draggingScrollbar = null;
        rowButtons.clear();
        aspectButtons.clear();

        // Buttons are created at y 0; positionScrollWidgets sets their real y from the scroll
        // offset.
        for (int i = 0; i < visible.size(); i++) {
            NodeRecord node = visible.get(i);
            // The compact layout puts the buttons at the row's left edge; otherwise they sit at
            // the right, 104 pixels covering the 52 + 4 + 42 pixel pair plus margin.
            int markX = layout.compact() ? layout.left() + 7 : layout.listContentRight() - 104;
            // Rebuilding after the toggle refreshes every row's label and tooltip, since marking
            // one node changes which other node shows as marked.
            NavigatorButton mark = button(markX, 0, 52, 20, label(isMarked(node) ? "marked" : "mark"), () -> { NodeTrackerClient.toggleMark(node); rebuildWidgets(); });
            mark.setTooltip(Tooltip.create(label(isMarked(node) ? "unmark_hint" : "mark_hint")));
            // The confirm dialog replaces this screen; both answers set this screen again, so the
            // user always returns to the tracker.
            NavigatorButton delete = button(markX + 56, 0, 42, 20, label("delete"), () -> minecraft.setScreen(new ConfirmScreen(yes -> {
                if (yes) NodeTrackerClient.delete(node);
                minecraft.setScreen(this);
            }, label("delete_title"), label("delete_question", coordinates(node)))));
            mark.setViewport(layout.left(), layout.listTop(), layout.listContentRight(), layout.listBottom());
            delete.setViewport(layout.left(), layout.listTop(), layout.listContentRight(), layout.listBottom());
            rowButtons.add(new RowButtons(i, mark, delete));
        }

        for (int i = 0; i < availableAspects.size(); i++) {
            String id = availableAspects.get(i);
            // Column is i % aspectColumns here; the grid row, i / aspectColumns, is applied in
            // positionScrollWidgets.
            int x = layout.sidebarX() + (i % layout.aspectColumns()) * layout.aspectCellWidth();
            boolean selected = SELECTED_ASPECTS.contains(id);
            AspectFilterButton aspect = addRenderableWidget(new AspectFilterButton(x, 0, layout.aspectCellWidth() - 3, 29, NodeDisplay.aspectName(id), selected, id, () -> {
                // Set.remove returns false when the id was absent, so this one line toggles the
                // selection.
                if (!SELECTED_ASPECTS.remove(id)) SELECTED_ASPECTS.add(id);
                // The filter changes the list contents, so the list scroll restarts at the top.
                nodeScroll.reset();
                rebuildWidgets();
            }));
            aspect.setTooltip(Tooltip.create(label("filter_tooltip", NodeDisplay.aspectName(id), label(selected ? "filter_on" : "filter_off"))));
            aspect.setViewport(layout.sidebarX(), layout.gridTop(), layout.sidebarX() + layout.sidebarWidth() - 8, layout.aspectBottom());
            aspectButtons.add(new AspectButton(i, aspect));
        }

        button(layout.sidebarX(), layout.controlsTop(), layout.sidebarWidth(), 20, label(matchAll ? "match_all" : "match_any"), () -> {
            matchAll = !matchAll;
            nodeScroll.reset();
            rebuildWidgets();
        });
        // The primary action cycles the sort forward and the secondary action cycles it backwards.
        button(layout.sidebarX(), layout.controlsTop() + 24, layout.sidebarWidth(), 20, label("sort_value", sort.equals("distance") ? label("sort.distance") : NodeDisplay.aspectName(sort)), () -> cycleSort(1)).withSecondaryAction(() -> cycleSort(-1));
        button(layout.sidebarX(), layout.doneY(), layout.sidebarWidth(), 20, Component.translatable("gui.done"), this::onClose);
        positionScrollWidgets();
    }

    /**
     * The node area spans the full list width including the scrollbar strip, while rows and row
     * buttons stop at listContentRight.
     */
    private ScrollArea nodeArea() { return new ScrollArea(nodeScroll, layout.left(), layout.listTop(), layout.left() + layout.listWidth(), layout.listBottom()); }
    private ScrollArea aspectArea() { return new ScrollArea(aspectScroll, layout.sidebarX(), layout.gridTop(), layout.sidebarX() + layout.sidebarWidth(), layout.aspectBottom()); }

    private void cycleSort(int direction) { sort = NodeFilters.nextSort(sort, availableAspects, direction); nodeScroll.reset(); rebuildWidgets(); }

    private NavigatorButton button(int x, int y, int width, int height, Component text, Runnable action) {
        NavigatorButton button = addRenderableWidget(new NavigatorButton(x, y, width, height, text, false, action));
        // Labels that do not fit get the full text as tooltip
        if (font.width(text) > width - 6) button.setTooltip(Tooltip.create(text));
        return button;
    }

    /**
     * Places every scrolled button from the rounded scroll offset; a button counts as visible when
     * any part of it overlaps its viewport.
     */
    private void positionScrollWidgets() {
        int nodeOffset = (int) Math.round(nodeScroll.position());
        for (RowButtons row : rowButtons) {
            // Buttons sit 54 pixels into the row in the compact layout, below the text lines, and
            // 1 pixel in otherwise.
            int y = layout.listTop() + row.index() * layout.rowHeight() - nodeOffset + (layout.compact() ? 54 : 1);
            row.mark().setY(y); row.delete().setY(y);
            boolean inView = y + 20 > layout.listTop() && y < layout.listBottom();
            row.mark().visible = inView; row.delete().visible = inView;
        }

        int aspectOffset = (int) Math.round(aspectScroll.position());
        for (AspectButton entry : aspectButtons) {
            int y = layout.gridTop() + (entry.index() / layout.aspectColumns()) * 32 - aspectOffset;
            entry.button().setY(y);
            entry.button().visible = y + 29 > layout.gridTop() && y < layout.aspectBottom();
        }
    }

    private void advanceScrolling() {
        long now = System.nanoTime();
        // Elapsed time is clamped to 0..0.1 seconds, so a 2-second hitch advances scrolling by
        // only 0.1 seconds; the first timed frame uses 0.
        double seconds = lastFrameNanos == 0 ? 0 : Math.min(0.1, Math.max(0, (now - lastFrameNanos) / 1_000_000_000.0));
        lastFrameNanos = now;
        nodeScroll.advance(seconds);
        aspectScroll.advance(seconds);
        positionScrollWidgets();
    }

    private static String coordinates(NodeRecord node) {
        BlockPos pos = node.blockPos();
        return "X " + pos.getX() + "  Y " + pos.getY() + "  Z " + pos.getZ();
    }
    /**
     * Compares by key, so a record matches the marked one even when it is a different object with
     * the same key.
     */
    private static boolean isMarked(NodeRecord node) { NodeRecord marked = NodeTrackerClient.marked(); return marked != null && marked.key().equals(node.key()); }

    private static Component nodeType(NodeRecord node) {
        return node.modifier.isEmpty() ? label("type." + node.type) : label("type_modifier", label("type." + node.type), label("modifier." + node.modifier));
    }

    private void clipped(GuiGraphics graphics, String text, int x, int y, int maxWidth, int color) {
        graphics.drawString(font, NavigatorButton.fitted(font, text, maxWidth), x, y, color, true);
    }

    /**
     * The font parameter shadows the field; each wrapped line moves down by font.lineHeight.
     */
    private void drawWrapped(GuiGraphics graphics, Font font, Component text, int x, int y, int width, int color, boolean shadow) {
        for (FormattedCharSequence line : font.split(text, width)) {
            graphics.drawString(font, line, x, y, color, shadow);
            y += font.lineHeight;
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        pointerX = mouseX;
        pointerY = mouseY;
        // Scrolling is advanced before drawing so rows and their buttons use the same offset in
        // this frame.
        advanceScrolling();
        graphics.drawString(font, label("records", visible.size()), layout.left() + 3, layout.headingY(), 0xFFF0F3F5);
        graphics.drawString(font, label("filters"), layout.sidebarX() + 3, layout.headingY(), 0xFFF4E2B8);
        clipped(graphics, label("filter_count", SELECTED_ASPECTS.size(), availableAspects.size()).getString(), layout.sidebarX() + 3, layout.listTop() + 8, layout.sidebarWidth() - 6, 0xFFD1DADE);

        ScrollArea list = nodeArea();
        // The scissor ends at listContentRight so row backgrounds never cover the scrollbar strip.
        graphics.enableScissor(list.left(), list.top(), layout.listContentRight(), list.bottom());
        int offset = (int) Math.round(nodeScroll.position());
        // Only rows overlapping the viewport are drawn: with offset 100, row height 40 and
        // viewport 200, first is 2 and end is (100 + 200 + 39) / 40 = 8, so rows 2 to 7.
        int first = Math.max(0, offset / layout.rowHeight());
        int end = Math.min(visible.size(), (offset + layout.listViewportHeight() + layout.rowHeight() - 1) / layout.rowHeight());
        for (int i = first; i < end; i++) {
            NodeRecord node = visible.get(i);
            int y = layout.listTop() + i * layout.rowHeight() - offset;
            int right = layout.listContentRight();
            // Bottom stops 5 pixels short of the next row, leaving a visible gap.
            int bottom = y + layout.rowHeight() - 5;
            graphics.fill(layout.left(), y, right, bottom, isMarked(node) ? 0xB43C492E : 0x701E2934);
            graphics.hLine(layout.left(), right, bottom, isMarked(node) ? 0xFFE0C779 : 0xFF455867);
            if (isMarked(node)) graphics.fill(layout.left(), y, layout.left() + 2, bottom, 0xFFE0C779);
            // The wide layout reserves 114 pixels for the mark and delete buttons; compact keeps
            // only side margins, as its buttons sit lower.
            int textWidth = right - layout.left() - (layout.compact() ? 14 : 114);
            clipped(graphics, coordinates(node), layout.left() + 7, y + 5, textWidth, 0xFFF3F5F2);
            // Distance only makes sense in the player's current dimension, compared here by the
            // dimension's string form.
            String distance = node.dimension.equals(NodeTrackerClient.currentDimension().toString())
                    ? label("distance", NodeTrackerClient.distance(node)).getString() : label("other_dimension").getString();
            String metadata = NodeDisplay.dimensionName(node.dimension).getString() + " \u00b7 " + nodeType(node).getString() + " \u00b7 " + distance;
            clipped(graphics, metadata, layout.left() + 7, y + (layout.compact() ? 19 : 23), right - layout.left() - 14, 0xFFE8D29A);
            // The mouseX < right check excludes the scrollbar strip from row hover.
            boolean inViewport = list.contains(mouseX, mouseY) && mouseX < right;
            if (inViewport && mouseY >= y && mouseY < bottom) setTooltipForNextRenderPass(nodeTooltip(node).stream().map(Component::getVisualOrderText).toList());
            // Passing -1 coordinates suppresses badge tooltips when the pointer is outside the
            // list.
            drawAspects(graphics, node, layout.left() + 7, y + 34, right - layout.left() - 14, inViewport ? mouseX : -1, inViewport ? mouseY : -1);
        }
        if (visible.isEmpty()) drawWrapped(graphics, font, label(NodeTrackerClient.ready() ? "empty" : "waiting"), layout.left() + 7, layout.listTop() + 12, layout.listWidth() - 22, 0xFFD1DADE, true);
        // Scissor is released before drawing sidebar text, which lies outside the list clip.
        graphics.disableScissor();
        if (availableAspects.isEmpty()) drawWrapped(graphics, font, label("no_aspects"), layout.sidebarX() + 3, layout.gridTop() + 4, layout.sidebarWidth() - 12, 0xFFD1DADE, true);
        if (NodeTrackerClient.storageError()) {
            // The full message needs about 34 pixels above the done button.
            int errorY = layout.controlsTop() + 52;
            // Without room for the full message only a marker next to the done button is shown
            if (errorY + 34 < layout.doneY()) drawWrapped(graphics, font, label("storage_error"), layout.sidebarX() + 3, errorY, layout.sidebarWidth() - 6, 0xFFFF9B88, true);
            else graphics.drawString(font, Component.literal("!"), layout.sidebarX() - 8, layout.doneY() + 5, 0xFFFF9B88, true);
        }
        // Widgets render after the rows so buttons appear on top; scrollbars are drawn last, over
        // everything.
        super.render(graphics, mouseX, mouseY, partialTick);
        drawScrollbar(graphics, list, mouseX, mouseY);
        drawScrollbar(graphics, aspectArea(), mouseX, mouseY);
    }

    private void drawScrollbar(GuiGraphics graphics, ScrollArea area, int mouseX, int mouseY) {
        // No bar is drawn when the content fits, since the maximum is then zero.
        if (area.scroll().maximum() <= 0) return;
        int x = area.barX();
        graphics.fill(x, area.top(), x + 4, area.bottom(), 0xFF080C11);
        // Highlighted while this area's bar is being dragged (matched by scroll instance) or when
        // the pointer is within one pixel of the bar.
        boolean highlighted = draggingScrollbar != null && draggingScrollbar.scroll() == area.scroll()
                || (mouseX >= x - 1 && mouseX < x + 5 && mouseY >= area.top() && mouseY < area.bottom());
        int y = area.thumbY();
        graphics.fill(x, y, x + 4, y + area.thumbHeight(), highlighted ? 0xFFD2DBDF : 0xFF8294A2);
        graphics.fill(x, y, x + 1, y + area.thumbHeight(), 0xFFC0CDD4);
    }

    private boolean grabScrollbar(ScrollArea area, double mouseX, double mouseY) {
        // The hit zone runs from two pixels left of the bar to the area's right edge, wider than
        // the 4-pixel bar.
        if (area.scroll().maximum() <= 0 || mouseX < area.barX() - 2 || mouseX >= area.right()
                || mouseY < area.top() || mouseY >= area.bottom()) return false;
        draggingScrollbar = area;
        int thumbY = area.thumbY();
        // Grabbing the thumb keeps the grabbed point under the pointer; clicking the track centres
        // the thumb on the pointer.
        scrollbarGrabOffset = mouseY >= thumbY && mouseY < thumbY + area.thumbHeight()
                ? mouseY - thumbY : area.thumbHeight() / 2.0;
        dragScrollbar(mouseY);
        return true;
    }

    private void dragScrollbar(double mouseY) {
        ScrollArea area = draggingScrollbar;
        // Thumb travel maps linearly to scroll range: height 200, thumb 50 and maximum 300 give
        // travel 150, so pointer 90 below top with offset 15 jumps to 75 / 150 * 300 = 150.
        int travel = area.height() - area.thumbHeight();
        area.scroll().jumpTo(travel <= 0 ? 0
                : (mouseY - area.top() - scrollbarGrabOffset) / travel * area.scroll().maximum());
        positionScrollWidgets();
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        pointerX = mouseX;
        pointerY = mouseY;
        // Positive wheel values scroll up, hence the negation; a notch moves the list 44 pixels
        // and the grid 32, one grid row.
        if (nodeArea().contains(mouseX, mouseY)) { nodeScroll.scroll(-vertical * 44.0); return true; }
        if (aspectArea().contains(mouseX, mouseY)) { aspectScroll.scroll(-vertical * 32.0); return true; }
        return super.mouseScrolled(mouseX, mouseY, horizontal, vertical);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A left click on a scrollbar is taken before any widget sees it.
        if (button == 0 && (grabScrollbar(nodeArea(), mouseX, mouseY)
                || grabScrollbar(aspectArea(), mouseX, mouseY))) return true;
        // Pins the scroll to its current position before the click reaches the widgets.
        if (nodeArea().contains(mouseX, mouseY)) nodeScroll.jumpTo(nodeScroll.position());
        if (aspectArea().contains(mouseX, mouseY)) aspectScroll.jumpTo(aspectScroll.position());
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Dragging continues while the button is held, even when the pointer leaves the area.
        if (draggingScrollbar != null && button == 0) { dragScrollbar(mouseY); return true; }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (draggingScrollbar != null && button == 0) { draggingScrollbar = null; return true; }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    private List<Component> nodeTooltip(NodeRecord node) {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.literal(coordinates(node)));
        lines.add(NodeDisplay.dimensionName(node.dimension));
        lines.add(nodeType(node));
        // Aspects are listed by id, including zero amounts, unlike the row badges.
        for (var entry : node.aspects.entrySet().stream().sorted(Map.Entry.comparingByKey()).toList())
            lines.add(label("aspect_amount", NodeDisplay.aspectName(entry.getKey()), entry.getValue()));
        // Formatted in the system time zone by DATE.
        lines.add(label("last_scanned", DATE.format(Instant.ofEpochMilli(node.lastScanned))));
        lines.add(label("snapshot"));
        return lines;
    }

    private void drawAspects(GuiGraphics graphics, NodeRecord node, int startX, int y, int maxWidth, int mouseX, int mouseY) {
        List<Map.Entry<String, Integer>> entries = node.aspects.entrySet().stream()
                .filter(entry -> entry.getValue() > 0).sorted(Map.Entry.comparingByKey()).toList();
        int x = startX;
        for (int i = 0; i < entries.size(); i++) {
            Map.Entry<String, Integer> entry = entries.get(i);
            Component text = label("aspect_amount", NodeDisplay.aspectName(entry.getKey()), entry.getValue());
            // A badge is the 16-pixel icon, text starting 19 pixels in, and 10 pixels of trailing
            // space.
            int badgeWidth = 18 + font.width(text) + 10;
            // Room for "+N" is reserved only when more entries follow; N counts this entry and the
            // rest, so with 5 entries a break at i = 3 draws "+2".
            int overflowWidth = i + 1 < entries.size() ? font.width("+" + (entries.size() - i)) + 4 : 0;
            // Remaining aspects that do not fit are summarised as "+N"
            if (x + badgeWidth + overflowWidth > startX + maxWidth) {
                graphics.drawString(font, "+" + (entries.size() - i), x, y + 4, 0xFFD1DADE, true);
                break;
            }
            NodeDisplay.drawAspect(graphics, entry.getKey(), x, y, 16, true);
            graphics.drawString(font, text, x + 19, y + 4, 0xFFF0F3F5, true);
            if (mouseX >= x && mouseX < x + badgeWidth && mouseY >= y && mouseY < y + 17) setTooltipForNextRenderPass(text);
            x += badgeWidth;
        }
    }

    /**
     * Draws nothing behind the screen, leaving the game view visible.
     */
    @Override public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}
    @Override public boolean isPauseScreen() { return false; }
    /**
     * Data changed since init, for example after a deletion elsewhere, so all widgets are rebuilt.
     */
    @Override public void tick() { if (seenRevision != NodeTrackerClient.revision()) rebuildWidgets(); }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The same key that opens the tracker closes it.
        if (NodeNavigatorClientSetup.OPEN_TRACKER.matches(keyCode, scanCode)) { onClose(); return true; }
        // Paging keys act on the aspect grid when the pointer is over it, otherwise on the node
        // list.
        SmoothScroll scroll = aspectArea().contains(pointerX, pointerY) ? aspectScroll : nodeScroll;
        int viewport = scroll == aspectScroll ? layout.aspectViewportHeight() : layout.listViewportHeight();
        // A page is 90% of the viewport so some context stays on screen.
        if (keyCode == GLFW.GLFW_KEY_PAGE_DOWN) { scroll.scroll(viewport * 0.9); return true; }
        if (keyCode == GLFW.GLFW_KEY_PAGE_UP) { scroll.scroll(-viewport * 0.9); return true; }
        // Home and End jump without animation, so buttons are repositioned at once.
        if (keyCode == GLFW.GLFW_KEY_HOME) { scroll.jumpTo(0); positionScrollWidgets(); return true; }
        if (keyCode == GLFW.GLFW_KEY_END) { scroll.jumpTo(scroll.maximum()); positionScrollWidgets(); return true; }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private record RowButtons(int index, NavigatorButton mark, NavigatorButton delete) {}
    private record AspectButton(int index, AspectFilterButton button) {}
    private record ScrollArea(SmoothScroll scroll, int left, int top, int right, int bottom) {
        boolean contains(double x, double y) { return x >= left && x < right && y >= top && y < bottom; }
        int height() { return bottom - top; }
        int barX() { return right - 5; }
        /**
         * Thumb height is viewport over content height, at least 16 and at most the track: height
         * 200 and maximum 600 give 200 * 200 / 800 = 50.
         */
        int thumbHeight() { return Math.min(height(), Math.max(16, (int) Math.round(height() * height() / (height() + scroll.maximum())))); }
        int thumbY() { return top + (scroll.maximum() <= 0 ? 0 : (int) Math.round((height() - thumbHeight()) * scroll.position() / scroll.maximum())); }
    }
}
