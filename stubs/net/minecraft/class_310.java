// Stand-in for Minecraft's client: the local player and world, options, game renderer, window,
// sound manager, HUD and main framebuffer; renderFrame draws one frame of world and HUD, and
// method_18099 disconnects.
package net.minecraft;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public static final boolean field_1703 = false;
    public class_746 field_1724;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public final class_757 field_1773 = new class_757();
    private final class_1041 window = new class_1041();
    private final class_1144 soundManager = new class_1144();
    private final class_329 hud = new class_329();
    private final class_276 framebuffer = new class_6367(854, 480, true, field_1703);

    private class_310() {
        framebuffer.method_1235(true);
    }

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public static boolean method_29611() {
        return false;
    }

    public class_276 method_1522() {
        return framebuffer;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** Leaves the server, firing the disconnect event. */
    public void method_18099() {
        ClientPlayConnectionEvents.DISCONNECT.listeners().forEach(l -> l.onPlayDisconnect(null, this));
    }

    /** Clears the last frame's draws, then fires the world render event at the player's eye and draws the HUD. */
    public void renderFrame() {
        class_289.method_1348().draws.clear();
        if (field_1724 == null) return;
        class_4184 camera = new class_4184(new class_243(field_1724.x, field_1724.y + 1.62, field_1724.z));
        class_4587 matrices = new class_4587();
        WorldRenderEvents.LAST.listeners().forEach(l -> l.onLast(new WorldRenderContext() {
            public class_4184 camera() {
                return camera;
            }

            public class_4587 matrixStack() {
                return matrices;
            }
        }));
        hud.method_1753(new class_332(), 0);
    }
}
