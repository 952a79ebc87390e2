// Stand-in for Minecraft's Tessellator: each draw keeps its vertices with the shader, colour and
// texture in force, until the frame driver clears them.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

public class class_289 {
    private static final class_289 INSTANCE = new class_289();
    private final class_287 buffer = new class_287();
    public final List<Draw> draws = new ArrayList<>();

    public record Draw(class_5944 shader, float[] color, Object texture, List<float[]> vertices) {}

    public static class_289 method_1348() {
        return INSTANCE;
    }

    public class_287 method_1349() {
        return buffer;
    }

    public void method_1350() {
        draws.add(new Draw(RenderSystem.shader, RenderSystem.shaderColor.clone(), RenderSystem.shaderTextures[0], buffer.end()));
    }
}
