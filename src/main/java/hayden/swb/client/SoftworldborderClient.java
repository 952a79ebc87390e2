/*
 * Client setup. It registers the config-sync receiver and draws the border wall after the rest of
 * each world render. It also adds a resource reload listener that rebuilds the mod's shaders
 * whenever resources reload.
 */
package hayden.swb.client;

import hayden.swb.Softworldborder;
import hayden.swb.client.network.SWBClientNetworking;
import hayden.swb.client.renderer.BorderWallRenderer;
import hayden.swb.client.shader.SWBShaders;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3300;

@Environment(EnvType.CLIENT)
public class SoftworldborderClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		SWBClientNetworking.register();
		WorldRenderEvents.LAST.register(BorderWallRenderer::render);

		ResourceManagerHelper.get(class_3264.field_14188).registerReloadListener(
				new SimpleSynchronousResourceReloadListener() {
					@Override
					public class_2960 getFabricId() {
						// Gives the reload listener its own identity, softworldborder:shaders,
						// within the mod's namespace.
						return Softworldborder.id("shaders");
					}

					@Override
					public void method_14491(class_3300 manager) {
						// Runs synchronously on each reload, so the shaders are rebuilt from the
						// newly loaded resources.
						SWBShaders.reload(manager);
					}
				}
		);
	}
}
