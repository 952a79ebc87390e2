/*
 * Skips class_1309.method_6025 entirely, before any of its own logic runs, for a class_3222 whose
 * BorderStateTracker.canHeal is false; every other class_1309 runs the method unchanged, and the
 * amount is never consulted.
 */
package hayden.swb.mixin;

import hayden.swb.tracker.BorderStateTracker;

import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public class LivingEntityHealMixin {

    @Inject(method = "method_6025", at = @At("HEAD"), cancellable = true)
    private void swb_cancelHeal(float amount, CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        if (self instanceof class_3222 player) {
            if (!BorderStateTracker.canHeal(player)) {
                ci.cancel();
            }
        }
    }
}
