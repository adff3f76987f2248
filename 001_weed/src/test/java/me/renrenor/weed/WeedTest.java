/*
 * Drives the plugin through Server's start, tick and event calls to check four things: recipe
 * registration, the effects of smoking and burning a weed, the weedreload command, and the
 * death-chance message. Each test begins from an empty plugins/Weed folder, so enabling writes the
 * default config whose Haze and Kush entries the tests rely on. Helpers find a weed by its
 * recipe's display name, equip a smoker with flint and steel, and fire a right-click. They can
 * also rewrite the config text and reload it as a permitted player. Effects are then read after
 * advancing the server by ticks.
 */
package me.renrenor.weed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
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
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WeedTest {
	/**
	 * Enabling writes this file. reloadAs edits it as plain text, so its search strings must match
	 * the default file as written.
	 */
	private static final Path CONFIG = Paths.get("plugins/Weed/config.yml");
	private Server server;
	private World world;

	/**
	 * Deleting the folder's files makes every enable write a fresh default config. listFiles gives
	 * null when the folder does not exist yet, and the loop condition allows for that.
	 */
	@BeforeEach
	void start() {
		File[] files = new File("plugins/Weed").listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		// start enables the plugin, so the config file and the recipes exist before any test body
		// runs, as the first test checks.
		server = Server.start();
		world = server.getWorld("world");
	}

	/**
	 * Finds the weed through the registered recipes by its display name, including the §2§l prefix
	 * the plugin adds. It sets the stack size so that tests can check a smoke uses up one item,
	 * and it fails the test when no recipe has that name.
	 */
	private ItemStack weed(String name, int amount) {
		for (Recipe recipe : server.getRecipes()) {
			ItemStack result = recipe.getResult();
			if (("§2§l" + name).equals(result.getItemMeta().getDisplayName())) {
				result.setAmount(amount);
				return result;
			}
		}
		throw new AssertionError("no recipe for " + name);
	}

	/**
	 * Places the player at the origin, which the smoke and burn distances are measured from. It
	 * adds flint and steel to the inventory because smokingNeedsFlintAndSteel shows smoking needs
	 * it.
	 */
	private Player smoker(ItemStack inHand) {
		Player smoker = server.addPlayer("Smoker", new Location(world, 0, 64, 0));
		smoker.setItemInHand(inHand);
		smoker.getInventory().addItem(new ItemStack(Material.FLINT_AND_STEEL, 1));
		return smoker;
	}

	private void smoke(Player smoker) {
		// A right-click in the air with no clicked block is what triggers smoking the item in
		// hand.
		server.getPluginManager().callEvent(new PlayerInteractEvent(smoker, Action.RIGHT_CLICK_AIR, null));
	}

	/**
	 * Keeps the order the effects are reported in, so assertions can tell which effect arrived
	 * first.
	 */
	private List<PotionEffectType> types(Player player) {
		List<PotionEffectType> types = new ArrayList<>();
		for (PotionEffect effect : player.getActivePotionEffects()) {
			types.add(effect.getType());
		}
		return types;
	}

	/**
	 * String.replace changes every match and leaves the text alone when there is none, so a wrong
	 * search string only shows up as a later failed assertion. The admin stands at (100, 64, 100),
	 * well away from the origin, and must receive the confirmation as its only message.
	 */
	private Player reloadAs(String edit, String replacement) throws IOException {
		String config = new String(Files.readAllBytes(CONFIG), StandardCharsets.UTF_8);
		Files.write(CONFIG, config.replace(edit, replacement).getBytes(StandardCharsets.UTF_8));
		Player admin = server.addPlayer("Admin", new Location(world, 100, 64, 100));
		admin.addPermission("weed.reload");
		server.dispatchCommand(admin, "weedreload");
		assertEquals(Collections.singletonList("§a[WeedPlugin] §fConfig reloaded!"), admin.getMessages());
		return admin;
	}

	@Test
	void enablingWritesTheConfigAndRegistersAWeedPerEntry() {
		assertTrue(Files.exists(CONFIG));
		List<String> names = new ArrayList<>();
		for (Recipe recipe : server.getRecipes()) {
			names.add(recipe.getResult().getItemMeta().getDisplayName());
		}
		// One recipe per weed entry, in config order.
		assertEquals(Arrays.asList("§2§lHaze", "§2§lKush"), names);
		// LONG_GRASS with data 1 plus seeds is Haze's grid. The result keeps LONG_GRASS as its
		// type and carries the description and strength as lore.
		ItemStack haze = server.craft(null, new ItemStack(Material.LONG_GRASS, 1, (short) 1), new ItemStack(Material.SEEDS, 1));
		assertEquals(Material.LONG_GRASS, haze.getType());
		assertEquals(Arrays.asList("§7A light weed", "§8Strenght: 2"), haze.getItemMeta().getLore());
		assertEquals("§2§lKush", server.craft(null, new ItemStack(Material.INK_SACK, 1, (short) 2), new ItemStack(Material.LONG_GRASS, 1, (short) 1)).getItemMeta().getDisplayName());
	}

	@Test
	void smokingGivesTheEffectsToPlayersWithinOneBlockAfterTheirDelays() {
		// Two weeds in hand, so one smoke leaves one and a second smoke leaves none.
		Player smoker = smoker(weed("Haze", 2));
		// Near is exactly one block away and Far is 1.5, so the range includes its edge. Nether
		// has the smoker's coordinates but is in another world, so only players in the smoker's
		// world count.
		Player near = server.addPlayer("Near", new Location(world, 1, 64, 0));
		Player far = server.addPlayer("Far", new Location(world, 1.5, 64, 0));
		Player nether = server.addPlayer("Nether", new Location(server.createWorld("world_nether"), 0, 64, 0));
		smoke(smoker);
		assertTrue(world.getEffects().contains(Effect.SMOKE));
		assertEquals(1, smoker.getItemInHand().getAmount());
		// After 59 ticks only SPEED has arrived, and JUMP lands on tick 60, which separates the
		// two delays.
		server.tick(59);
		assertEquals(Collections.singletonList(PotionEffectType.SPEED), types(near));
		server.tick(1);
		assertEquals(Arrays.asList(PotionEffectType.SPEED, PotionEffectType.JUMP), types(smoker));
		// Index 1 is JUMP, going by the arrival order checked above.
		PotionEffect jump = near.getActivePotionEffects().get(1);
		assertEquals(400, jump.getDuration());
		assertEquals(0, jump.getAmplifier());
		assertEquals(600, near.getActivePotionEffects().get(0).getDuration());
		assertEquals(1, near.getActivePotionEffects().get(0).getAmplifier());
		assertTrue(far.getActivePotionEffects().isEmpty());
		assertTrue(nether.getActivePotionEffects().isEmpty());
		// With one weed left, this smoke uses the last one and the hand holds air.
		smoke(smoker);
		assertEquals(Material.AIR, smoker.getItemInHand().getType());
	}

	@Test
	void smokingNeedsFlintAndSteel() {
		// Built without the smoker helper, so the inventory has no flint and steel.
		Player smoker = server.addPlayer("Smoker", new Location(world, 0, 64, 0));
		smoker.setItemInHand(weed("Haze", 2));
		smoke(smoker);
		server.tick(100);
		// Even after 100 ticks nothing is used up, no effect is given and no smoke is shown.
		assertEquals(2, smoker.getItemInHand().getAmount());
		assertTrue(smoker.getActivePotionEffects().isEmpty());
		assertTrue(world.getEffects().isEmpty());
	}

	@Test
	void burningWeedGivesItsEffectsWithinThreeBlocks() {
		// Three blocks from the dropped item is inside the range and 3.1 is outside, so burning
		// reaches three blocks where smoking reached one.
		Player near = server.addPlayer("Near", new Location(world, 3, 64, 0));
		Player far = server.addPlayer("Far", new Location(world, 3.1, 64, 0));
		// Burning starts from a combust event on a Kush item dropped at the origin; no player
		// takes part.
		server.getPluginManager().callEvent(new EntityCombustEvent(world.dropItem(new Location(world, 0, 64, 0), weed("Kush", 1))));
		assertTrue(world.getEffects().contains(Effect.SMOKE));
		server.tick(100);
		assertEquals(Arrays.asList(PotionEffectType.SLOW, PotionEffectType.CONFUSION), types(near));
		assertTrue(far.getActivePotionEffects().isEmpty());
	}

	@Test
	void reloadReadsTheEditedConfig() throws IOException {
		// Inserts a Skunk entry right under the Weeds header. Its one effect has zeros in the
		// middle fields, and the smoker already has it after a single tick.
		reloadAs("Weeds:\n", "Weeds:\n  Skunk:\n    Name: Skunk\n    Description: New\n    Strenght: Mild\n    CraftItem: 338\n    Effects:\n    - HUNGER, 0, 0, 5\n");
		// Crafting the new entry's grid shows the reload also registered its recipe.
		ItemStack skunk = server.craft(null, new ItemStack(Material.LONG_GRASS, 1, (short) 1), new ItemStack(Material.SUGAR_CANE, 1));
		assertEquals("§2§lSkunk", skunk.getItemMeta().getDisplayName());
		Player smoker = smoker(skunk);
		smoke(smoker);
		server.tick(1);
		assertEquals(Collections.singletonList(PotionEffectType.HUNGER), types(smoker));
	}

	@Test
	void reloadAnswersOnlyPlayersWithThePermissionAndNoArguments() {
		Player admin = server.addPlayer("Admin", new Location(world, 0, 64, 0));
		admin.addPermission("weed.reload");
		// An argument is refused with a message even when the sender has the permission.
		server.dispatchCommand(admin, "weedreload now");
		assertEquals(Collections.singletonList("§a[WeedPlugin] §fToo many arguments."), admin.getMessages());
		Player guest = server.addPlayer("Guest", new Location(world, 0, 64, 0));
		// Without weed.reload the guest gets no reply at all.
		server.dispatchCommand(guest, "weedreload");
		assertTrue(guest.getMessages().isEmpty());
		server.dispatchCommand(server.getConsoleSender(), "weedreload");
		// The console's reload adds nothing to the admin, who still has only the one reply.
		assertEquals(1, admin.getMessages().size());
	}

	@Test
	void deathChanceKillsWithItsOwnMessageOnlyOnce() throws IOException {
		// DeathChance is off in the default config.
		reloadAs("DeathChance: false", "DeathChance: true");
		Player smoker = smoker(weed("Haze", 64));
		// The kill is random, so the smoke repeats with a fresh 64-stack until the death message
		// appears. The 5000-try cap makes an unlucky run fail instead of looping forever.
		for (int i = 0; i < 5000 && !smoker.getMessages().contains("Smoker smoked to much weed..."); i++) {
			smoker.setItemInHand(weed("Haze", 64));
			smoke(smoker);
		}
		assertTrue(smoker.getMessages().contains("Smoker smoked to much weed..."));
		// A later ordinary death must get the plain message, so the custom message belongs only to
		// the weed death.
		smoker.setHealth(0);
		assertEquals("Smoker died", smoker.getMessages().get(smoker.getMessages().size() - 1));
	}
}
