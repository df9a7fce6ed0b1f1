/*
 * Hooks the return of ScanNode.onScanned so that each scan passes the scanning player and target
 * to NodeScanRecorder.record; remap = false makes Mixin use the method name exactly as written.
 */
package dev.elratra.nodenavigator.mixin;

import com.leclowndu93150.elratra.api.research.scan.ScanTarget;
import com.leclowndu93150.elratra.content.research.scan.ScanNode;

import dev.elratra.nodenavigator.scan.NodeScanRecorder;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ScanNode.class, remap = false)
public abstract class ScanNodeMixin {
    @Inject(method = "onScanned", at = @At("RETURN"))
    private void elratraNodeNavigator$record(Player player, ScanTarget target, CallbackInfo callback) {
        NodeScanRecorder.record(player, target);
    }
}
