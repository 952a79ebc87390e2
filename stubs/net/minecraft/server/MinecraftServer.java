// Stand-in for Minecraft's server: counts ticks, ticks its players, keeps the player list, fires
// the join and disconnect events and runs command lines through its dispatcher.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;
import net.minecraft.class_7157;

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private int ticks;

    public MinecraftServer() {
        CommandRegistrationCallback.EVENT.listeners()
                .forEach(l -> l.register(dispatcher, new class_7157(), class_2170.class_5364.field_25419));
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public int method_3780() {
        return ticks;
    }

    public void tick() {
        ticks++;
        List.copyOf(playerManager.method_14571()).forEach(class_3222::method_5773);
    }

    public class_3222 join(class_1937 world) {
        class_3222 player = new class_3222(this, world);
        playerManager.method_14571().add(player);
        // Listeners get a null packet sender here, unlike Fabric, which passes one.
        ServerPlayConnectionEvents.JOIN.listeners().forEach(l -> l.onPlayReady(new class_3244(player), null, this));
        return player;
    }

    public void disconnect(class_3222 player) {
        playerManager.method_14571().remove(player);
        ServerPlayConnectionEvents.DISCONNECT.listeners().forEach(l -> l.onPlayDisconnect(new class_3244(player), this));
    }

    /** Runs a command line, with or without its leading slash, as the given source. */
    public int execute(String line, class_2168 source) throws CommandSyntaxException {
        return dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source);
    }
}
