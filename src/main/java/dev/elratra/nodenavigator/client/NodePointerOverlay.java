/*
 * Draws, each frame, an arrow at the top centre of the screen pointing to the marked node, with a
 * line of distance and height status. A node in another dimension gets only a dimension label and
 * no arrow.
 */
package dev.elratra.nodenavigator.client;

import com.mojang.math.Axis;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class NodePointerOverlay {
    private NodePointerOverlay() {}

    /** Draws the pointer toward the marked node together with its distance and height status. */
    public static void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        // Nothing is drawn while any screen is open, with the HUD hidden, or outside a world.
        if (minecraft.level == null || minecraft.player == null || minecraft.screen != null || minecraft.options.hideGui) return;
        NodeRecord node = NodeTrackerClient.marked();
        if (node == null) return;
        int center = graphics.guiWidth() / 2;
        // Records keep the dimension as a string, so the current dimension is compared in string
        // form.
        if (!node.dimension.equals(NodeTrackerClient.currentDimension().toString())) {
            graphics.drawCenteredString(minecraft.font, Component.translatable("hud.elratra_node_navigator.other_dimension", NodeDisplay.dimensionName(node.dimension)), center, 14, 0xFFE0BC77);
            return;
        }

        // Adding 0.5 aims at the block centre. For example, a node at x 10 with the player at 8.2
        // gives dx 2.3.
        double dx = node.blockPos().getX() + 0.5D - minecraft.player.getX();
        double dz = node.blockPos().getZ() + 0.5D - minecraft.player.getZ();
        // Player yaw is passed in so the arrow turns relative to where the player faces. The
        // result is used directly as a Z rotation in degrees.
        double bearing = NavigationMath.bearing(dx, dz, minecraft.player.getYRot());
        graphics.pose().pushPose();
        graphics.pose().translate(center, 22.0F, 0.0F);
        graphics.pose().mulPose(Axis.ZP.rotationDegrees((float) bearing));
        // The shaft is 3 pixels wide from y -6 to 8. The loop adds seven rows above it, each one
        // pixel wider on both sides, forming a head that points up at zero rotation.
        graphics.fill(-1, -6, 2, 8, 0xFFF1D191);
        for (int row = 0; row < 7; row++) graphics.fill(-row, -10 + row, row + 1, -9 + row, 0xFFF1D191);
        graphics.pose().popPose();

        // A one-block dead band applies: a player at Y 65.5 with the node at 64 gets "below",
        // while anything within one block either way is "level".
        String vertical = minecraft.player.getY() > node.blockPos().getY() + 1
                ? "below"
                : minecraft.player.getY() < node.blockPos().getY() - 1 ? "above" : "level";
        Component status = Component.translatable(
                "hud.elratra_node_navigator.destination",
                NodeTrackerClient.distance(node),
                Component.translatable("hud.elratra_node_navigator." + vertical)
        );
        graphics.drawCenteredString(minecraft.font, status, center, 37, 0xFFFFFFFF);
    }
}
