// Stand-in for Minecraft's BufferBuilder: vertices transformed by the given matrix, each followed by
// its UV or colour.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_287 {
    private List<float[]> vertices = new ArrayList<>();
    private float[] vertex = {};

    public void method_1328(class_293.class_5596 drawMode, class_293 format) {
        vertices = new ArrayList<>();
    }

    public class_287 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f position = matrix.transformPosition(x, y, z, new Vector3f());
        vertex = new float[] {position.x, position.y, position.z};
        return this;
    }

    public class_287 method_22913(float u, float v) {
        return put(u, v);
    }

    public class_287 method_22915(float red, float green, float blue, float alpha) {
        return put(red, green, blue, alpha);
    }

    public void method_1344() {
        vertices.add(vertex);
    }

    List<float[]> end() {
        return vertices;
    }

    private class_287 put(float... values) {
        int length = vertex.length;
        vertex = Arrays.copyOf(vertex, length + values.length);
        System.arraycopy(values, 0, vertex, length, values.length);
        return this;
    }
}
