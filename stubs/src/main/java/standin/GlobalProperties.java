// Stand-in: Mixin's global properties (ModLauncher's blackboard cannot be had here).
package standin;

import java.util.*;
import org.spongepowered.asm.service.*;

public final class GlobalProperties implements IGlobalPropertyService {
    record Key(String name) implements IPropertyKey {}

    private final Map<IPropertyKey, Object> map = Collections.synchronizedMap(new HashMap<>());

    @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
    @Override public void setProperty(IPropertyKey k, Object v) { map.put(k, v); }
    @Override public <T> T getProperty(IPropertyKey k) { return getProperty(k, null); }

    @SuppressWarnings("unchecked")
    @Override public <T> T getProperty(IPropertyKey k, T def) { return (T) map.getOrDefault(k, def); }

    @Override public String getPropertyString(IPropertyKey k, String def) {
        Object v = map.get(k);
        return v == null ? def : v.toString();
    }
}
