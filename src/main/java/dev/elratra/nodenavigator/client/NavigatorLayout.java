package dev.elratra.nodenavigator.client;

/**
 * Where the tracker screen puts its list and sidebar. The offsets at which the screen draws a row
 * fix the row heights: text, metadata and 17 px badges at 34 end at 51, and the compact form's
 * buttons, 54 px down, end at 74.
 */
record NavigatorLayout(boolean compact, int left, int headingY, int listTop, int listBottom, int listWidth,
                       int rowHeight, int sidebarX, int sidebarWidth, int aspectColumns, int aspectBottom,
                       int controlsTop, int doneY) {
    private static final int MARGIN = 8;

    static NavigatorLayout of(int width, int height, int aspectCount) {
        // Narrow screens get a one-column sidebar and row buttons under the row's text.
        boolean compact = width < 400;
        int sidebarWidth = compact ? 100 : 150;
        int sidebarX = width - MARGIN - sidebarWidth;
        int listTop = MARGIN + 14;
        int listBottom = height - MARGIN;
        int doneY = listBottom - 20;
        int columns = compact ? 1 : 2;
        int rows = Math.max(1, (aspectCount + columns - 1) / columns);
        // The grid grows with its aspects until the match and sort buttons need the room above done.
        int aspectBottom = Math.min(listTop + 22 + rows * 32, doneY - 52);
        return new NavigatorLayout(compact, MARGIN, MARGIN, listTop, listBottom, sidebarX - 2 * MARGIN,
                compact ? 80 : 56, sidebarX, sidebarWidth, columns, aspectBottom, aspectBottom + 4, doneY);
    }

    /** Rows end 7 px short of the list's right edge, leaving the scrollbar its column. */
    int listContentRight() { return left + listWidth - 7; }
    int listViewportHeight() { return listBottom - listTop; }
    /** Below the filter count. */
    int gridTop() { return listTop + 22; }
    int aspectViewportHeight() { return aspectBottom - gridTop(); }
    /** The grid leaves 5 px on the right for its scrollbar. */
    int aspectCellWidth() { return (sidebarWidth - 5) / aspectColumns; }
}
