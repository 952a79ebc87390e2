// Stand-in for Minecraft's Text: a literal string and its formatting.
package net.minecraft;

public class class_2561 {
    private final String text;
    public class_124 formatting;

    private class_2561(String text) {
        this.text = text;
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text);
    }

    public class_2561 method_27692(class_124 formatting) {
        this.formatting = formatting;
        return this;
    }

    @Override
    public String toString() {
        return text;
    }
}
