/*
 * Exercises the growing version of the plugin. Seeds, joints, papes, tips, a gage, a feminizer and
 * a spacecookie are crafted under per-item permissions. Planted seeds are stored in the static
 * Weed.db under the block's index and grown by a timer. Harvesting, smoking, watering and the gage
 * are driven by block and interact events. DevMode, switched on by rewriting the config and
 * reloading it, makes each growth run come every 60 ticks; without it the first change takes at
 * least 24000 ticks. Each test starts with no config or plants_database.yml left from an earlier
 * test.
 */
package me.renrenor.weed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xemsdoom.mexdb.exception.EmptyIndexException;
import com.xemsdoom.mexdb.system.Entry;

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
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WeedTest {
	private static final Path CONFIG = Paths.get("plugins/Weed/config.yml");
	/**
	 * The index a plant at the crop block is stored under: the x, y and z of (0, 64, 0) and the
	 * world name, joined by colons.
	 */
	private static final String INDEX = "0:64:0:world";
	private Server server;
	private World world;
	/**
	 * The plant's block. The farmland under it is at y 63, and a grown plant's upper half is at y
	 * 65.
	 */
	private Block crop;

	/**
	 * Clears the config and the plants database left by an earlier test. listFiles gives null when
	 * the folder is missing, and the loop condition allows for that.
	 */
	@BeforeEach
	void start() {
		File[] files = new File("plugins/Weed").listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		server = Server.start();
		world = server.getWorld("world");
		crop = world.getBlockAt(0, 64, 0);
	}

	/**
	 * Only rewrites the file; the plugin sees the change after reloadConfig or weedreload. Every
	 * match is replaced, and nothing happens when there is no match.
	 */
	private void editConfig(String edit, String replacement) throws IOException {
		String config = new String(Files.readAllBytes(CONFIG), StandardCharsets.UTF_8);
		Files.write(CONFIG, config.replace(edit, replacement).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * With DevMode on, growth advances one run every 60 ticks, as the growth tests show.
	 * reloadConfig is called directly, so no command reply is involved.
	 */
	private void devMode() throws IOException {
		editConfig("DevMode: false", "DevMode: true");
		server.getPlugin().reloadConfig();
	}

	/**
	 * Returns the recipe result whose name carries the §2§l prefix, and fails the test when there
	 * is none.
	 */
	private ItemStack item(String name) {
		for (Recipe recipe : server.getRecipes()) {
			if (("§2§l" + name).equals(recipe.getResult().getItemMeta().getDisplayName())) {
				return recipe.getResult();
			}
		}
		throw new AssertionError("no recipe for " + name);
	}

	/**
	 * Makes one item of the given type, with the data value as its durability.
	 */
	private ItemStack stack(Material type, int data) {
		return new ItemStack(type, 1, (short) data);
	}

	/**
	 * Builds a harvest-shaped item by hand: sugar cane with data 1, the given name, and sativa,
	 * indica and THC lore. This lets joint and cookie grids be crafted without growing a plant,
	 * and the crafting test checks that this lore carries over to the joint.
	 */
	private ItemStack pureWeed(String name) {
		ItemStack weed = stack(Material.SUGAR_CANE, 1);
		ItemMeta meta = weed.getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(Arrays.asList("§7Sativa: 70% Indica: 30%", "§8THC: 20.6%"));
		weed.setItemMeta(meta);
		return weed;
	}

	/**
	 * Players stand on the x axis at y 64, so x alone gives the distance from the crop and the
	 * smoke at the origin.
	 */
	private Player player(String name, double x, ItemStack inHand, String... permissions) {
		Player player = server.addPlayer(name, new Location(world, x, 64, 0));
		player.setItemInHand(inHand);
		for (String permission : permissions) {
			player.addPermission(permission);
		}
		return player;
	}

	/**
	 * Returns the event so a test can read back whether it ended up cancelled.
	 */
	private Event call(Event event) {
		server.getPluginManager().callEvent(event);
		return event;
	}

	/**
	 * Sets the farmland below with the moisture as its data byte, makes the crop block CROPS, and
	 * fires the place event with the seed item, which stores the plant. Because CROPS is set here,
	 * calling plant again resets a block that has grown or turned to grass.
	 */
	private void plant(String seeds, int moisture) {
		world.getBlockAt(0, 63, 0).setType(Material.SOIL);
		world.getBlockAt(0, 63, 0).setData((byte) moisture);
		crop.setType(Material.CROPS);
		call(new BlockPlaceEvent(crop, item(seeds)));
	}

	/**
	 * Only a lower bound on the count is checked, so extra effects pass. Every effect must still
	 * have exactly that amplifier and a duration from shortest to longest inclusive, and the
	 * player's name labels a failed count.
	 */
	private void assertEffects(Player player, int count, int amplifier, int shortest, int longest) {
		assertTrue(player.getActivePotionEffects().size() >= count, player.getName());
		for (PotionEffect effect : player.getActivePotionEffects()) {
			assertEquals(amplifier, effect.getAmplifier());
			assertTrue(effect.getDuration() >= shortest && effect.getDuration() <= longest);
		}
	}

	@Test
	void enablingWritesTheConfigAndRegistersEveryItem() {
		assertTrue(Files.exists(CONFIG));
		List<String> names = new ArrayList<>();
		for (Recipe recipe : server.getRecipes()) {
			names.add(recipe.getResult().getItemMeta().getDisplayName());
		}
		// The five fixed items come first, then seeds, feminised seeds and a joint for each seed
		// entry.
		assertEquals(Arrays.asList("§2§lSpacecookie", "§2§lFeminizer", "§2§lTip", "§2§lPapes", "§2§lGage", "§2§lHaze Seeds", "§2§lHaze Seeds Feminised", "§2§lHaze Joint", "§2§lKush Seeds", "§2§lKush Seeds Feminised", "§2§lKush Joint"), names);
		assertEquals("§8THC: 18.5%", item("Haze Seeds").getItemMeta().getLore().get(1));
	}

	@Test
	void reloadReadsTheEditedSeeds() throws IOException {
		// Inserts a Skunk seed entry right under the Seeds header.
		editConfig("Seeds:\n", "Seeds:\n  Skunk:\n    Name: Skunk\n    Sativa,Indica: 50,50\n    THC: 12\n    CraftItem: 338\n");
		Player admin = player("Admin", 0, stack(Material.AIR, 0), "weed.reload");
		server.dispatchCommand(admin, "weedreload");
		// The reply opens with a run of text lines, whose first line is checked here. The
		// confirmation comes 14th, at index 13.
		assertEquals("§a[WeedPlugin] §f           W", admin.getMessages().get(0));
		assertEquals("§a[WeedPlugin] §fConfig reloaded!", admin.getMessages().get(13));
		// Seeds crafted with sugar cane now make Skunk Seeds, so the reload registered the new
		// entry's recipes.
		assertEquals("§2§lSkunk Seeds", server.craft(admin, stack(Material.SEEDS, 0), stack(Material.SUGAR_CANE, 0)).getItemMeta().getDisplayName());
	}

	@Test
	void commandsAnswerAsTheirPermissionsAndArgumentsAllow() {
		Player admin = player("Admin", 0, stack(Material.AIR, 0), "weed.reload");
		// With weed.reload, an extra argument is refused. weedgive with no arguments answers with
		// its usage line.
		server.dispatchCommand(admin, "weedreload now");
		server.dispatchCommand(admin, "weedgive");
		assertEquals(Arrays.asList("§a[WeedPlugin] §fToo many arguments.", "/weedgive <player> <item>"), admin.getMessages());
		Player guest = player("Guest", 0, stack(Material.AIR, 0));
		// The guest gets no reply, and the console's reply reaches no player, so the admin's count
		// stays at two.
		server.dispatchCommand(guest, "weedreload");
		server.dispatchCommand(server.getConsoleSender(), "weedreload");
		assertEquals(Collections.emptyList(), guest.getMessages());
		assertEquals(2, admin.getMessages().size());
	}

	@Test
	void craftingNeedsEachItemsPermission() {
		ItemStack papes = stack(Material.PAPER, 2);
		ItemStack redstone = stack(Material.REDSTONE, 0);
		// Each grid is crafted under the permission at the same index below: feminizer, tip,
		// cookie, papes and gage. The last grid is the joint, made from papes, a tip and two pure
		// Haze.
		ItemStack[][] grids = {{stack(Material.BUCKET, 0), stack(Material.INK_SACK, 9)}, {stack(Material.PAPER, 0)},
				{stack(Material.COOKIE, 0), stack(Material.SUGAR_CANE, 0)}, {papes, papes, papes},
				{redstone, redstone, redstone, redstone, stack(Material.STICK, 0), redstone, redstone, redstone, redstone},
				{papes, papes, papes, stack(Material.PAPER, 1), pureWeed("§2§lHaze"), pureWeed("§2§lHaze"), papes, papes, papes}};
		String[] permissions = {"feminizer", "tip", "cookie", "papes", "gage", "joint"};
		Player crafter = player("Crafter", 0, stack(Material.AIR, 0));
		// Permissions pile up across the loop, so each first craft is refused while every earlier
		// permission is already held. That shows the new permission is needed for its grid, but
		// not that the earlier ones are unneeded.
		for (int i = 0; i < grids.length; i++) {
			assertEquals(Material.AIR, server.craft(crafter, grids[i]).getType(), permissions[i]);
			crafter.addPermission("weed.craft." + permissions[i]);
			assertNotEquals(Material.AIR, server.craft(crafter, grids[i]).getType(), permissions[i]);
		}
		ItemStack joint = server.craft(crafter, grids[5]);
		// The joint copies the pure weed's sativa, indica and THC lore.
		assertEquals(Arrays.asList("§7Sativa: 70% Indica: 30%", "§8THC: 20.6%"), joint.getItemMeta().getLore());
		// Plain sugar cane makes the cookie above, but the named pure weed in its place gives
		// nothing, even with weed.craft.cookie.
		assertEquals(Material.AIR, server.craft(crafter, stack(Material.COOKIE, 0), pureWeed("§2§lHaze")).getType());
	}

	@Test
	void plantingStoresThePlantAndStartsItsTimer() {
		// Feminised Haze seeds on fully wet farmland.
		plant("Haze Seeds Feminised", 7);
		assertTrue(new File("plugins/Weed/plants_database.yml").exists());
		assertEquals("Haze", Weed.db.getString(INDEX, "configname"));
		assertEquals("§2§lHaze", Weed.db.getString(INDEX, "displayname"));
		// Sativa 70, indica 30 and THC 18.5 come from the seed's entry; the other stored values
		// are data 1, size 0 for a new plant, and the feminised flag.
		assertEquals(Arrays.asList(70, 30, 18.5, 1, 0, true), Arrays.asList(Weed.db.getInt(INDEX, "sativa"), Weed.db.getInt(INDEX, "indica"),
				Weed.db.getDouble(INDEX, "thc"), Weed.db.getInt(INDEX, "data"), Weed.db.getInt(INDEX, "size"), Weed.db.getBoolean(INDEX, "feminised")));
		// Outside DevMode nothing changes in the first 23999 ticks; by tick 35999 the plant has
		// become long grass.
		server.tick(23999);
		assertEquals(Material.CROPS, crop.getType());
		server.tick(12000);
		assertEquals(Material.LONG_GRASS, crop.getType());
		// An ordinary growth event on the plant is cancelled, so only the plugin's timer changes
		// it.
		assertTrue(((BlockGrowEvent) call(new BlockGrowEvent(crop))).isCancelled());
	}

	@Test
	void growthAdvancesAStageEachRunWithLightAndMoisture() throws IOException {
		devMode();
		// Each 60 ticks is one run. The first run takes size 0 to 1 and turns the block into long
		// grass with data 2.
		plant("Haze Seeds", 7);
		server.tick(60);
		assertEquals(Arrays.asList(Material.LONG_GRASS, (byte) 2, 1), Arrays.asList(crop.getType(), crop.getData(), Weed.db.getInt(INDEX, "size")));
		server.tick(60);
		// The second run makes a double plant with data 3 at size 2, with its upper half at y 65
		// given data 8.
		assertEquals(Arrays.asList(Material.DOUBLE_PLANT, (byte) 3, 2), Arrays.asList(crop.getType(), crop.getData(), Weed.db.getInt(INDEX, "size")));
		assertEquals((byte) 8, world.getBlockAt(0, 65, 0).getData());
		// THC rises from the seed's 18.5 to 19.1 on the second run and to 19.9 on the third, with
		// moisture 7 and the light left untouched.
		assertEquals(19.1, Weed.db.getDouble(INDEX, "thc"));
		server.tick(60);
		assertEquals(3, Weed.db.getInt(INDEX, "size"));
		assertEquals(19.9, Weed.db.getDouble(INDEX, "thc"));
	}

	@Test
	void dimLampLightLowersTheThc() throws IOException {
		devMode();
		// Moisture is 2 and the block's light is set to 10 and 5. Three runs end at THC 15.8,
		// against 19.9 for the same seeds with moisture 7 and untouched light.
		plant("Haze Seeds", 2);
		crop.setLight(10, 5);
		server.tick(180);
		assertEquals(15.8, Weed.db.getDouble(INDEX, "thc"));
	}

	@Test
	void plantsWithoutWetFarmlandTurnToGrass() throws IOException {
		devMode();
		// On dry farmland, one run leaves long grass with data 3 and the stored entry gone.
		plant("Haze Seeds", 0);
		server.tick(60);
		assertEquals(Arrays.asList(Material.LONG_GRASS, (byte) 3), Arrays.asList(crop.getType(), crop.getData()));
		assertFalse(Weed.db.getIndices().contains(INDEX));
		// Wet farmland that is then removed ends the same way, so the farmland has to stay under
		// the plant.
		plant("Haze Seeds", 7);
		world.getBlockAt(0, 63, 0).setType(Material.AIR);
		server.tick(60);
		assertEquals(Arrays.asList(Material.LONG_GRASS, (byte) 3), Arrays.asList(crop.getType(), crop.getData()));
		assertFalse(Weed.db.getIndices().contains(INDEX));
	}

	@Test
	void harvestDropsPureWeedOrSeedsOnlyWhenMature() throws IOException {
		devMode();
		plant("Haze Seeds", 7);
		// Breaking a plant at size 0 removes its entry and drops nothing.
		call(new BlockBreakEvent(crop));
		assertFalse(Weed.db.getIndices().contains(INDEX));
		assertTrue(world.getDrops().isEmpty());
		plant("Haze Seeds Feminised", 7);
		server.tick(180);
		// A break event that is already cancelled leaves the stored plant in place.
		Event refused = new BlockBreakEvent(crop);
		refused.setCancelled(true);
		call(refused);
		assertTrue(Weed.db.getIndices().contains(INDEX));
		// Breaking the upper half at y 65 of the grown feminised plant harvests it.
		call(new BlockBreakEvent(world.getBlockAt(0, 65, 0)));
		ItemStack weed = world.getDrops().get(0).getItemStack();
		// The harvest is sugar cane with data 1, the shape pureWeed builds. Its lore carries the
		// grown THC of 19.9 rather than the seed's 18.5.
		assertEquals(Arrays.asList(Material.SUGAR_CANE, (short) 1), Arrays.asList(weed.getType(), weed.getDurability()));
		assertTrue(weed.getItemMeta().getDisplayName().endsWith("§2§lHaze"));
		assertEquals(Arrays.asList("§7Sativa: 70% Indica: 30%", "§8THC: 19.9%"), weed.getItemMeta().getLore());
		assertFalse(Weed.db.getIndices().contains(INDEX));
		// Plants, grows three runs and breaks the lower block until the last drop is seeds, at
		// most 60 times. The first check reads the harvest dropped above.
		for (int i = 0; i < 60 && world.getDrops().get(world.getDrops().size() - 1).getItemStack().getType() != Material.SEEDS; i++) {
			plant("Haze Seeds", 7);
			server.tick(180);
			call(new BlockBreakEvent(crop));
		}
		ItemStack seeds = world.getDrops().get(world.getDrops().size() - 1).getItemStack();
		// Dropped seeds carry the entry's base THC of 18.5, not the grown plant's value.
		assertEquals("§2§lHaze Seeds", seeds.getItemMeta().getDisplayName());
		assertEquals(Arrays.asList("§7Sativa: 70% Indica: 30%", "§8THC: 18.5%"), seeds.getItemMeta().getLore());
	}

	@Test
	void smokingAJointGivesEffectsByItsThcWithinTwoAndAHalfBlocks() throws IOException {
		// The smoker has weed.smoke.Haze, and flint and steel is added next.
		Player smoker = player("Smoker", 0, item("Haze Joint"), "weed.smoke.Haze");
		smoker.getInventory().addItem(stack(Material.FLINT_AND_STEEL, 0));
		// Near at 2.5 blocks is inside the range and Far at 2.6 is outside.
		Player near = player("Near", 2.5, stack(Material.AIR, 0));
		Player far = player("Far", 2.6, stack(Material.AIR, 0));
		call(new PlayerInteractEvent(smoker, Action.RIGHT_CLICK_AIR, null));
		server.tick(1000);
		// The smoker and Near each get at least three effects, all with amplifier 1 and lasting
		// 200 to 380 ticks.
		assertEffects(smoker, 3, 1, 200, 380);
		assertEffects(near, 3, 1, 200, 380);
		assertTrue(far.getActivePotionEffects().isEmpty());
		assertEquals(Material.AIR, smoker.getItemInHand().getType());
		assertTrue(world.getSounds().contains(Sound.FIZZ) && world.getEffects().contains(Effect.SMOKE));
		// After Haze's 70,30 is changed to 10,0 and reloaded by a player at x 20, a smoke gives
		// one effect. So the number of effects follows those two values.
		editConfig("70,30", "10,0");
		server.dispatchCommand(player("Admin", 20, stack(Material.AIR, 0), "weed.reload"), "weedreload");
		// Lone stands at x 40, more than 2.5 blocks from every other player.
		Player lone = player("Lone", 40, item("Haze Joint"), "weed.smoke.Haze");
		lone.getInventory().addItem(stack(Material.FLINT_AND_STEEL, 0));
		call(new PlayerInteractEvent(lone, Action.RIGHT_CLICK_AIR, null));
		server.tick(1000);
		assertEquals(1, lone.getActivePotionEffects().size());
	}

	@Test
	void smokingNeedsThePermissionAndFlintAndSteelOutsideCreative() {
		// The guest has flint and steel but no permission, and the smoker has the permission but
		// no flint and steel. The guest gets no effects, and the smoker keeps the joint, whose
		// item type is STICK.
		Player guest = player("Guest", 0, item("Haze Joint"));
		guest.getInventory().addItem(stack(Material.FLINT_AND_STEEL, 0));
		Player smoker = player("Smoker", 0, item("Haze Joint"), "weed.smoke.Haze");
		call(new PlayerInteractEvent(guest, Action.RIGHT_CLICK_AIR, null));
		call(new PlayerInteractEvent(smoker, Action.RIGHT_CLICK_AIR, null));
		server.tick(1000);
		assertTrue(guest.getActivePotionEffects().isEmpty());
		assertEquals(Material.STICK, smoker.getItemInHand().getType());
		// In creative mode the smoke works without flint and steel and does not use up the joint.
		// The guest at the same spot gets the effects.
		smoker.setGameMode(GameMode.CREATIVE);
		call(new PlayerInteractEvent(smoker, Action.RIGHT_CLICK_AIR, null));
		server.tick(1000);
		assertEquals(Material.STICK, smoker.getItemInHand().getType());
		assertEffects(guest, 3, 1, 200, 380);
	}

	@Test
	void wateringRaisesMoistureByTwoUpToSeven() {
		Block soil = world.getBlockAt(0, 63, 0);
		soil.setType(Material.SOIL);
		Player guest = player("Guest", 0, stack(Material.WATER_BUCKET, 0));
		// Without weed.use.waterbucket the moisture stays 0.
		call(new PlayerInteractEvent(guest, Action.RIGHT_CLICK_BLOCK, soil));
		assertEquals(0, soil.getData());
		Player farmer = player("Farmer", 0, stack(Material.WATER_BUCKET, 0), "weed.use.waterbucket");
		List<Byte> moisture = new ArrayList<>();
		// The bucket is refilled before each use, because a use that waters the farmland empties
		// it.
		for (int i = 0; i < 5; i++) {
			farmer.setItemInHand(stack(Material.WATER_BUCKET, 0));
			call(new PlayerInteractEvent(farmer, Action.RIGHT_CLICK_BLOCK, soil));
			moisture.add(soil.getData());
		}
		// Each use adds 2 and stops at 7: 0 becomes 2, 4 and 6, then 6 + 2 is capped to 7, and a
		// use at 7 changes nothing.
		assertEquals(Arrays.asList((byte) 2, (byte) 4, (byte) 6, (byte) 7, (byte) 7), moisture);
		// The last use, at moisture 7, did not water, so the bucket stayed full.
		assertEquals(Material.WATER_BUCKET, farmer.getItemInHand().getType());
		soil.setData((byte) 0);
		// From moisture 0 the water is used and the bucket comes back empty.
		call(new PlayerInteractEvent(farmer, Action.RIGHT_CLICK_BLOCK, soil));
		assertEquals(Material.BUCKET, farmer.getItemInHand().getType());
		farmer.setGameMode(GameMode.CREATIVE);
		farmer.setItemInHand(stack(Material.WATER_BUCKET, 0));
		call(new PlayerInteractEvent(farmer, Action.RIGHT_CLICK_BLOCK, soil));
		// In creative mode the bucket stays full while the moisture goes from 2 to 4.
		assertEquals(Arrays.asList(Material.WATER_BUCKET, (byte) 4), Arrays.asList(farmer.getItemInHand().getType(), soil.getData()));
	}

	@Test
	void theGageReportsOnTheLowerBlockOfAPlant() {
		plant("Haze Seeds", 7);
		Player guest = player("Guest", 0, item("Gage"));
		// Without weed.use.gage the guest gets no reply.
		call(new PlayerInteractEvent(guest, Action.RIGHT_CLICK_BLOCK, crop));
		Player grower = player("Grower", 0, item("Gage"), "weed.use.gage");
		call(new PlayerInteractEvent(grower, Action.RIGHT_CLICK_BLOCK, crop));
		// Clicking the farmland below rather than the plant gives the hint line.
		call(new PlayerInteractEvent(grower, Action.RIGHT_CLICK_BLOCK, world.getBlockAt(0, 63, 0)));
		assertEquals(Collections.emptyList(), guest.getMessages());
		// A new plant on wet farmland reports Sown, with perfect brightness and moisture.
		assertEquals(Arrays.asList("§2[]=== Plant Information ===[]", "§2State: §c§cSown", "§2Brightness: §c§aPerfect", "§2Moisture: §c§aPerfect",
				"§cPlease click on the lower part of a weed plant."), grower.getMessages());
	}

	@Test
	void eatingASpacecookieGivesItsEffects() {
		Player eater = player("Eater", 0, stack(Material.AIR, 0));
		// Consuming the spacecookie gives at least four effects, all with amplifier 2 and lasting
		// 300 to 580 ticks.
		call(new PlayerItemConsumeEvent(eater, item("Spacecookie")));
		server.tick(1000);
		assertEffects(eater, 4, 2, 300, 580);
		// The indica list reached through wm holds these nine types in this order.
		assertEquals(Arrays.asList(PotionEffectType.CONFUSION, PotionEffectType.BLINDNESS, PotionEffectType.HEAL, PotionEffectType.SATURATION,
				PotionEffectType.NIGHT_VISION, PotionEffectType.HUNGER, PotionEffectType.SLOW, PotionEffectType.SLOW_DIGGING, PotionEffectType.WEAKNESS),
				((Weed) server.getPlugin()).wm.indica);
	}

	@Test
	void storedPlantsGrowOnAfterARestart() throws IOException, EmptyIndexException {
		devMode();
		// This entry names a world that is not loaded and holds only a size. It stays in the
		// database across the restart, and the plant at INDEX must still grow on.
		Entry elsewhere = new Entry("0:64:0:unloaded");
		elsewhere.addValue("size", 0);
		Weed.db.addEntry(elsewhere);
		plant("Haze Seeds", 7);
		server.tick(60);
		// Restarts the plugin with the plant stored at size 1; one more run makes it a size-2
		// double plant.
		server.disablePlugin();
		server.enablePlugin();
		server.tick(60);
		assertEquals(Material.DOUBLE_PLANT, crop.getType());
		assertEquals(2, Weed.db.getInt(INDEX, "size"));
	}
}
