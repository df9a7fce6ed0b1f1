// Stand-in for the host mod's block of a jarred aura node.
package com.leclowndu93150.elratra.content.aura.node;

import net.minecraft.world.level.block.Block;

public class BlockJarNode extends Block {
}
