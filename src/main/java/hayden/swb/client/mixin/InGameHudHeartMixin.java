package hayden.swb.client.mixin;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import hayden.swb.client.network.SWBClientNetworking;
import hayden.swb.client.shader.SWBShaders;
import hayden.swb.config.BorderZone;
import hayden.swb.config.SWBConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_1657;
import net.minecraft.class_276;
import net.minecraft.class_284;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_4587;
import net.minecraft.class_5944;
import net.minecraft.class_6367;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class InGameHudHeartMixin {

	/* Fade duration: 0.35 seconds. */
	@Unique
	private static final float FADE_DURATION = 0.35f;

	/* Shared scratch matrices for the full-screen blit. Reused every frame. */
	@Unique
	private static final class_4587 swb$compositeMatrices = new class_4587();

	@Unique
	private float swb$fadeProgress = 0f;
	@Unique
	private long swb$lastUpdateMs = -1L;
	@Unique
	private boolean swb$wasOutside = false;

	/* True between @At HEAD and @At RETURN when a desaturation capture is active. */
	@Unique
	private boolean swb$captureActive = false;

	/* Manual framebuffer for capturing heart rendering */
	@Unique
	private class_6367 swb$tempFramebuffer = null;

	/**
	 * BEFORE hearts render: recompute fade state and begin capture when needed.
	 * We redirect output to an offscreen buffer to desaturate independently.
	 */
	@Inject(
			method = "method_37298(Lnet/minecraft/class_332;Lnet/minecraft/class_1657;IIIIFIIIZ)V",
			at = @At("HEAD")
	)
	private void swb_beginHeartCapture(
			class_332 context,
			class_1657 player,
			int x, int y, int lines,
			int regeneratingHeartIndex,
			float maxHealth, int lastHealth, int health, int absorption,
			boolean blinking,
			CallbackInfo ci
	) {
		long now = System.currentTimeMillis();

		/* Recompute at most once per ms. */
		if (now != swb$lastUpdateMs) {
			// The first update after construction uses a zero step, and any gap longer than 0.1 s
			// is clamped so a stall or pause cannot jump the fade; at 16 ms per frame the step is
			// about 0.046, so a full fade takes about 22 frames.
			float dt = swb$lastUpdateMs < 0 ? 0f : Math.min((now - swb$lastUpdateMs) / 1000f, 0.1f);
			swb$lastUpdateMs = now;

			boolean outside = isOutsideBorder();
			// Sounds play only on a change of side, so staying outside or inside stays silent.
			if (outside && !swb$wasOutside) {
				class_310.method_1551().method_1483()
						.method_4873(class_1109.method_4757(class_3417.field_19344, 2.8f, 0.8f));
			} else if (!outside && swb$wasOutside) {
				class_310.method_1551().method_1483()
						.method_4873(class_1109.method_4757(class_3417.field_14703, 2.8f, 0.8f));
			}
			swb$wasOutside = outside;

			float step = dt / FADE_DURATION;
			swb$fadeProgress = outside
					? Math.min(1f, swb$fadeProgress + step)
					: Math.max(0f, swb$fadeProgress - step);
		}

		// Below this threshold nothing is captured and the hearts draw straight to the main
		// framebuffer at full colour.
		if (swb$fadeProgress <= 0.001f) return;

		/* Initialize or resize the off-screen buffer to match the main framebuffer. */
		class_310 client = class_310.method_1551();
		class_276 mainFb = client.method_1522();

		// The buffer is rebuilt whenever the window size changes, and the old one is released
		// first so its GL resources are not leaked.
		if (swb$tempFramebuffer == null
				|| swb$tempFramebuffer.field_1482 != mainFb.field_1482
				|| swb$tempFramebuffer.field_1481 != mainFb.field_1481) {
			if (swb$tempFramebuffer != null) swb$tempFramebuffer.method_1238();
			swb$tempFramebuffer = new class_6367(
					mainFb.field_1482, mainFb.field_1481, true, class_310.field_1703);
		}

		/* Bind the temporary framebuffer and clear it to transparent black. */
		swb$tempFramebuffer.method_1235(false);
		RenderSystem.clearColor(0f, 0f, 0f, 0f);
		// GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT
		RenderSystem.clear(16640, false);

		// Set last, so the RETURN hook composites only when the buffer was bound here; an early
		// return above leaves it false.
		swb$captureActive = true;
	}

	/**
	 * AFTER hearts render: restore the main framebuffer and composite the
	 * captured hearts with desaturation applied.
	 */
	@Inject(
			method = "method_37298(Lnet/minecraft/class_332;Lnet/minecraft/class_1657;IIIIFIIIZ)V",
			at = @At("RETURN")
	)
	private void swb_compositeHeartCapture(
			class_332 context,
			class_1657 player,
			int x, int y, int lines,
			int regeneratingHeartIndex,
			float maxHealth, int lastHealth, int health, int absorption,
			boolean blinking,
			CallbackInfo ci
	) {
		// Cleared at once so a later call cannot composite a stale capture.
		if (!swb$captureActive) return;
		swb$captureActive = false;

		/* End the context batch so all hearts are flushed into the temp FB. */
		context.method_51452();

		/* Restore main framebuffer */
		class_310 client = class_310.method_1551();
		client.method_1522().method_1235(false);

		// The main framebuffer is rebound before this check so rendering never stays redirected.
		if (swb$tempFramebuffer == null) return;

		/* Bind desaturation shader and set uniforms. */
		class_5944 shader = SWBShaders.getDesaturateProgram();
		if (shader != null) {
			/* Overshoot easing, mirrored when fading back in */
			float t = swb$fadeProgress;
			// While outside the curve is applied forward; when fading back the mirrored form keeps
			// the overshoot at the visible end of the motion.
			float eased = swb$wasOutside
					? swb$overshootOut(t)
					: 1f - swb$overshootOut(1f - t);

			class_284 satUniform = shader.method_34582("SaturationLevel");
			// Saturation falls to 0.5 at full fade, so the hearts keep half their colour.
			if (satUniform != null) satUniform.method_1251(1f - eased * 0.5f);

			class_284 distUniform = shader.method_34582("DistortionStrength");
			// Distortion peaks at mid-fade and returns to zero at both ends, since sin(pi*0) and
			// sin(pi*1) are zero.
			if (distUniform != null) distUniform.method_1251((float) Math.sin(Math.PI * eased));

			class_284 timeUniform = shader.method_34582("Time");
			// Wrapping at 100000 ms keeps the float small enough to stay precise; Time runs 0 to
			// 100 seconds.
			if (timeUniform != null) timeUniform.method_1251((float) (System.currentTimeMillis() % 100000L / 1000.0));

			RenderSystem.setShader(() -> shader);
		} else {
			/* Undesaturated fallback */
			RenderSystem.setShader(class_757::method_34542);
		}

		/* Bind the captured hearts texture. */
		RenderSystem.setShaderTexture(0, swb$tempFramebuffer.method_30277());

		RenderSystem.enableBlend();
		RenderSystem.blendFuncSeparate(
				GlStateManager.class_4535.SRC_ALPHA,
				GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA,
				GlStateManager.class_4535.ONE,
				GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA
		);
		RenderSystem.disableDepthTest();

		int w = client.method_22683().method_4486();
		int h = client.method_22683().method_4502();

		/* Full-screen blit using the shared matrix stack. */
		Matrix4f matrix = swb$compositeMatrices.method_23760().method_23761();

		class_289 tess = class_289.method_1348();
		class_287 buf = tess.method_1349();
		buf.method_1328(class_293.class_5596.field_27382, class_290.field_1585);
		// V coordinates are flipped because the framebuffer texture has its origin at the bottom
		// while screen space starts at the top.
		buf.method_22918(matrix, 0, 0, 0).method_22913(0, 1).method_1344();
		buf.method_22918(matrix, 0, h, 0).method_22913(0, 0).method_1344();
		buf.method_22918(matrix, w, h, 0).method_22913(1, 0).method_1344();
		buf.method_22918(matrix, w, 0, 0).method_22913(1, 1).method_1344();
		tess.method_1350();

		// State is restored so later HUD elements draw with the default blend and depth test.
		RenderSystem.enableDepthTest();
		RenderSystem.defaultBlendFunc();
		RenderSystem.disableBlend();
		RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
	}

	/* Cubic bezier(.24,.91,.06,1.42) solver: Newton iteration on x, then evaluate y */
	@Unique
	private static float swb$overshootOut(float progress) {
		final float x1 = 0.24f, y1 = 0.91f, x2 = 0.06f, y2 = 1.42f;
		float cx = 3f * x1, bx = 3f * (x2 - x1) - cx, ax = 1f - cx - bx;
		float t = progress;
		for (int i = 0; i < 8; i++) {
			float xErr = ((ax * t + bx) * t + cx) * t - progress;
			float dx = (3f * ax * t + 2f * bx) * t + cx;
			if (Math.abs(dx) < 1e-6f) break;
			// t is clamped to 0..1 so a bad Newton step cannot leave the curve; iteration stops
			// early when the slope is near flat.
			t = Math.max(0f, Math.min(1f, t - xErr / dx));
		}
		float cy = 3f * y1, by = 3f * (y2 - y1) - cy, ay = 1f - cy - by;
		return ((ay * t + by) * t + cy) * t;
	}

	@Unique
	private static boolean isOutsideBorder() {
		class_310 c = class_310.method_1551();
		// Outside a world or before a config arrives, the player counts as inside and no effect
		// shows.
		if (c.field_1724 == null || c.field_1687 == null) return false;
		SWBConfig config = SWBClientNetworking.getConfig();
		if (config == null) return false;
		BorderZone zone = config.getZoneForDimension(c.field_1687.method_27983());
		return zone != null && zone.enabled
				&& zone.isOutside(c.field_1724.method_23317(), c.field_1724.method_23321());
	}
}
