// Stand-in for Minecraft's ServerPlayerEntity: its server, and a permission level of 0 unless made operator.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    public int permissionLevel;

    public class_3222(MinecraftServer server, class_1937 world) {
        this.server = server;
        this.world = world;
    }

    public MinecraftServer method_5682() {
        return server;
    }

    public class_2168 method_5671() {
        return new class_2168(server, permissionLevel);
    }

    @Override
    public void method_5773() {
        super.method_5773();
    }
}
