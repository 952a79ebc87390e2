/*
 * Sets up the mod on startup. It registers effects and loads the config, then hooks three events:
 * command registration adds the mod's commands, a player joining is sent the config, and a player
 * disconnecting has their tracked border state cleared. The disconnect cleanup keeps the tracker
 * from holding entries for players who have left.
 */
package hayden.swb;

import hayden.swb.command.SWBCommands;
import hayden.swb.config.SWBConfig;
import hayden.swb.effect.SWBEffects;
import hayden.swb.network.SWBNetworking;
import hayden.swb.tracker.BorderStateTracker;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Softworldborder implements ModInitializer {
	/**
	 * Serves both as the logger name and as the namespace for every identifier built by id.
	 */
	public static final String MOD_ID = "softworldborder";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		SWBEffects.register();
		SWBConfig.load();

		// Register commands
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			SWBCommands.register(dispatcher);
		});

		// Send config to connecting players
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			SWBNetworking.sendConfigToPlayer(handler.field_14140);
		});

		// Clean up player state on disconnect
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
			BorderStateTracker.onPlayerLeave(handler.field_14140.method_5667());
		});

		LOGGER.info("SoftWorldBorder initialized.");
	}

	/**
	 * Builds an identifier in this mod's namespace, so id("shaders") yields
	 * softworldborder:shaders.
	 */
	public static class_2960 id(String path) {
		return new class_2960(MOD_ID, path);
	}
}
