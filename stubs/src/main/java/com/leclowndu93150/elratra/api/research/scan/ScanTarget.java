// Stand-in for the host mod's scan target: the block the scanner points at.
package com.leclowndu93150.elratra.api.research.scan;

import net.minecraft.core.BlockPos;

public record ScanTarget(BlockPos pos) {
}
