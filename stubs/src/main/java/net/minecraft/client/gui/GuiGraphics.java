// Stand-in for Minecraft's GuiGraphics. There is no renderer: each text drawn inside the scissor
// is printed with its position, and so is the pose's turn when something is filled turned.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayDeque;
import java.util.Deque;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

public class GuiGraphics {
    private final int width;
    private final boolean quiet;
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private String lastTurn = "";

    public GuiGraphics(int width, boolean quiet) {
        this.width = width;
        this.quiet = quiet;
    }

    public int guiWidth() { return width; }
    public PoseStack pose() { return pose; }

    /**
     * Colour and bounds are ignored, and an unturned fill prints nothing, while Minecraft paints
     * the rectangle.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        Matrix4f matrix = pose.last();
        if (matrix.m01() == 0 && matrix.m00() == 1) return;
        String turn = String.format("fill turned %.1f at %d,%d", Math.toDegrees(Math.atan2(matrix.m01(), matrix.m00())), (int) matrix.m30(), (int) matrix.m31());
        if (!turn.equals(lastTurn)) print(turn);
        lastTurn = turn;
    }

    public void hLine(int minX, int maxX, int y, int color) { fill(minX, y, maxX + 1, y + 1, color); }

    public void enableScissor(int left, int top, int right, int bottom) {
        int[] outer = scissors.isEmpty() ? new int[] {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE} : scissors.peek();
        scissors.push(new int[] {Math.max(left, outer[0]), Math.max(top, outer[1]), Math.min(right, outer[2]), Math.min(bottom, outer[3])});
    }

    public void disableScissor() { scissors.pop(); }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        int[] clip = scissors.peek();
        // Only the start point is tested, so text that starts outside the scissor is never
        // printed, even where Minecraft would show the part that overlaps it.
        if (clip == null || x >= clip[0] && x < clip[2] && y >= clip[1] && y < clip[3]) print("text " + x + "," + y + ": " + text);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text.getString(), x, y, color, true); }
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return drawString(font, text.getString(), x, y, color, shadow); }
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return drawString(font, text.text(), x, y, color, shadow); }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text.getString(), x - font.width(text) / 2, y, color, true);
    }

    private void print(String line) {
        if (!quiet) System.out.println("  " + line);
    }
}
