/*
 * Registers the operator-only swb command tree, whose set, get, list and reload branches read or
 * change the shared SWBConfig instance. Each set handler finds or creates the zone for the
 * dimension id, changes one field, rewrites the config file with SWBConfig.save, then calls
 * SWBNetworking.broadcastConfig with the source's method_9211 result before sending feedback. get
 * and list only read the map, while reload swaps in a freshly loaded instance before broadcasting.
 * The set, get and list handlers call methods on SWBConfig.getInstance directly, so SWBConfig.load
 * must have run first or they throw on the null instance.
 */
package hayden.swb.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import hayden.swb.config.BorderZone;
import hayden.swb.config.SWBConfig;
import hayden.swb.network.SWBNetworking;

import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

public class SWBCommands {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The names given to method_9244, such as "dimension", "value", "x" and "z", are the keys
        // the handlers later pass to getBool, getDouble and method_9443, so each pair must match
        // exactly or the lookup fails at run time.
        dispatcher.register(class_2170.method_9247("swb")
                .requires(source -> source.method_9259(2)) // permission level 2 (OP)
                .then(class_2170.method_9247("set")
                        .then(class_2170.method_9244("dimension", class_2232.method_9441())
                                .then(class_2170.method_9247("enabled")
                                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                                                .executes(ctx -> {
                                                    class_2960 dim = class_2232.method_9443(ctx, "dimension");
                                                    boolean value = BoolArgumentType.getBool(ctx, "value");
                                                    // getOrCreateZone adds a zone when the id is not yet
                                                    // in the map, so enabling an unlisted dimension
                                                    // creates it with the BorderZone defaults of
                                                    // halfWidth 1000 and origin (0, 0).
                                                    SWBConfig.getInstance().getOrCreateZone(dim.toString()).enabled = value;
                                                    // Saving comes before the broadcast, so the file
                                                    // already holds the change when broadcastConfig
                                                    // runs; save rewrites the whole config, not just
                                                    // this zone.
                                                    SWBConfig.save();
                                                    SWBNetworking.broadcastConfig(ctx.getSource().method_9211());
                                                    ctx.getSource().method_9226(
                                                            () -> class_2561.method_43470("[SWB] " + dim + " enabled = " + value)
                                                                    .method_27692(class_124.field_1060),
                                                            false);
                                                    // Returning 1 reports one successful execution to
                                                    // Brigadier; every handler in this tree returns 1,
                                                    // including the not-found and empty cases.
                                                    return 1;
                                                })))
                                .then(class_2170.method_9247("halfWidth")
                                        .then(class_2170.method_9244("value", DoubleArgumentType.doubleArg(0))
                                                .executes(ctx -> {
                                                    class_2960 dim = class_2232.method_9443(ctx, "dimension");
                                                    // doubleArg(0) makes the parser reject negative
                                                    // widths before this handler runs, so value is at
                                                    // least 0; with 0, isOutside reports any point off
                                                    // the origin on either axis.
                                                    double value = DoubleArgumentType.getDouble(ctx, "value");
                                                    // For a dimension not yet in the map this creates a
                                                    // zone that stays disabled, so isOutside keeps
                                                    // returning false for it until enabled is also set
                                                    // to true.
                                                    SWBConfig.getInstance().getOrCreateZone(dim.toString()).halfWidth = value;
                                                    SWBConfig.save();
                                                    SWBNetworking.broadcastConfig(ctx.getSource().method_9211());
                                                    ctx.getSource().method_9226(
                                                            () -> class_2561.method_43470("[SWB] " + dim + " halfWidth = " + value)
                                                                    .method_27692(class_124.field_1060),
                                                            false);
                                                    return 1;
                                                })))
                                .then(class_2170.method_9247("origin")
                                        .then(class_2170.method_9244("x", DoubleArgumentType.doubleArg())
                                                .then(class_2170.method_9244("z", DoubleArgumentType.doubleArg())
                                                        .executes(ctx -> {
                                                            class_2960 dim = class_2232.method_9443(ctx, "dimension");
                                                            double x = DoubleArgumentType.getDouble(ctx, "x");
                                                            double z = DoubleArgumentType.getDouble(ctx, "z");
                                                            // The zone is held in a local so both coordinates
                                                            // land on the same object; isOutside uses only x and
                                                            // z, so there is no vertical component to set.
                                                            BorderZone zone = SWBConfig.getInstance().getOrCreateZone(dim.toString());
                                                            // Origin coordinates are unbounded; for example
                                                            // origin (100, -50) with halfWidth 500 keeps x from
                                                            // -400 to 600 and z from -550 to 450 inside, edges
                                                            // included.
                                                            zone.origin.x = x;
                                                            zone.origin.z = z;
                                                            SWBConfig.save();
                                                            SWBNetworking.broadcastConfig(ctx.getSource().method_9211());
                                                            ctx.getSource().method_9226(
                                                                    () -> class_2561.method_43470(
                                                                                    "[SWB] " + dim + " origin = (" + x + ", " + z + ")")
                                                                            .method_27692(class_124.field_1060),
                                                                    false);
                                                            return 1;
                                                        }))))))

                .then(class_2170.method_9247("get")
                        .then(class_2170.method_9244("dimension", class_2232.method_9441())
                                .executes(ctx -> {
                                    class_2960 dim = class_2232.method_9443(ctx, "dimension");
                                    // Reading the map directly instead of calling getOrCreateZone
                                    // keeps a query from adding an empty zone that a later save
                                    // would then write to the file.
                                    BorderZone zone = SWBConfig.getInstance().dimensions.get(dim.toString());
                                    // A null zone means the id is absent from the map; the handler
                                    // only reports that and changes nothing.
                                    if (zone == null) {
                                        ctx.getSource().method_9226(
                                                () -> class_2561.method_43470("[SWB] No zone configured for " + dim)
                                                        .method_27692(class_124.field_1054),
                                                false);
                                    } else {
                                        ctx.getSource().method_9226(
                                                () -> class_2561.method_43470(
                                                        "[SWB] " + dim
                                                                + ": enabled=" + zone.enabled
                                                                + " halfWidth=" + zone.halfWidth
                                                                + " origin=(" + zone.origin.x + ", " + zone.origin.z + ")")
                                                        .method_27692(class_124.field_1075),
                                                false);
                                    }
                                    return 1;
                                })))

                .then(class_2170.method_9247("list")
                        .executes(ctx -> {
                            // The map's own iteration order is used; for the built-in defaults, a
                            // LinkedHashMap, that is overworld, nether, end, then any ids added by
                            // set in the order they were added.
                            Map<String, BorderZone> dims = SWBConfig.getInstance().dimensions;
                            // An empty map, for example from a file holding an empty dimensions
                            // object, gets a single notice instead of the header.
                            if (dims.isEmpty()) {
                                ctx.getSource().method_9226(
                                        () -> class_2561.method_43470("[SWB] No dimensions configured.")
                                                .method_27692(class_124.field_1054),
                                        false);
                            } else {
                                ctx.getSource().method_9226(
                                        () -> class_2561.method_43470("[SWB] Configured dimensions:")
                                                .method_27692(class_124.field_1075),
                                        false);
                                // Each zone becomes its own feedback line after the header, so
                                // three configured zones produce four messages in all.
                                dims.forEach((id, zone) ->
                                        ctx.getSource().method_9226(
                                                () -> class_2561.method_43470(
                                                        "  " + id
                                                                + ": enabled=" + zone.enabled
                                                                + " halfWidth=" + zone.halfWidth
                                                                + " origin=(" + zone.origin.x + ", " + zone.origin.z + ")")
                                                        .method_27692(class_124.field_1068),
                                                false));
                            }
                            return 1;
                        }))

                .then(class_2170.method_9247("reload")
                        .executes(ctx -> {
                            // load replaces the singleton with a new object rather than updating
                            // it, so any zone fetched earlier is detached; if the file cannot be
                            // read or parsed, defaults are used in memory and the file is left as
                            // it was.
                            SWBConfig.load();
                            // The broadcast runs after load so it is called with the new instance
                            // already in place.
                            SWBNetworking.broadcastConfig(ctx.getSource().method_9211());
                            ctx.getSource().method_9226(
                                    () -> class_2561.method_43470("[SWB] Config reloaded.")
                                            .method_27692(class_124.field_1060),
                                    false);
                            return 1;
                        })));
    }
}
