// Stand-in for Minecraft's ServerCommandSource: a permission level, its server, and the feedback it was sent.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final int level;
    public final List<String> feedback = new ArrayList<>();

    public class_2168(MinecraftServer server, int level) {
        this.server = server;
        this.level = level;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public void method_9226(Supplier<class_2561> text, boolean broadcastToOps) {
        feedback.add(text.get().toString());
    }
}
