// Stand-in: a child-first class loader that weaves the mixins into the game's classes, as the
// launcher NeoForge uses would.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;

final class TransformingLoader extends ClassLoader {
    static {
        registerAsParallelCapable();
    }

    // Mixin, ASM, log4j, the launcher and the test framework must stay single, in the parent.
    private static final List<String> PARENT_PACKAGES = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
            "org.objectweb.asm.", "org.apache.logging.", "standin.", "org.junit.", "org.opentest4j.", "org.apiguardian.");
    private static final String SYNTHETIC = "org.spongepowered.asm.synthetic.";

    TransformingLoader() {
        super("standin", Launch.class.getClassLoader());
    }

    /** The class's bytes as compiled; null when missing or synthetic (Mixin makes those from null). */
    byte[] bytes(String name) {
        if (name.startsWith(SYNTHETIC)) return null;
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                boolean synthetic = name.startsWith(SYNTHETIC);
                byte[] bytes = PARENT_PACKAGES.stream().anyMatch(name::startsWith) ? null : bytes(name);
                if (bytes == null && !synthetic) return getParent().loadClass(name);
                bytes = MixinService.transformer().transformClassBytes(name, name, bytes);
                if (bytes == null) throw new ClassNotFoundException(name);
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(loaded);
            return loaded;
        }
    }
}
