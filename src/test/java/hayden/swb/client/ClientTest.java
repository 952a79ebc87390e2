/*
 * Checks the mod's client side: the border wall drawn each frame, the heart shader and sounds on
 * crossing, and how the client's copy of the config follows the server. start deletes the config
 * file, launches Knot, builds a MinecraftServer and gives CLIENT a world and a player. frame then
 * moves that player and returns the draws recorded by class_289 for one frame. @Order fixes the
 * sequence because state carries over between tests: the first test expects no config on the
 * client until a join, and each test leaves the overworld zone enabled with halfWidth 500 for the
 * next. frames renders for half a second of wall-clock time, so heart transitions are measured in
 * milliseconds rather than ticks.
 */
package hayden.swb.client;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;

import hayden.swb.client.network.SWBClientNetworking;
import hayden.swb.client.shader.SWBShaders;
import hayden.swb.config.SWBConfig;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.Knot;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_289;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3300;
import net.minecraft.class_3417;
import net.minecraft.class_5944;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_757;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The client side; the first test runs before any config has reached the client. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClientTest {
    /**
     * Fetched once and shared by start and every test, including the player whose position frame
     * sets.
     */
    static final class_310 CLIENT = class_310.method_1551();
    static MinecraftServer server;

    @BeforeAll
    static void start() throws Exception {
        Files.deleteIfExists(Path.of("config/softworldborder.json"));
        Knot.launch();
        server = new MinecraftServer();
        CLIENT.field_1687 = new class_638("minecraft:overworld");
        CLIENT.field_1724 = new class_746();
    }

    static void run(String line) throws Exception {
        server.execute(line, new class_2168(server, 4));
    }

    static List<class_289.Draw> frame(double x, double z) {
        CLIENT.field_1724.x = x;
        CLIENT.field_1724.z = z;
        CLIENT.renderFrame();
        // Every frame, with or without a wall, must end with the framebuffer from method_1522
        // bound.
        assertTrue(CLIENT.method_1522().isBound());
        // A snapshot, so later frames cannot change the list the caller holds.
        return List.copyOf(class_289.method_1348().draws);
    }

    /** Renders frames for half a second; returns the DistortionStrength of each. */
    static List<Float> frames(double x) throws InterruptedException {
        List<Float> distortion = new ArrayList<>();
        // Runs by wall-clock time rather than frame count, so the number of samples varies and
        // assertions only look at any, the last or none of them.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            frame(x, 0);
            // Records 0 when the program failed to load, as in the fallback test.
            distortion.add(SWBShaders.getDesaturateProgram() == null ? 0 : SWBShaders.getDesaturateProgram().method_34582("DistortionStrength").value);
            Thread.sleep(16);
        }
        return distortion;
    }

    /** The HUD draws after the world, so the hearts' composite is a frame's last draw. */
    static class_289.Draw lastDraw() {
        List<class_289.Draw> draws = class_289.method_1348().draws;
        // Throws on a frame that drew nothing, so it is only called where the hearts were drawn.
        return draws.get(draws.size() - 1);
    }

    static float saturation() {
        // Assumes the program loaded; the fallback test never calls it.
        return SWBShaders.getDesaturateProgram().method_34582("SaturationLevel").value;
    }

    @Test
    @Order(1)
    void startLoadsTheProgramAndTheClientKeepsTheServersConfig() throws Exception {
        class_5944 program = SWBShaders.getDesaturateProgram();
        assertEquals("swb_desaturate", program.name);
        for (String uniform : List.of("SaturationLevel", "DistortionStrength", "Time")) assertNotNull(program.method_34582(uniform));
        // Before any join the client has no config, so nothing is drawn even one block from the
        // default edge.
        assertEquals(List.of(), frame(499, 0));

        server.join(new class_1937("minecraft:overworld"));
        assertEquals(SWBConfig.getInstance().toJson(), new Gson().toJson(SWBClientNetworking.getConfig()));
        run("swb set minecraft:overworld halfWidth 100");
        assertEquals(100, SWBClientNetworking.getConfig().dimensions.get("minecraft:overworld").halfWidth);
        // At 99 with halfWidth 100 the wall shows as two draws, which proves the new width reached
        // the client.
        assertEquals(2, frame(99, 0).size());
        CLIENT.method_18099();
        // After method_18099 the client's config is null, and the next frame draws no wall.
        assertNull(SWBClientNetworking.getConfig());
        assertEquals(List.of(), frame(99, 0));
        // Rejoining and restoring 500 leaves the state that the later tests expect.
        server.join(new class_1937("minecraft:overworld"));
        run("swb set minecraft:overworld halfWidth 500");
    }

    @Test
    @Order(2)
    void wallNearAnEdgeIsDrawnInTwoPassesFadingIn() throws Exception {
        List<class_289.Draw> draws = frame(475, 0);
        assertEquals(2, draws.size());
        class_289.Draw solid = draws.get(0), textured = draws.get(1);
        assertSame(class_757.method_34540(), solid.shader());
        // 25 blocks from the edge, the solid pass uses method_34540, and its first vertex carries
        // red at alpha 0.04 in slots 3 to 6.
        assertArrayEquals(new float[] {1, 0, 0, 0.04f}, new float[] {solid.vertices().get(0)[3], solid.vertices().get(0)[4], solid.vertices().get(0)[5], solid.vertices().get(0)[6]}, 1e-4f);
        assertSame(class_757.method_34542(), textured.shader());
        assertEquals(new class_2960("textures/misc/forcefield.png"), textured.texture());
        // The textured pass tints forcefield.png at alpha 0.5 here, rising to 1 at the edge
        // itself; 51 blocks in, nothing is drawn.
        assertArrayEquals(new float[] {1, 0, 0, 0.5f}, textured.color(), 1e-4f);
        // Only the east side lies within render distance (12 chunks), clipped to it along z.
        assertEquals(384 * 4, textured.vertices().size());
        for (float[] v : textured.vertices()) {
            // Vertices are relative to the camera: adding the player's 475 gives world x 500, the
            // east edge. 192 is 12 chunks of 16, and the 384 quads match the 2 × 192 span along z.
            assertEquals(500, v[0] + 475, 1e-3);
            assertTrue(Math.abs(v[2]) <= 192);
        }
        assertArrayEquals(new float[] {1, 0, 0, 1}, frame(500, 0).get(1).color(), 1e-4f);
        assertEquals(List.of(), frame(449, 0));
    }

    @Test
    @Order(3)
    void wallIsClippedToTheSquareAndAbsentInADisabledZone() throws Exception {
        // Near the corner both edges are in range; each vertex, shifted by 480 back to world
        // coordinates, stays within the 500 square.
        for (class_289.Draw draw : frame(480, 480))
            for (float[] v : draw.vertices()) {
                assertTrue(Math.abs(v[0] + 480) <= 500.001);
                assertTrue(Math.abs(v[2] + 480) <= 500.001);
            }
        // Disabling the zone removes the wall; it is re-enabled afterwards for the tests that
        // follow.
        run("swb set minecraft:overworld enabled false");
        assertEquals(List.of(), frame(499, 0));
        run("swb set minecraft:overworld enabled true");
    }

    @Test
    @Order(4)
    void heartsGreyOutsideAndRecoverInside() throws Exception {
        // Starts inside so that the next frames see a crossing out.
        frames(0);
        // Cleared so that played.get(0) is the sound of this crossing.
        CLIENT.method_1483().played.clear();
        List<Float> distortion = frames(600);
        // Crossing out plays field_19344 and sets SaturationLevel to 0.5. DistortionStrength rises
        // above 0.5 and settles back to 0 within the half second, and the hearts draw last with
        // the desaturate program.
        assertEquals(class_3417.field_19344, CLIENT.method_1483().played.get(0).sound());
        assertEquals(0.5f, saturation(), 1e-3);
        assertTrue(distortion.stream().anyMatch(d -> d > 0.5f));
        assertEquals(0, distortion.get(distortion.size() - 1), 0.01);
        assertSame(SWBShaders.getDesaturateProgram(), lastDraw().shader());

        frames(0);
        // Crossing back in plays field_14703 as only the second sound and returns saturation to
        // near 1. At x 0 the last frame draws nothing.
        assertEquals(class_3417.field_14703, CLIENT.method_1483().played.get(1).sound());
        assertEquals(2, CLIENT.method_1483().played.size());
        assertEquals(1, saturation(), 0.05);
        assertEquals(List.of(), class_289.method_1348().draws);
    }

    @Test
    @Order(5)
    void heartsFallBackToThePlainShaderWhenTheProgramCannotLoad() throws Exception {
        // A resource manager whose open always throws, so this reload leaves no program.
        SWBShaders.reload(new class_3300() {
            @Override
            public InputStream open(class_2960 id) throws FileNotFoundException {
                throw new FileNotFoundException(id.toString());
            }
        });
        assertNull(SWBShaders.getDesaturateProgram());
        frames(600);
        // Without the program, the hearts still draw, using method_34542 instead.
        assertSame(class_757.method_34542(), lastDraw().shader());
        frames(0);
    }
}
