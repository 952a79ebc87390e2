// Stand-in for Minecraft's RenderSystem: keeps the shader, shader colour and textures last set; the
// GL state calls do nothing here.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.GlStateManager;
import net.minecraft.class_2960;
import net.minecraft.class_5944;

public class RenderSystem {
    public static class_5944 shader;
    public static float[] shaderColor = {1, 1, 1, 1};
    public static final Object[] shaderTextures = new Object[12];

    public static void setShader(Supplier<class_5944> program) {
        shader = program.get();
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor = new float[] {red, green, blue, alpha};
    }

    /**
     * This stores the identifier itself, whereas Minecraft's RenderSystem looks the texture up
     * through the texture manager and stores its GL id.
     */
    public static void setShaderTexture(int index, class_2960 texture) {
        shaderTextures[index] = texture;
    }

    public static void setShaderTexture(int index, int glTexture) {
        shaderTextures[index] = glTexture;
    }

    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void blendFuncSeparate(GlStateManager.class_4535 srcColor, GlStateManager.class_4534 dstColor,
                                         GlStateManager.class_4535 srcAlpha, GlStateManager.class_4534 dstAlpha) {}
    public static void enableDepthTest() {}
    public static void disableDepthTest() {}
    public static void depthMask(boolean mask) {}
    public static void polygonOffset(float factor, float units) {}
    public static void enablePolygonOffset() {}
    public static void disablePolygonOffset() {}
    public static void enableCull() {}
    public static void disableCull() {}
    public static void clearColor(float red, float green, float blue, float alpha) {}
    public static void clear(int mask, boolean checkError) {}
}
