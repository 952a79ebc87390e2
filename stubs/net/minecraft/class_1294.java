// Stand-in for Minecraft's StatusEffects: ABSORPTION.
package net.minecraft;

public class class_1294 {
    public static final class_1291 field_5898 = new class_1291(class_4081.field_18271, 0x2552A5);
}
