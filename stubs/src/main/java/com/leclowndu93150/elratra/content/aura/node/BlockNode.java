// Stand-in for the host mod's block of an aura node's block.
package com.leclowndu93150.elratra.content.aura.node;

import net.minecraft.world.level.block.Block;

public class BlockNode extends Block {
}
