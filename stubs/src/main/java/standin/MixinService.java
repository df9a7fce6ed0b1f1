// Stand-in: Mixin service of the stand-in launcher (ModLauncher/NeoForge cannot be had here).
package standin;

import java.io.InputStream;
import java.net.URL;
import java.util.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.IConsumer;

public final class MixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
    static final TransformingLoader LOADER = new TransformingLoader();
    static IConsumer<Phase> phase;
    private static MixinService self;
    private static IMixinTransformer transformer;

    public MixinService() { self = this; }

    // Lazy: Mixin offers the factory only during its bootstrap.
    static synchronized IMixinTransformer transformer() {
        if (transformer == null) transformer = self.getInternal(IMixinTransformerFactory.class).createTransformer();
        return transformer;
    }

    @Override public void wire(Phase p, IConsumer<Phase> c) { super.wire(p, c); phase = c; }
    @Override public String getName() { return "standin"; }
    @Override public boolean isValid() { return true; }
    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public ITransformerProvider getTransformerProvider() { return null; }
    @Override public IClassTracker getClassTracker() { return null; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    @Override public Collection<String> getPlatformAgents() { return List.of(); }
    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    @Override public InputStream getResourceAsStream(String n) { return LOADER.getResourceAsStream(n); }
    @Override public URL[] getClassPath() { return new URL[0]; }
    @Override public Class<?> findClass(String n) throws ClassNotFoundException { return findClass(n, true); }
    @Override public Class<?> findClass(String n, boolean i) throws ClassNotFoundException { return Class.forName(n, i, LOADER); }
    @Override public Class<?> findAgentClass(String n, boolean i) throws ClassNotFoundException { return Class.forName(n, i, Launch.class.getClassLoader()); }
    @Override public ClassNode getClassNode(String n) throws ClassNotFoundException { return getClassNode(n, true); }
    @Override public ClassNode getClassNode(String n, boolean t) throws ClassNotFoundException { return getClassNode(n, t, ClassReader.EXPAND_FRAMES); }
    @Override public ClassNode getClassNode(String n, boolean t, int flags) throws ClassNotFoundException {
        byte[] b = LOADER.bytes(n.replace('/', '.'));
        if (b == null) throw new ClassNotFoundException(n); // as Mixin expects
        ClassNode node = new ClassNode();
        new ClassReader(b).accept(node, flags);
        return node;
    }
}
