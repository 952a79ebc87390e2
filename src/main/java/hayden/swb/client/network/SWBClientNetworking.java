package hayden.swb.client.network;

import com.google.gson.Gson;

import hayden.swb.config.SWBConfig;
import hayden.swb.network.SWBNetworking;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

@Environment(EnvType.CLIENT)
public class SWBClientNetworking {

	private static final Gson GSON = new Gson();
	/**
	 * Volatile because the receiver writes it on the network path while rendering reads it; null
	 * until the first sync arrives and again after leaving the server, and each sync replaces it
	 * whole.
	 */
	private static volatile SWBConfig receivedConfig = null;

	public static void register() {
		ClientPlayNetworking.registerGlobalReceiver(SWBNetworking.CONFIG_SYNC, (client, handler, buf, responseSender) -> {
			String json = buf.method_19772();
			// No validation: whatever the server sends becomes the config the client uses.
			receivedConfig = GSON.fromJson(json, SWBConfig.class);
		});
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> receivedConfig = null);
	}

	public static SWBConfig getConfig() {
		return receivedConfig;
	}
}
