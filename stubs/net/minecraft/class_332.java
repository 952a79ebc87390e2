// Stand-in for Minecraft's DrawContext: nothing is batched here, so draw has nothing to flush.
package net.minecraft;

public class class_332 {
    public void method_51452() {}
}
