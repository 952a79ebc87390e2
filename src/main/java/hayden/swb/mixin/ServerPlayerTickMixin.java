/*
 * Runs after the body of class_3222.method_5773 completes, each time it is called:
 * BorderStateTracker.tickBorderState updates this player's state, and updateClampHealth follows
 * only while clampEnforcement is on. Nothing runs until SWBConfig.load has created the instance.
 */
package hayden.swb.mixin;

import hayden.swb.config.SWBConfig;
import hayden.swb.tracker.BorderStateTracker;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public class ServerPlayerTickMixin {

    @Inject(method = "method_5773", at = @At("TAIL"))
    private void swb_tick(CallbackInfo ci) {
        SWBConfig config = SWBConfig.getInstance();
        if (config == null) return;

        class_3222 player = (class_3222) (Object) this;
        BorderStateTracker.tickBorderState(player);

        if (config.clampEnforcement) {
            BorderStateTracker.updateClampHealth(player);
        }
    }
}
