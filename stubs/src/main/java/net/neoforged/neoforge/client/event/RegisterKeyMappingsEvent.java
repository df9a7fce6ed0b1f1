// Stand-in for NeoForge's RegisterKeyMappingsEvent (mod bus): a registered mapping is bound.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping mapping) { Minecraft.getInstance().options.keyMappings.add(mapping); }
}
