// Stand-in for the host mod's node scan: scanning an aura node teaches its research.
package com.leclowndu93150.elratra.content.research.scan;

import com.leclowndu93150.elratra.api.capability.KnowledgeAccess;
import com.leclowndu93150.elratra.api.research.scan.ScanTarget;
import com.leclowndu93150.elratra.content.aura.node.BlockEntityNode;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ScanNode {
    public void onScanned(Player player, ScanTarget target) {
        if (player.level().getBlockEntity(target.pos()) instanceof BlockEntityNode) {
            KnowledgeAccess.of(player).addResearch(researchKey(player.level(), target.pos()));
        }
    }

    public static String researchKey(Level level, BlockPos pos) {
        return "node/" + level.dimension().location() + "/" + pos.asLong();
    }
}
