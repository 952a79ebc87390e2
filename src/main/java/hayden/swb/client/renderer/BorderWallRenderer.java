/*
 * Draws the square border of the current dimension's zone as vertical walls that fade in as the
 * camera comes within 50 blocks of an edge. render checks the zone and camera, sets blend, depth
 * and culling state, then draws the same wall geometry twice through drawWalls: a faint untextured
 * red pass and a tinted, scrolling textured pass. drawWalls picks which of the four walls are
 * close enough, each add*Wall method splits its wall into columns one block wide, and addQuad
 * writes four vertices per column. GL state changed in render is restored at its end, so every
 * early return sits before the state changes begin.
 */
package hayden.swb.client.renderer;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import hayden.swb.client.network.SWBClientNetworking;
import hayden.swb.config.BorderZone;
import hayden.swb.config.SWBConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_156;
import net.minecraft.class_243;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_757;

import org.joml.Matrix4f;

/**
 * Renders the wall of the square world border as a glowing red forcefield wall.
 */
@Environment(EnvType.CLIENT)
public class BorderWallRenderer {

    private static final class_2960 FORCEFIELD = new class_2960("textures/misc/forcefield.png");

    private static final float RED = 1.0f;
    private static final float GREEN = 0.0f;
    private static final float BLUE = 0.0f;
    /**
     * Scales the solid pass alpha, so that pass stays faint: at full fade-in its alpha is 0.08.
     */
    private static final float MIN_ALPHA = 0.08F;

    public static void render(WorldRenderContext context) {
        class_310 client = class_310.method_1551();

        if (client.field_1724 == null || client.field_1687 == null) return;

        SWBConfig config = SWBClientNetworking.getConfig();
        if (config == null) return;

        BorderZone zone = config.getZoneForDimension(client.field_1687.method_27983());
        if (zone == null || !zone.enabled) return;

        double ox = zone.origin.x;
        double oz = zone.origin.z;
        // The zone is a square of side 2 * halfWidth centred on the origin, so the four bounds
        // below are its edges.
        double r  = zone.halfWidth;
        double minX = ox - r;
        double maxX = ox + r;
        double minZ = oz - r;
        double maxZ = oz + r;

        // Camera eye position in world coordinates.
        class_243 camPos = context.camera().method_19326();

        // Multiplied by 16; the result limits both how much of each wall is drawn and which walls
        // are drawn at all.
        double renderDistance = client.field_1690.method_38521() * 16.0;

        final double VISIBILITY_DISTANCE = 50.0;
        // Returns when the camera is more than 50 blocks inside every edge; strict comparisons
        // mean that exactly 50 from the nearest edge still continues, then gives alpha 0 below.
        if (camPos.field_1352 < maxX - VISIBILITY_DISTANCE && camPos.field_1352 > minX + VISIBILITY_DISTANCE
                && camPos.field_1350 < maxZ - VISIBILITY_DISTANCE && camPos.field_1350 > minZ + VISIBILITY_DISTANCE) {
            return;
        }

        // Distance to the nearest edge; it is negative when the camera is outside the square.
        double distanceInsideBorder = Math.min(
                Math.min(camPos.field_1352 - minX, maxX - camPos.field_1352),
                Math.min(camPos.field_1350 - minZ, maxZ - camPos.field_1350));
        // Example: 20 blocks inside gives 1 - 20/50 = 0.6; outside the square the ratio exceeds 1
        // and is bounded by the 0 and 1 passed alongside.
        float alpha = (float) class_3532.method_15350(
                1.0 - (distanceInsideBorder / VISIBILITY_DISTANCE), 0.0, 1.0);
        if (alpha <= 0.0f) return;

        double farPlane = client.field_1773.method_32796();
        // The walls reach the far-plane distance above and below the camera, so their top and
        // bottom are not seen.
        double bottomY = camPos.field_1351 - farPlane;
        double topY    = camPos.field_1351 + farPlane;

        // Cycles from 0 toward 1 once per 3000 units of the returned time value, which makes the
        // texture scroll sideways.
        float horizontalOffset = class_156.method_658() % 3000L / 3000.0F;
        // Ties the vertical texture coordinate to camera height, so the pattern shifts as the
        // camera moves up or down.
        float verticalOffset   = (float) -class_3532.method_15385(camPos.field_1351 * 0.5);
        float verticalTop = verticalOffset + (float) farPlane;

        RenderSystem.enableBlend();
        RenderSystem.enableDepthTest();
        // SRC_ALPHA, ONE for color adds the wall onto what is behind it, so it glows rather than
        // hiding the scene.
        RenderSystem.blendFuncSeparate(
                GlStateManager.class_4535.SRC_ALPHA,
                GlStateManager.class_4534.ONE,
                GlStateManager.class_4535.ONE,
                GlStateManager.class_4534.ZERO);
        RenderSystem.depthMask(class_310.method_29611());
        // Pulls the wall slightly toward the camera in depth, reducing z-fighting with geometry on
        // the same plane.
        RenderSystem.polygonOffset(-3.0F, -3.0F);
        RenderSystem.enablePolygonOffset();
        // Culling is off because the walls must be seen from both sides of the border.
        RenderSystem.disableCull();

        // Use WorldRenderContext matrices so the world-to-camera transform is baked in.
        class_4587 matrices = context.matrixStack();
        matrices.method_22903();
        // Vertices are given in world coordinates; this translation makes them camera-relative,
        // and it is undone by the pop after both passes.
        matrices.method_22904(-camPos.field_1352, -camPos.field_1351, -camPos.field_1350);
        Matrix4f matrix = matrices.method_23760().method_23761();

        class_289 tessellator = class_289.method_1348();
        class_287 buf = tessellator.method_1349();

        // Limits each span to renderDistance around the camera, rounded out to whole blocks, and
        // clips it to the border edges; if the camera is far along one axis the span can be empty
        // and the wall loops draw nothing.
        double fromZ = Math.max(class_3532.method_15357(camPos.field_1350 - renderDistance), minZ);
        double toZ   = Math.min(class_3532.method_15384(camPos.field_1350 + renderDistance), maxZ);
        // Starts at 0 or 0.5 by block parity, so the texture phase stays fixed to world blocks
        // wherever the span starts; for example fromZ = 17 gives 0.5.
        float zTextureStart = (class_3532.method_15357(fromZ) & 1) * 0.5F;
        double fromX = Math.max(class_3532.method_15357(camPos.field_1352 - renderDistance), minX);
        double toX   = Math.min(class_3532.method_15384(camPos.field_1352 + renderDistance), maxX);
        float xTextureStart = (class_3532.method_15357(fromX) & 1) * 0.5F;

        // Solid red pass
        RenderSystem.setShader(class_757::method_34540);
        // This format and the textured flag passed to drawWalls must agree, since addQuad writes a
        // different per-vertex attribute in each mode.
        buf.method_1328(class_293.class_5596.field_27382, class_290.field_1576);
        drawWalls(buf, matrix, camPos, renderDistance,
                  minX, maxX, minZ, maxZ, fromX, toX, fromZ, toZ, xTextureStart, zTextureStart,
                  bottomY, topY, horizontalOffset, verticalOffset, verticalTop, alpha * MIN_ALPHA, false);
        tessellator.method_1350();

        // Forcefield texture pass
        RenderSystem.setShaderTexture(0, FORCEFIELD);
        // The texture is tinted red and carries the fade alpha through the shader color, which is
        // reset to white below.
        RenderSystem.setShaderColor(RED, GREEN, BLUE, alpha);
        RenderSystem.setShader(class_757::method_34542);
        buf.method_1328(class_293.class_5596.field_27382, class_290.field_1585);
        drawWalls(buf, matrix, camPos, renderDistance,
                  minX, maxX, minZ, maxZ, fromX, toX, fromZ, toZ, xTextureStart, zTextureStart,
                  bottomY, topY, horizontalOffset, verticalOffset, verticalTop, alpha, true);
        tessellator.method_1350();

        // Restores the matrix stack and GL state in reverse of the setup, so later world rendering
        // is unaffected.
        matrices.method_22909();
        RenderSystem.enableCull();
        RenderSystem.polygonOffset(0.0F, 0.0F);
        RenderSystem.disablePolygonOffset();
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.depthMask(true);
    }

    /**
     * Both passes call this with the same bounds, so the solid and textured quads line up exactly.
     */
    private static void drawWalls(class_287 buf, Matrix4f matrix,
            class_243 camPos, double renderDistance, double minX, double maxX, double minZ, double maxZ,
            double fromX, double toX, double fromZ, double toZ, float xTextureStart, float zTextureStart,
            double bottomY, double topY, float horizontalOffset, float verticalOffset, float verticalTop,
            float alpha, boolean textured) {

        // A wall is drawn only while the camera is within renderDistance of its plane on either
        // side; with maxX = 100 and renderDistance 128 the east wall shows for camera x strictly
        // between -28 and 228.
        if (camPos.field_1352 > maxX - renderDistance && camPos.field_1352 < maxX + renderDistance) {
            addEastWall(buf, matrix, maxX, fromZ, toZ, bottomY, topY, horizontalOffset, verticalOffset, verticalTop, alpha, textured);
        }
        if (camPos.field_1352 < minX + renderDistance && camPos.field_1352 > minX - renderDistance) {
            addWestWall(buf, matrix, minX, fromZ, toZ, bottomY, topY, horizontalOffset, verticalOffset, verticalTop, zTextureStart, alpha, textured);
        }
        if (camPos.field_1350 > maxZ - renderDistance && camPos.field_1350 < maxZ + renderDistance) {
            addSouthWall(buf, matrix, maxZ, fromX, toX, bottomY, topY, horizontalOffset, verticalOffset, verticalTop, xTextureStart, alpha, textured);
        }
        if (camPos.field_1350 < minZ + renderDistance && camPos.field_1350 > minZ - renderDistance) {
            addNorthWall(buf, matrix, minZ, fromX, toX, bottomY, topY, horizontalOffset, verticalOffset, verticalTop, xTextureStart, alpha, textured);
        }
    }

    private static void addEastWall(class_287 buf, Matrix4f matrix, double x, double fromZ, double toZ,
                                     double bottomY, double topY, float horizontalOffset, float verticalOffset,
                                     float verticalTop, float alpha, boolean textured) {
        // Gives the same parity start as zTextureStart in render.
        float texture = (class_3532.method_15357(fromZ) & 1) * 0.5F;
        for (double z = fromZ; z < toZ; ++z) {
            // Every column is one block wide except the last, which is cut to what remains; fromZ
            // 10 to toZ 12.5 gives widths 1, 1 and 0.5.
            double length = Math.min(1.0, toZ - z);
            // The texture advances 0.5 per block, so one repeat covers two blocks.
            float textureLength = (float)length * 0.5F;
            addQuad(buf, matrix, x, bottomY, z, x, bottomY, z+length, x, topY, z+length, x, topY, z,
                horizontalOffset - texture, horizontalOffset - (texture + textureLength),
                horizontalOffset + verticalOffset, horizontalOffset + verticalTop, alpha, textured);
            texture += 0.5F;
        }
    }

    private static void addWestWall(class_287 buf, Matrix4f matrix, double x, double fromZ, double toZ,
                                     double bottomY, double topY, float horizontalOffset, float verticalOffset,
                                     float verticalTop, float textureStart, float alpha, boolean textured) {
        float texture = textureStart;
        for (double z = fromZ; z < toZ; ++z) {
            double length = Math.min(1.0, toZ - z);
            float textureLength = (float)length * 0.5F;
            addQuad(buf, matrix, x, bottomY, z, x, bottomY, z+length, x, topY, z+length, x, topY, z,
                horizontalOffset + texture, horizontalOffset + texture + textureLength,
                horizontalOffset + verticalOffset, horizontalOffset + verticalTop, alpha, textured);
            texture += 0.5F;
        }
    }

    private static void addSouthWall(class_287 buf, Matrix4f matrix, double z, double fromX, double toX,
                                      double bottomY, double topY, float horizontalOffset, float verticalOffset,
                                      float verticalTop, float textureStart, float alpha, boolean textured) {
        float texture = textureStart;
        for (double x = fromX; x < toX; ++x) {
            double length = Math.min(1.0, toX - x);
            float textureLength = (float)length * 0.5F;
            addQuad(buf, matrix, x, bottomY, z, x+length, bottomY, z, x+length, topY, z, x, topY, z,
                horizontalOffset + texture, horizontalOffset + texture + textureLength,
                horizontalOffset + verticalOffset, horizontalOffset + verticalTop, alpha, textured);
            texture += 0.5F;
        }
    }

    private static void addNorthWall(class_287 buf, Matrix4f matrix, double z, double fromX, double toX,
                                      double bottomY, double topY, float horizontalOffset, float verticalOffset,
                                      float verticalTop, float textureStart, float alpha, boolean textured) {
        float texture = textureStart;
        for (double x = fromX; x < toX; ++x) {
            double length = Math.min(1.0, toX - x);
            float textureLength = (float)length * 0.5F;
            addQuad(buf, matrix, x, bottomY, z, x+length, bottomY, z, x+length, topY, z, x, topY, z,
                horizontalOffset - texture, horizontalOffset - (texture + textureLength),
                horizontalOffset + verticalOffset, horizontalOffset + verticalTop, alpha, textured);
            texture += 0.5F;
        }
    }

    private static void addQuad(class_287 buf, Matrix4f matrix,
            double x1, double y1, double z1, double x2, double y2, double z2,
            double x3, double y3, double z3, double x4, double y4, double z4,
            float u1, float u2, float vBottom, float vTop, float alpha, boolean textured) {
        // Each position is transformed by the matrix and cast to float; vertices 1 and 2 lie at
        // bottomY and 3 and 4 at topY.
        if (textured) {
            buf.method_22918(matrix, (float)x1, (float)y1, (float)z1).method_22913(u1, vTop).method_1344();
            buf.method_22918(matrix, (float)x2, (float)y2, (float)z2).method_22913(u2, vTop).method_1344();
            buf.method_22918(matrix, (float)x3, (float)y3, (float)z3).method_22913(u2, vBottom).method_1344();
            buf.method_22918(matrix, (float)x4, (float)y4, (float)z4).method_22913(u1, vBottom).method_1344();
        } else {
            buf.method_22918(matrix, (float)x1, (float)y1, (float)z1).method_22915(RED, GREEN, BLUE, alpha).method_1344();
            buf.method_22918(matrix, (float)x2, (float)y2, (float)z2).method_22915(RED, GREEN, BLUE, alpha).method_1344();
            buf.method_22918(matrix, (float)x3, (float)y3, (float)z3).method_22915(RED, GREEN, BLUE, alpha).method_1344();
            buf.method_22918(matrix, (float)x4, (float)y4, (float)z4).method_22915(RED, GREEN, BLUE, alpha).method_1344();
        }
    }
}
