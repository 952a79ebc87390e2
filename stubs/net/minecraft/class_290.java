// Stand-in for Minecraft's VertexFormats: POSITION_TEXTURE, POSITION_COLOR.
package net.minecraft;

public class class_290 {
    public static final class_293 field_1585 = new class_293(), field_1576 = new class_293();
}
