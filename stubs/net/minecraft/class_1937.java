// Stand-in for Minecraft's World: only its dimension key.
package net.minecraft;

public class class_1937 {
    private final class_5321<class_1937> key;

    public class_1937(String dimensionId) {
        key = new class_5321<>(new class_2960(dimensionId));
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }
}
