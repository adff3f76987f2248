/*
 * Checks the burning version of the plugin. A dropped weed set on fire gives its configured
 * effects, after their delays, to players within three blocks in the same world. The reload
 * command rebuilds those effects from the edited config. Tests start from an empty plugins/Weed
 * folder so the default Haze and Kush entries are written, and reloads made from the console have
 * their printed reply captured.
 */
package me.renrenor.weed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.inventory.Recipe;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WeedTest {
	private static final Path CONFIG = Paths.get("plugins/Weed/config.yml");
	private Server server;
	private World world;

	@BeforeEach
	void start() {
		File[] files = new File("plugins/Weed").listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		server = Server.start();
		world = server.getWorld("world");
	}

	/**
	 * Drops the named weed at the origin and fires a combust event on it. An unknown name does
	 * nothing.
	 */
	private void burn(String name) {
		for (Recipe recipe : server.getRecipes()) {
			if (("§2§l" + name).equals(recipe.getResult().getItemMeta().getDisplayName())) {
				server.getPluginManager().callEvent(new EntityCombustEvent(world.dropItem(new Location(world, 0, 64, 0), recipe.getResult())));
				return;
			}
		}
	}

	private List<PotionEffectType> types(Player player) {
		List<PotionEffectType> types = new ArrayList<>();
		for (PotionEffect effect : player.getActivePotionEffects()) {
			types.add(effect.getType());
		}
		return types;
	}

	/**
	 * Edits the config text, then runs weedreload as the console with System.out swapped for a
	 * buffer, because the console's reply is printed there. The finally block puts the stream back
	 * even if the command throws, and the trimmed output is returned.
	 */
	private String reloadFromTheConsole(String edit, String replacement) throws IOException {
		String config = new String(Files.readAllBytes(CONFIG), StandardCharsets.UTF_8);
		Files.write(CONFIG, config.replace(edit, replacement).getBytes(StandardCharsets.UTF_8));
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		System.setOut(new PrintStream(console, true, "UTF-8"));
		try {
			server.dispatchCommand(server.getConsoleSender(), "weedreload");
		} finally {
			System.setOut(out);
		}
		return new String(console.toByteArray(), StandardCharsets.UTF_8).trim();
	}

	@Test
	void enablingWritesTheConfigAndRegistersAWeedPerEntry() {
		assertTrue(Files.exists(CONFIG));
		List<String> names = new ArrayList<>();
		for (Recipe recipe : server.getRecipes()) {
			names.add(recipe.getResult().getItemMeta().getDisplayName());
		}
		assertEquals(Arrays.asList("§2§lHaze", "§2§lKush"), names);
	}

	@Test
	void burningAWeedGivesItsOwnEffectsWithinThreeBlocksAfterTheirDelays() {
		// Near is exactly three blocks straight up and Far is 3.1, so height counts toward the
		// range and the edge is included. Nether has the origin's coordinates but is in another
		// world.
		Player nether = server.addPlayer("Nether", new Location(server.createWorld("world_nether"), 0, 64, 0));
		Player near = server.addPlayer("Near", new Location(world, 0, 67, 0));
		Player far = server.addPlayer("Far", new Location(world, 0, 67.1, 0));
		burn("Haze");
		// 7 * 7 * 7 = 343 smoke effects, the number of blocks in a cube reaching three blocks each
		// way from the item.
		assertEquals(7 * 7 * 7, Collections.frequency(world.getEffects(), Effect.SMOKE));
		// SPEED is there after 59 ticks, and JUMP joins on tick 60 with a duration of 400.
		server.tick(59);
		assertEquals(Collections.singletonList(PotionEffectType.SPEED), types(near));
		server.tick(1);
		assertEquals(Arrays.asList(PotionEffectType.SPEED, PotionEffectType.JUMP), types(near));
		assertEquals(400, near.getActivePotionEffects().get(1).getDuration());
		assertTrue(far.getActivePotionEffects().isEmpty() && nether.getActivePotionEffects().isEmpty());
	}

	@Test
	void reloadRebuildsTheTablesAndAnswersOnce() throws IOException {
		// The console gets the uncoloured reply. Swapping the JUMP entry for a HUNGER entry with
		// zeros in its middle fields makes that effect arrive within one tick.
		assertEquals("[Weed]Config reloaded...", reloadFromTheConsole("JUMP, 0, 3, 20", "HUNGER, 0, 0, 20"));
		Player admin = server.addPlayer("Admin", new Location(world, 0, 64, 0));
		admin.addPermission("weed.reload");
		// The admin's own reload gives exactly one coloured reply, checked below.
		server.dispatchCommand(admin, "weedreload");
		burn("Haze");
		server.tick(1);
		// Standing at the burn, the admin has SPEED and the new HUNGER after one tick, and no
		// JUMP.
		assertEquals(Arrays.asList(PotionEffectType.SPEED, PotionEffectType.HUNGER), types(admin));
		assertEquals(Collections.singletonList("§2[Weed] §fConfig reloaded..."), admin.getMessages());
	}

	@Test
	void reloadRefusesArgumentsAndPlayersWithoutThePermission() {
		Player admin = server.addPlayer("Admin", new Location(world, 0, 64, 0));
		admin.addPermission("weed.reload");
		server.dispatchCommand(admin, "weedreload now");
		Player guest = server.addPlayer("Guest", new Location(world, 0, 64, 0));
		server.dispatchCommand(guest, "weedreload");
		// An extra argument is refused, and a player without weed.reload is told so.
		assertEquals(Collections.singletonList("§2[Weed] §fToo many arguments!"), admin.getMessages());
		assertEquals(Collections.singletonList("§2[Weed] §fYou don't have permissions to do this!"), guest.getMessages());
	}

	@Test
	void deathChanceGivesItsMessageToThatDeathOnly() throws IOException {
		reloadFromTheConsole("DeathChance: false", "DeathChance: true");
		Player smoker = server.addPlayer("Smoker", new Location(world, 0, 64, 0));
		// The kill is random, so Kush is burned at the smoker's feet until the death message
		// appears, at most 3000 times.
		for (int i = 0; i < 3000 && !smoker.getMessages().contains("Smoker smoked to much weed..."); i++) {
			burn("Kush");
		}
		assertTrue(smoker.getMessages().contains("Smoker smoked to much weed..."));
		// A later ordinary death gets the plain message.
		smoker.setHealth(0);
		assertEquals("Smoker died", smoker.getMessages().get(smoker.getMessages().size() - 1));
	}
}
