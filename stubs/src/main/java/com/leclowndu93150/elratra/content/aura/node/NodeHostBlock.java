// Stand-in for the host mod's block of a block that hosts an aura node.
package com.leclowndu93150.elratra.content.aura.node;

import net.minecraft.world.level.block.Block;

public class NodeHostBlock extends Block {
}
