// Stand-in: child-first loader weaving mixins into the game (ModLauncher cannot be had here).
package standin;

import java.io.*;

final class TransformingLoader extends ClassLoader {
    static { registerAsParallelCapable(); }

    // Mixin, ASM, log4j, the launcher and the test framework must stay single, in the parent.
    private static final String[] PARENT = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
        "org.objectweb.asm.", "org.apache.logging.", "standin.", "org.junit.", "org.opentest4j.", "org.apiguardian."};
    private static final String SYN = "org.spongepowered.asm.synthetic.";

    TransformingLoader() { super("standin", Launch.class.getClassLoader()); }

    // Untransformed bytes; null if missing or synthetic (Mixin makes those from null).
    byte[] bytes(String name) {
        if (name.startsWith(SYN)) return null;
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                boolean syn = name.startsWith(SYN), up = false;
                for (String p : PARENT) up |= name.startsWith(p);
                byte[] b = up ? null : bytes(name);
                if (b == null && !syn) return getParent().loadClass(name);
                b = MixinService.transformer().transformClassBytes(name, name, b);
                if (b == null) throw new ClassNotFoundException(name);
                c = defineClass(name, b, 0, b.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }
}
