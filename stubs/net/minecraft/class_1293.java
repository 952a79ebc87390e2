// Stand-in for Minecraft's StatusEffectInstance: an effect and its remaining duration in ticks.
package net.minecraft;

public class class_1293 {
    private final class_1291 type;
    int duration;

    public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type;
        this.duration = duration;
    }

    public class_1291 method_5579() {
        return type;
    }

    public int method_5584() {
        return duration;
    }
}
