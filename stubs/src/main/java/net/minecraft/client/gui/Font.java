// Stand-in for Minecraft's Font: every character is 6 pixels wide and a line 9 high.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) { return text.length() * 6; }
    /**
     * Style is ignored, so bold text is no wider here; Minecraft widens bold glyphs.
     */
    public int width(Component text) { return width(text.getString()); }
    public String plainSubstrByWidth(String text, int maxWidth) { return text.substring(0, Math.min(text.length(), maxWidth / 6)); }

    /** Wraps at spaces; a word longer than a line is cut. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            String joined = line.isEmpty() ? word : line + " " + word;
            if (width(joined) <= maxWidth || line.isEmpty()) line = joined;
            else {
                lines.add(new FormattedCharSequence(line));
                line = word;
            }
            while (width(line) > maxWidth && maxWidth >= 6) {
                lines.add(new FormattedCharSequence(plainSubstrByWidth(line, maxWidth)));
                line = line.substring(maxWidth / 6);
            }
        }
        if (!line.isEmpty()) lines.add(new FormattedCharSequence(line));
        return lines;
    }
}
