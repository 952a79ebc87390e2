// Stand-in for Minecraft's LivingEntity (and the Entity it extends): position, world, UUID,
// health, absorption, a held totem and status effects that count down each tick.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class class_1309 {
    private final UUID uuid = UUID.randomUUID();
    private final Map<class_1291, class_1293> effects = new HashMap<>();
    public class_1937 world;
    public double x, y, z;
    public boolean holdsTotem;
    private float health = 20, absorption;

    public class_1937 method_37908() {
        return world;
    }

    public double method_23317() {
        return x;
    }

    public double method_23321() {
        return z;
    }

    public UUID method_5667() {
        return uuid;
    }

    public float method_6032() {
        return health;
    }

    public void method_6033(float health) {
        this.health = Math.max(0, Math.min(20, health));
    }

    public void method_6025(float amount) {
        method_6033(health + amount);
    }

    public float method_6067() {
        return absorption;
    }

    public void method_6073(float amount) {
        absorption = Math.max(0, amount);
    }

    public boolean method_6092(class_1293 effect) {
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public boolean method_6016(class_1291 type) {
        return effects.remove(type) != null;
    }

    public class_1293 method_6112(class_1291 type) {
        return effects.get(type);
    }

    /** A held totem is used up and leaves the entity at one health point. */
    public boolean method_6095(class_1282 source) {
        if (!holdsTotem) return false;
        holdsTotem = false;
        method_6033(1);
        return true;
    }

    public void method_5773() {
        effects.values().removeIf(effect -> --effect.duration <= 0);
    }
}
