/*
 * Mod-bus setup registers the tracker key, which defaults to I, and installs the three tracker
 * packet handlers through the main mod class once setup runs. It also adds the pointer HUD layer.
 */
package dev.elratra.nodenavigator.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.elratra.nodenavigator.ElratraNodeNavigator;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

/**
 * The bus is MOD because key mapping, client setup and GUI layer registration are mod lifecycle
 * events, unlike the game-bus events handled in NodeNavigatorClientEvents.
 */
@EventBusSubscriber(modid = "elratra_node_navigator", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class NodeNavigatorClientSetup {
    /** Key that opens the node tracker screen. */
    public static final KeyMapping OPEN_TRACKER = new KeyMapping(
            "key.elratra_node_navigator.open_tracker",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_I,
            "key.category.elratra_node_navigator.controls"
    );

    private NodeNavigatorClientSetup() {}

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // Without this registration the mapping gets no input, and the per-tick consumeClick in
        // NodeNavigatorClientEvents would never fire.
        event.register(OPEN_TRACKER);
    }

    @SubscribeEvent
    public static void setupClient(FMLClientSetupEvent event) {
        // enqueueWork runs the install on the main thread after parallel setup. By their parameter
        // types, the references handle scanned nodes, the profile reply that opens the cache, and
        // validation replies.
        event.enqueueWork(() -> ElratraNodeNavigator.installClientHandlers(
                NodeTrackerClient::accept,
                NodeTrackerClient::configure,
                NodeTrackerClient::acceptValidation
        ));
    }

    /** Registers the marked-node pointer overlay above all other HUD layers. */
    @SubscribeEvent
    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        // The layer lives in the navigator's own namespace, so the tracker-screen cancellation of
        // the elratra left_hud_stack layer never hides it.
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath("elratra_node_navigator", "node_pointer"), NodePointerOverlay::render);
    }
}
