/*
 * Client-only game-bus handlers tie the node tracker into the game loop. Each client tick runs
 * missing-node validation, then the arrival check, then the open-tracker key. Logging out clears
 * all tracker state. One named HUD layer is cancelled while the tracker screen is showing.
 */
package dev.elratra.nodenavigator.client;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;

@EventBusSubscriber(modid = "elratra_node_navigator", value = Dist.CLIENT)
public final class NodeNavigatorClientEvents {
    private static final ResourceLocation ELRATRA_LEFT_HUD =
            ResourceLocation.fromNamespaceAndPath("elratra", "left_hud_stack");

    private NodeNavigatorClientEvents() {}

    @SubscribeEvent
    public static void hideGogglesHudInNavigator(RenderGuiLayerEvent.Pre event) {
        // Only the Elratra left HUD stack is hidden, and only while the tracker screen is
        // open.
        if (ELRATRA_LEFT_HUD.equals(event.getName())
                && Minecraft.getInstance().screen instanceof NodeTrackerScreen) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        // This drops the records, the mark, the validation state and the cache handle, so the next
        // profile response starts from an empty list.
        NodeTrackerClient.disconnect();
    }

    @SubscribeEvent
    public static void clientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Both checks run on every tick, even while a screen is open, and each returns early by
        // itself when there is no level or player.
        NodeTrackerClient.checkMissingNodes();
        NodeTrackerClient.checkArrival();
        // consumeClick is evaluated first, so a press made while another screen is open is used up
        // there and cannot open the tracker later.
        if (NodeNavigatorClientSetup.OPEN_TRACKER.consumeClick() && minecraft.screen == null && minecraft.level != null) {
            minecraft.setScreen(new NodeTrackerScreen());
        }
    }
}
