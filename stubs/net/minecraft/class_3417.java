// Stand-in for Minecraft's SoundEvents: the two sounds played on crossing the border.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_19344 = new class_3414("field_19344");
    public static final class_3414 field_14703 = new class_3414("field_14703");
}
