// Stand-in for Minecraft's GlUniform: keeps the last value set.
package net.minecraft;

public class class_284 {
    public float value;

    public void method_1251(float value) {
        this.value = value;
    }
}
