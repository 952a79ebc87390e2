/*
 * Holds one shader program for the client; reload swaps it for a freshly built one, and it stays
 * null while unloaded or after a failed load.
 */
package hayden.swb.client.shader;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_290;
import net.minecraft.class_3300;
import net.minecraft.class_5944;

/**
 * Loads and holds the desaturation shader program.
 */
@Environment(EnvType.CLIENT)
public class SWBShaders {

    private static class_5944 desaturateProgram;

    public static class_5944 getDesaturateProgram() {
        // May return null, so callers must check before use.
        return desaturateProgram;
    }

    public static void reload(class_3300 manager) {
        // Releases the previous program before it is replaced.
        close();
        try {
            desaturateProgram = new class_5944(manager, "swb_desaturate", class_290.field_1585);
        } catch (Exception e) {
            desaturateProgram = null;
            System.err.println("[SWB] swb_desaturate shader failed to load: " + e.getMessage());
        }
    }

    public static void close() {
        if (desaturateProgram != null) {
            desaturateProgram.close();
            // Cleared so a second close does nothing.
            desaturateProgram = null;
        }
    }
}
