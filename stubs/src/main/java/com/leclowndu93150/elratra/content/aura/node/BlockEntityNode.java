// Stand-in for the host mod's aura node block entity.
package com.leclowndu93150.elratra.content.aura.node;

import com.leclowndu93150.elratra.api.nodes.NodeModifier;
import com.leclowndu93150.elratra.api.nodes.NodeType;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;

public class BlockEntityNode extends BlockEntity {
    private final NodeType type;
    private final NodeModifier modifier;
    private final Map<ResourceLocation, Integer> aspects;

    public BlockEntityNode(BlockPos pos, NodeType type, NodeModifier modifier, Map<ResourceLocation, Integer> aspects) {
        super(pos);
        this.type = type;
        this.modifier = modifier;
        this.aspects = aspects;
    }

    public NodeType getNodeType() { return type; }
    /** Null when the node has no modifier. */
    public NodeModifier getNodeModifier() { return modifier; }
    public Map<ResourceLocation, Integer> getAspects() { return aspects; }
}
