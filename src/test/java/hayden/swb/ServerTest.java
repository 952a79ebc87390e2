/*
 * Exercises the mod's server side through three entry points: console commands via run, players
 * placed at a chosen x via join, and server ticks via tick. start launches Knot before it builds
 * the one MinecraftServer that every test shares, so the mod is already active when the server is
 * created. Before each test, defaults deletes config/softworldborder.json and reloads, so each
 * test starts from the defaults that load writes back to that file. saved rereads the file with
 * Gson, which lets a test tell what was persisted apart from what exists only in SWBConfig's live
 * instance. The server's tick count is never reset between tests, which matters wherever a test
 * asserts the timing of periodic checks.
 */
package hayden.swb;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import hayden.swb.client.network.SWBClientNetworking;
import hayden.swb.config.BorderZone;
import hayden.swb.config.SWBConfig;
import hayden.swb.effect.SWBEffects;
import hayden.swb.tracker.BorderStateTracker;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.impl.Knot;
import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The server side, with the mod started by the stand-in loader and its mixins applied by the agent. */
class ServerTest {
    /**
     * The path is relative to the working directory. defaults deletes this file before each test
     * and saved reads it back.
     */
    static final Path FILE = Path.of("config/softworldborder.json");
    /**
     * One shared instance that every join uses. Its key "minecraft:overworld" gets an enabled zone
     * by default, with halfWidth 500 around origin (0, 0).
     */
    static final class_1937 OVERWORLD = new class_1937("minecraft:overworld");
    /**
     * Built once in start and shared by all tests, so its tick count carries over from one test to
     * the next.
     */
    static MinecraftServer server;

    @BeforeAll
    static void start() throws Exception {
        // Runs before the server is built, so the server is constructed with the mod already
        // initialised; startRegistersDesolationAndWritesDefaults depends on that.
        Knot.launch();
        server = new MinecraftServer();
    }

    @BeforeEach
    void defaults() throws Exception {
        // With no file present, load falls back to the defaults and writes them out. This keeps
        // edits made to the instance or the file by one test from leaking into the next.
        Files.deleteIfExists(FILE);
        SWBConfig.load();
    }

    static List<String> run(String line) throws CommandSyntaxException {
        // A fresh source for each call means feedback holds only this line's output. Level 4 is at
        // least the level 2 that onlyOperatorsCanUseSwb shows is enough.
        class_2168 console = new class_2168(server, 4);
        // A CommandSyntaxException from parsing propagates out of run, so tests can assertThrows
        // on it directly.
        server.execute(line, console);
        return console.feedback;
    }

    static class_3222 join(double x) {
        class_3222 player = server.join(OVERWORLD);
        player.x = x;
        return player;
    }

    static void tick(int ticks) {
        // Each call advances the shared tick count that the per-player periodic checks are aligned
        // to.
        for (int i = 0; i < ticks; i++) server.tick();
    }

    static SWBConfig saved() throws Exception {
        return new Gson().fromJson(Files.readString(FILE), SWBConfig.class);
    }

    static class_1293 effect(class_1291 type) {
        // Every effect in these tests is built with the same fixed arguments, so only the type
        // varies.
        return new class_1293(type, 600, 0, false, false, true);
    }

    @Test
    void startRegistersDesolationAndWritesDefaults() throws Exception {
        // assertSame requires the registry entry under softworldborder:desolation to be the very
        // object SWBEffects holds, not merely an equal one.
        assertSame(SWBEffects.DESOLATION, class_7923.field_41174.method_10223(new class_2960("softworldborder", "desolation")));
        SWBConfig config = saved();
        // Comparing Lists also compares order, so the saved file must list the three keys as
        // overworld, nether, end.
        assertEquals(List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end"), List.copyOf(config.dimensions.keySet()));
        BorderZone overworld = config.dimensions.get("minecraft:overworld");
        assertTrue(overworld.enabled);
        assertEquals(500, overworld.halfWidth);
        assertEquals(0, overworld.origin.x);
        assertFalse(config.dimensions.get("minecraft:the_nether").enabled);
        assertFalse(config.dimensions.get("minecraft:the_end").enabled);
    }

    @Test
    void setChangesSavesAndSendsTheZone() throws Exception {
        join(0);
        // Setting a field on an unknown dimension creates its zone, and the next assert shows the
        // new zone starts disabled. This line and the next show the command works with or without
        // a leading slash.
        assertEquals(List.of("[SWB] modded:dim halfWidth = 20.0"), run("/swb set modded:dim halfWidth 20"));
        assertFalse(SWBConfig.getInstance().dimensions.get("modded:dim").enabled);
        assertEquals(List.of("[SWB] modded:dim enabled = true"), run("swb set modded:dim enabled true"));
        // origin accepts negative and fractional numbers, while halfWidth rejects -1 further down.
        assertEquals(List.of("[SWB] modded:dim origin = (-5.0, 7.5)"), run("swb set modded:dim origin -5 7.5"));
        BorderZone zone = saved().dimensions.get("modded:dim");
        assertTrue(zone.enabled);
        assertEquals(20, zone.halfWidth);
        assertEquals(-5, zone.origin.x);
        assertEquals(7.5, zone.origin.z);
        // Comparing the JSON text means every field of the client's copy must match the server's.
        // The player joined at the top exists so there is a client to receive the update.
        assertEquals(SWBConfig.getInstance().toJson(), new Gson().toJson(SWBClientNetworking.getConfig()));

        // -1 is refused while the line is parsed, before the command runs, so the overworld keeps
        // its default 500 as the next line checks.
        assertThrows(CommandSyntaxException.class, () -> run("swb set minecraft:overworld halfWidth -1"));
        assertEquals(500, SWBConfig.getInstance().dimensions.get("minecraft:overworld").halfWidth);
    }

    @Test
    void getPrintsTheZoneAndNeverAddsOne() throws Exception {
        assertEquals(List.of("[SWB] minecraft:overworld: enabled=true halfWidth=500.0 origin=(0.0, 0.0)"),
                run("swb get minecraft:overworld"));
        // get reports an unknown dimension without creating it, unlike set.
        assertEquals(List.of("[SWB] No zone configured for modded:none"), run("swb get modded:none"));
        assertFalse(SWBConfig.getInstance().dimensions.containsKey("modded:none"));
    }

    @Test
    void listPrintsAHeaderAndOneLineAZone() throws Exception {
        List<String> lines = run("swb list");
        // One header plus the three default zones makes 4 lines. Zone lines are indented two
        // spaces, and the end comes last.
        assertEquals(4, lines.size());
        assertEquals("[SWB] Configured dimensions:", lines.get(0));
        assertEquals("  minecraft:the_end: enabled=false halfWidth=1000.0 origin=(0.0, 0.0)", lines.get(3));
        // Clearing the live map without saving is enough to change the output, so list reads the
        // instance rather than the file.
        SWBConfig.getInstance().dimensions.clear();
        assertEquals(List.of("[SWB] No dimensions configured."), run("swb list"));
    }

    @Test
    void reloadTakesAHandEditAndDropsUnsavedChanges() throws Exception {
        join(0);
        // This change exists only in memory and is never saved, so the reload must discard it.
        SWBConfig.getInstance().getOrCreateZone("minecraft:the_end").enabled = true;
        // The file names only the overworld, and afterwards the end has no zone at all. The map
        // parsed from the file replaces the defaults rather than being merged into them.
        Files.writeString(FILE, "{\"dimensions\": {\"minecraft:overworld\": {\"enabled\": true, \"halfWidth\": 77}}}");
        assertEquals(List.of("[SWB] Config reloaded."), run("swb reload"));
        assertEquals(77, SWBConfig.getInstance().dimensions.get("minecraft:overworld").halfWidth);
        assertNull(SWBConfig.getInstance().dimensions.get("minecraft:the_end"));
        // The client also sees 77, so reload resends the config to joined players.
        assertEquals(77, SWBClientNetworking.getConfig().dimensions.get("minecraft:overworld").halfWidth);
    }

    @Test
    void emptyOrBrokenFileOrNullDimensionsFallBackToDefaults() throws Exception {
        // A truncated object, an empty file and a null dimensions map all end with the three
        // defaults. blockAbsorption being true after the loop shows that other fields read from
        // the third file are kept.
        for (String content : List.of("{\"dimensions\": {", "", "{\"dimensions\": null, \"blockAbsorption\": true}")) {
            Files.writeString(FILE, content);
            SWBConfig.load();
            assertEquals(3, SWBConfig.getInstance().dimensions.size());
            assertEquals(500, SWBConfig.getInstance().dimensions.get("minecraft:overworld").halfWidth);
        }
        assertTrue(SWBConfig.getInstance().blockAbsorption);
    }

    @Test
    void onlyOperatorsCanUseSwb() throws Exception {
        class_3222 player = join(0);
        CommandSyntaxException refused = assertThrows(CommandSyntaxException.class,
                () -> server.execute("swb list", player.method_5671()));
        assertEquals("Unknown or incomplete command", refused.getMessage());
        // Level 2 is enough. execute returns the command's result, which is 1 here.
        player.permissionLevel = 2;
        assertEquals(1, server.execute("swb list", player.method_5671()));
    }

    @Test
    void joiningPlayerGetsTheCurrentConfig() {
        // The zone is changed before the join and never saved, so the join must send the live
        // instance rather than the file.
        SWBConfig.getInstance().getOrCreateZone("minecraft:the_end").halfWidth = 123;
        join(0);
        assertEquals(SWBConfig.getInstance().toJson(), new Gson().toJson(SWBClientNetworking.getConfig()));
    }

    @Test
    void disconnectForgetsThePlayer() {
        // 600 lies past the 500 edge, and five ticks give the tracker time to record the player as
        // outside.
        class_3222 player = join(600);
        tick(5);
        player.x = 0;
        // Moving back in does not restore healing at once; the tracker still remembers the exit
        // until disconnect clears the player.
        assertFalse(BorderStateTracker.canHeal(player));
        server.disconnect(player);
        assertTrue(BorderStateTracker.canHeal(player));
    }

    @Test
    void crossingOutAppliesDesolationAndStripsAbsorption() {
        SWBConfig.getInstance().blockAbsorption = true;
        SWBConfig.getInstance().clampEnforcement = true;
        class_3222 player = join(0);
        // Gives the player the field_5898 effect and a method_6073 value of 4, and the crossing
        // out must remove both.
        player.method_6092(effect(class_1294.field_5898));
        player.method_6073(4);
        tick(5);
        assertNull(player.method_6112(SWBEffects.DESOLATION));
        // Health falls on the first tick out, before the periodic check sees the crossing.
        while (Math.floorMod(server.method_3780() + 1 + player.method_5667().hashCode(), 5) == 0) tick(1);
        // One block past the 500 edge. Any five consecutive ticks contain exactly one periodic
        // check for this player, and the loop above makes sure the first tick out is not that
        // check.
        player.x = 501;
        player.method_6033(15);
        tick(5);
        assertNull(player.method_6112(class_1294.field_5898));
        assertEquals(0, player.method_6067());
        // More than 790 ticks left after at most five ticks outside. The loop below shows the
        // duration never drops below 195 during 700 more ticks, so it is renewed while the player
        // stays out.
        assertTrue(player.method_6112(SWBEffects.DESOLATION).method_5584() > 790);
        for (int i = 0; i < 700; i++) {
            tick(1);
            assertTrue(player.method_6112(SWBEffects.DESOLATION).method_5584() >= 195);
        }
        // 500 is exactly on the edge, which counts as inside.
        player.x = 500;
        tick(35);
        // Desolation is still present 35 ticks after returning and gone by 50, so it is removed
        // between those two marks.
        assertNotNull(player.method_6112(SWBEffects.DESOLATION));
        tick(15);
        assertNull(player.method_6112(SWBEffects.DESOLATION));
    }

    @Test
    void noHealingOutsideNorFortyTicksAfterReturning() {
        class_3222 player = join(600);
        player.method_6033(10);
        tick(5);
        // While the player is outside, method_6025(1) leaves method_6032 at 10.
        player.method_6025(1);
        assertEquals(10, player.method_6032());
        player.x = 0;
        // 35 ticks after returning still falls inside the forty-tick window in the test's name; by
        // 50 ticks the heal of one goes through.
        tick(35);
        player.method_6025(1);
        assertEquals(10, player.method_6032());
        tick(15);
        player.method_6025(1);
        assertEquals(11, player.method_6032());
    }

    @Test
    void theEdgeOfAZoneCountsInside() {
        class_3222 player = join(500);
        // Corner (500, -500): both coordinates lie exactly halfWidth from the origin, and the
        // player still counts as inside.
        player.z = -500;
        player.method_6033(10);
        tick(5);
        player.method_6025(1);
        assertEquals(11, player.method_6032());
        assertNull(player.method_6112(SWBEffects.DESOLATION));
        // 500.1 is already outside, so only points strictly beyond halfWidth are outside.
        player.x = 500.1;
        assertTrue(BorderStateTracker.isOutsideBorder(player));
    }

    @Test
    void totemSavesOnlyInside() {
        class_3222 player = join(600);
        player.holdsTotem = true;
        tick(5);
        // method_6095 returns false outside even while holdsTotem is set. Only after the return
        // window does it return true and clear holdsTotem.
        assertFalse(player.method_6095(new class_1282()));
        player.x = 0;
        tick(35);
        assertFalse(player.method_6095(new class_1282()));
        tick(15);
        assertTrue(player.method_6095(new class_1282()));
        assertFalse(player.holdsTotem);
    }

    @Test
    void absorptionIsRefusedOnlyToPlayersOutside() {
        SWBConfig.getInstance().blockAbsorption = true;
        class_3222 outside = join(600);
        // For a player outside, the call returns false and the effect is not added.
        assertFalse(outside.method_6092(effect(class_1294.field_5898)));
        assertNull(outside.method_6112(class_1294.field_5898));
        // Desolation itself is never refused.
        assertTrue(outside.method_6092(effect(SWBEffects.DESOLATION)));
        assertTrue(join(0).method_6092(effect(class_1294.field_5898)));
        // A non-player entity at the same x is not refused, so the rule applies to players only.
        class_1309 mob = new class_1309();
        mob.world = OVERWORLD;
        mob.x = 600;
        assertTrue(mob.method_6092(effect(class_1294.field_5898)));
        SWBConfig.getInstance().blockAbsorption = false;
        // With blockAbsorption off, even the player outside receives the effect.
        assertTrue(outside.method_6092(effect(class_1294.field_5898)));
    }

    @Test
    void clampUndoesGainsOutsideAndFollowsLosses() {
        SWBConfig.getInstance().clampEnforcement = true;
        class_3222 player = join(600);
        player.method_6033(10);
        tick(1);
        // Outside, a rise from 10 to 15 is undone on the next tick.
        player.method_6033(15);
        tick(1);
        assertEquals(10, player.method_6032());
        player.method_6033(6);
        tick(1);
        // A fall to 6 becomes the new ceiling, so the later rise to 8 is pulled back to 6.
        player.method_6033(8);
        tick(1);
        assertEquals(6, player.method_6032());
    }
}
