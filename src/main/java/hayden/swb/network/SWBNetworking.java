/*
 * Pushes the server's current configuration to clients as JSON text on the config_sync channel,
 * either to one player or to every player the server lists.
 */
package hayden.swb.network;

import hayden.swb.Softworldborder;
import hayden.swb.config.SWBConfig;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class SWBNetworking {

    public static final class_2960 CONFIG_SYNC = Softworldborder.id("config_sync");

    public static void sendConfigToPlayer(class_3222 player) {
        class_2540 buf = PacketByteBufs.create();
        // The whole config travels as one string, rebuilt by toJson on every send.
        buf.method_10814(SWBConfig.getInstance().toJson());
        ServerPlayNetworking.send(player, CONFIG_SYNC, buf);
    }

    public static void broadcastConfig(MinecraftServer server) {
        server.method_3760().method_14571().forEach(SWBNetworking::sendConfigToPlayer);
    }
}
