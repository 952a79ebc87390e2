// Stand-in for Minecraft's ShaderProgram: reads shaders/core/<name>.json and the vertex and fragment
// files it names, and serves one uniform per name it declares. GLSL is not compiled here.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class class_5944 implements AutoCloseable {
    private final Map<String, class_284> uniforms = new HashMap<>();
    public final String name;

    class_5944(String name) {
        this.name = name;
    }

    public class_5944(class_3300 manager, String name, class_293 format) throws IOException {
        this.name = name;
        JsonObject json;
        try (InputStream in = manager.open(new class_2960("shaders/core/" + name + ".json"))) {
            json = JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject();
        }
        manager.open(new class_2960("shaders/core/" + json.get("vertex").getAsString() + ".vsh")).close();
        manager.open(new class_2960("shaders/core/" + json.get("fragment").getAsString() + ".fsh")).close();
        // Each uniform's type and values are ignored; only its name is kept.
        for (JsonElement uniform : json.getAsJsonArray("uniforms"))
            uniforms.put(uniform.getAsJsonObject().get("name").getAsString(), new class_284());
    }

    public class_284 method_34582(String name) {
        return uniforms.get(name);
    }

    /**
     * Frees nothing here, unlike Minecraft, which deletes the GL program and its uniforms.
     */
    @Override
    public void close() {}
}
