// Stand-in for Minecraft's InGameHud: each frame it draws the client player's health bar.
package net.minecraft;

public class class_329 {
    public void method_1753(class_332 context, float tickDelta) {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) return;
        int health = (int) Math.ceil(player.method_6032());
        method_37298(context, player, 10, 10, 1, -1, 20f, health, health, (int) player.method_6067(), false);
    }

    /**
     * Draws nothing in this stub, unlike Minecraft, which draws the hearts.
     */
    private void method_37298(class_332 context, class_1657 player, int x, int y, int lines,
                              int regeneratingHeartIndex, float maxHealth, int lastHealth, int health,
                              int absorption, boolean blinking) {}
}
