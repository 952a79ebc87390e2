/*
 * Hooks the start of class_1309.method_6092 and makes it return false without running its body
 * when blockAbsorption is on, the argument's method_5579 is class_1294.field_5898, and the entity
 * is a class_3222 that BorderStateTracker reports as outside its border. The null check covers
 * calls made before SWBConfig.load has created the instance; in every other case the method runs
 * unchanged.
 */
package hayden.swb.mixin;

import hayden.swb.config.SWBConfig;
import hayden.swb.tracker.BorderStateTracker;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public class LivingEntityAbsorptionMixin {

    @Inject(method = "method_6092(Lnet/minecraft/class_1293;)Z", at = @At("HEAD"), cancellable = true)
    private void swb_blockAbsorption(class_1293 effect, CallbackInfoReturnable<Boolean> cir) {
        SWBConfig config = SWBConfig.getInstance();
        if (config == null || !config.blockAbsorption) {
            return;
        }

        if (effect.method_5579() != class_1294.field_5898) {
            return;
        }

        class_1309 self = (class_1309) (Object) this;
        if (self instanceof class_3222 player && BorderStateTracker.isOutsideBorder(player)) {
            cir.setReturnValue(false);
            cir.cancel();
        }
    }
}
