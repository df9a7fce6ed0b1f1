// Stand-in: launcher of the stand-in game, weaving the mod's mixins (Minecraft/NeoForge cannot be had here).
package standin;

import com.google.gson.JsonParser;
import java.io.*;
import java.lang.reflect.InvocationTargetException;
import java.util.regex.*;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;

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
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** The mixin config's "package": the game must not load those classes. */
    public static String mixinPackage() {
        return JsonParser.parseString(text(config())).getAsJsonObject().get("package").getAsString();
    }

    private static String config() {
        Matcher m = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"").matcher(text("META-INF/neoforge.mods.toml"));
        if (!m.find()) throw new IllegalStateException("no [[mixins]] config in neoforge.mods.toml");
        return m.group(1);
    }

    private static String text(String name) {
        try (InputStream in = Launch.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) throw new FileNotFoundException(name);
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
