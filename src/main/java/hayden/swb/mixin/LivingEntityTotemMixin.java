/*
 * Makes class_1309.method_6095 return false at once, without running its body, for a class_3222
 * that BorderStateTracker.isHealSuppressed reports; other entities, and players not suppressed,
 * reach the method normally. Unlike the absorption hook, it does not consult SWBConfig.
 */
package hayden.swb.mixin;

import hayden.swb.tracker.BorderStateTracker;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public class LivingEntityTotemMixin {

    @Inject(method = "method_6095", at = @At("HEAD"), cancellable = true)
    private void swb_blockTotem(class_1282 source, CallbackInfoReturnable<Boolean> cir) {
        class_1309 self = (class_1309) (Object) this;
        if (self instanceof class_3222 player) {
            if (BorderStateTracker.isHealSuppressed(player)) {
                cir.setReturnValue(false);
                cir.cancel();
            }
        }
    }
}
