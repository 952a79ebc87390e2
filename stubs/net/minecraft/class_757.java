// Stand-in for Minecraft's GameRenderer: the far plane and the built-in position-colour and
// position-texture programs.
package net.minecraft;

public class class_757 {
    private static final class_5944 POSITION_COLOR = new class_5944("position_color");
    private static final class_5944 POSITION_TEX = new class_5944("position_tex");

    public static class_5944 method_34540() {
        return POSITION_COLOR;
    }

    public static class_5944 method_34542() {
        return POSITION_TEX;
    }

    public float method_32796() {
        return class_310.method_1551().field_1690.method_38521() * 64f;
    }
}
