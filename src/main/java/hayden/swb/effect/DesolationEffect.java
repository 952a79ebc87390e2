/*
 * Subclass of class_1291 passing class_4081.field_18272 and 0x540808 to its superclass, adding
 * nothing else.
 */
package hayden.swb.effect;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

public class DesolationEffect extends class_1291 {
    public DesolationEffect() {
        super(class_4081.field_18272, 0x540808);
    }
}
