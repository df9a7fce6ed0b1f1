// Stand-in for Minecraft's InputConstants (GLFW key codes).
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_I = 73;

    private InputConstants() {
    }

    public enum Type { KEYSYM }
}
