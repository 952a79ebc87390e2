// Stand-in for Minecraft's ServerPlayerEntity: its server.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;

    public class_3222(MinecraftServer server, class_1937 world) {
        this.server = server;
        this.world = world;
    }

    public MinecraftServer method_5682() {
        return server;
    }

    @Override
    public void method_5773() {
        super.method_5773();
    }
}
