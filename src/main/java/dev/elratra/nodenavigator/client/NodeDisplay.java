package dev.elratra.nodenavigator.client;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

final class NodeDisplay {
    private NodeDisplay() {}

    /** "minecraft:the_nether" reads "The Nether". */
    static Component dimensionName(String id) { return Component.literal(readable(id)); }

    /** "elratra:aer" reads "Aer". */
    static Component aspectName(String id) { return Component.literal(readable(id)); }

    /** The aspect's icon; there is no art for it yet, so a blank square stands in, dimmed when not bright. */
    static void drawAspect(GuiGraphics graphics, String aspect, int x, int y, int size, boolean bright) {
        graphics.fill(x, y, x + size, y + size, bright ? 0xFFC8C8C8 : 0xFF646464);
    }

    private static String readable(String id) {
        String path = id.substring(id.indexOf(':') + 1);
        return Arrays.stream(path.split("[_/]+")).filter(word -> !word.isEmpty())
                .map(word -> word.substring(0, 1).toUpperCase(Locale.ROOT) + word.substring(1))
                .collect(Collectors.joining(" "));
    }
}
