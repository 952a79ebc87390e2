// Stand-in for Minecraft's Framebuffer: its size, a texture id, and whether it is the bound one.
package net.minecraft;

public class class_276 {
    private static class_276 bound;
    private static int textures;
    private final int texture = ++textures;
    public final int field_1482, field_1481;

    public class_276(int width, int height) {
        field_1482 = width;
        field_1481 = height;
    }

    public void method_1235(boolean setViewport) {
        bound = this;
    }

    public boolean isBound() {
        return bound == this;
    }

    public void method_1238() {}

    public int method_30277() {
        return texture;
    }
}
