// Stand-in for the host mod's node types.
package com.leclowndu93150.elratra.api.nodes;

import java.util.Locale;

public enum NodeType {
    NORMAL, UNSTABLE, DARK, TAINTED, HUNGRY, PURE;

    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
