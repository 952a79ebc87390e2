// Example host run, standing in for the game: loads the mod through the stand-in loader, starts a
// server and joins one player at the overworld origin, runs each line of standard input as a console
// command, then walks the player east one block a tick until 20 blocks past the border and back.
// Ten and fifty ticks after each change of side it prints the player's x, whether Desolation is on
// and whether a one-point heal raised its health; at each change it also renders half a second of
// client frames and prints the wall quads of the last one and the hearts' SaturationLevel.
package example;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import hayden.swb.client.shader.SWBShaders;
import hayden.swb.config.BorderZone;
import hayden.swb.config.SWBConfig;
import hayden.swb.effect.SWBEffects;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.impl.Knot;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_289;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

public class Example {
	public static void main(String[] args) throws Exception {
		Knot.launch();
		MinecraftServer server = new MinecraftServer();
		class_310 client = class_310.method_1551();
		client.field_1687 = new class_638("minecraft:overworld");
		client.field_1724 = new class_746();
		class_3222 player = server.join(new class_1937("minecraft:overworld"));
		player.method_6033(10);
		class_2168 console = new class_2168(server, 4);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			if (line.isBlank()) continue;
			System.out.println("> " + line);
			try {
				server.execute(line, console);
			} catch (CommandSyntaxException e) {
				System.out.println("error: " + e.getMessage());
			}
			console.feedback.forEach(System.out::println);
			console.feedback.clear();
		}

		BorderZone zone = SWBConfig.getInstance().getOrCreateZone("minecraft:overworld");
		double turn = zone.origin.x + zone.halfWidth + 20;
		Map<Integer, String> reports = new HashMap<>();
		boolean outside = false;
		int step = 1;
		for (int tick = 0; step != 0 || !reports.isEmpty(); tick++) {
			if (step > 0 && player.x >= turn) step = -1;
			if (step < 0 && player.x <= 0) step = 0;
			player.x += step;
			server.tick();
			client.field_1724.x = player.x;
			if (zone.isOutside(player.x, player.z) != outside) {
				outside = !outside;
				System.out.println("crossed " + (outside ? "out" : "in") + " at x=" + player.x);
				long end = System.currentTimeMillis() + 500;
				while (System.currentTimeMillis() < end) {
					client.renderFrame();
					Thread.sleep(16);
				}
				int quads = class_289.method_1348().draws.stream()
						.filter(d -> d.shader() != SWBShaders.getDesaturateProgram())
						.mapToInt(d -> d.vertices().size() / 4).sum();
				System.out.println("  wall quads in the last frame: " + quads + ", hearts SaturationLevel: "
						+ SWBShaders.getDesaturateProgram().method_34582("SaturationLevel").value);
				reports.put(tick + 10, "10 ticks after crossing " + (outside ? "out" : "in"));
				reports.put(tick + 50, "50 ticks after crossing " + (outside ? "out" : "in"));
			}
			String after = reports.remove(tick);
			if (after != null) {
				float before = player.method_6032();
				player.method_6025(1);
				System.out.println("  " + after + ": x=" + player.x
						+ " desolation=" + (player.method_6112(SWBEffects.DESOLATION) != null)
						+ " healed=" + (player.method_6032() > before));
			}
		}
	}
}
