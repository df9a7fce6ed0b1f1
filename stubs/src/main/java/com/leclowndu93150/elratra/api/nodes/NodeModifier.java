// Stand-in for the host mod's node modifiers.
package com.leclowndu93150.elratra.api.nodes;

import java.util.Locale;

public enum NodeModifier {
    BRIGHT, PALE, FADING;

    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
