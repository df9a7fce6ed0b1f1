// Stand-in for Minecraft's Component: a literal or a translation resolved through every
// assets/*/lang/en_us.json on the class path, in Minecraft's %s and %1$s form.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.util.FormattedCharSequence;

public final class Component {
    private static Map<String, String> language;
    private final String key;
    private final Object[] args;

    private Component(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    /**
     * Without an equals override, components here compare by identity, while Minecraft's compare
     * by content.
     */
    public static Component literal(String text) { return new Component(text, null); }
    public static Component translatable(String key, Object... args) { return new Component(key, args); }

    public String getString() {
        if (args == null) return key;
        String template = language().getOrDefault(key, key);
        Object[] texts = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : String.valueOf(arg)).toArray();
        try {
            return String.format(Locale.ROOT, template, texts);
        } catch (IllegalArgumentException badFormat) {
            return template;
        }
    }

    public FormattedCharSequence getVisualOrderText() { return new FormattedCharSequence(getString()); }

    /**
     * Gives the resolved text, while Minecraft's toString prints the component's structure.
     */
    @Override public String toString() { return getString(); }

    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        language = new HashMap<>();
        try {
            var roots = Component.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URI root = roots.nextElement().toURI();
                Path assets = root.getScheme().equals("jar") ? FileSystems.newFileSystem(root, Map.of()).getPath("assets") : Path.of(root);
                try (Stream<Path> files = Files.walk(assets)) {
                    // Only en_us is read, whatever language the game is set to.
                    for (Path file : files.filter(file -> file.endsWith("lang/en_us.json")).toList()) {
                        try (var reader = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
                            language.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                        }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException failure) {
            throw new UncheckedIOException(new IOException(failure));
        }
        return language;
    }
}
