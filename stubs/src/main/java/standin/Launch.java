// Stand-in: launcher of the stand-in game, weaving the mod's mixins (the launcher NeoForge uses cannot be had here).
package standin;

import com.google.gson.JsonParser;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launch {
    public static void main(String[] args) throws Throwable {
        // Mixin and the event bus log through log4j, which has no implementation here: its plain logger stands in
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        MixinBootstrap.init(); // Mixin's state is static: once per JVM
        Mixins.addConfiguration(config());
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT); // for "client" mixins
        MixinService.phase.accept(MixinEnvironment.Phase.DEFAULT); // PREINIT applies nothing, silently
        try {
            Class.forName("net.minecraft.client.main.Main", true, MixinService.LOADER)
                .getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException failure) {
            throw failure.getCause();
        }
    }

    /** The mixin config's "package": the game must not load those classes. */
    public static String mixinPackage() {
        return JsonParser.parseString(text(config())).getAsJsonObject().get("package").getAsString();
    }

    private static String config() {
        Matcher config = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"").matcher(text("META-INF/neoforge.mods.toml"));
        if (!config.find()) throw new IllegalStateException("no [[mixins]] config in neoforge.mods.toml");
        return config.group(1);
    }

    private static String text(String name) {
        try (InputStream in = Launch.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) throw new FileNotFoundException(name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
    }
}
