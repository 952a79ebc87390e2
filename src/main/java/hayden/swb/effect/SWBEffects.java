/*
 * Holds a single DesolationEffect instance and, when register is called, adds it to
 * class_7923.field_41174 under the desolation id from Softworldborder.id.
 */
package hayden.swb.effect;

import hayden.swb.Softworldborder;

import net.minecraft.class_1291;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

public class SWBEffects {

    public static final class_1291 DESOLATION = new DesolationEffect();

    public static void register() {
        class_2378.method_10230(class_7923.field_41174, Softworldborder.id("desolation"), DESOLATION);
    }
}
