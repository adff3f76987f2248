// Stand-in for Bukkit's World: one Block object per position, and a record of the effects,
// sounds and dropped items that happened in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	private final Map<String, Block> blocks = new HashMap<>();
	private final List<Effect> effects = new ArrayList<>();
	private final List<Sound> sounds = new ArrayList<>();
	private final List<Item> drops = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		String key = x + "," + y + "," + z;
		Block block = blocks.get(key);
		if (block == null) {
			block = new Block(this, x, y, z);
			blocks.put(key, block);
		}
		return block;
	}

	public Block getBlockAt(Location location) {
		return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
	}

	/**
	 * Only records the effect and ignores the location and data, whereas Bukkit shows the effect
	 * to nearby players.
	 */
	public void playEffect(Location location, Effect effect, int data) {
		effects.add(effect);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		sounds.add(sound);
	}

	public Item dropItem(Location location, ItemStack item) {
		Item drop = new Item(location, new ItemStack(item));
		drops.add(drop);
		return drop;
	}

	/**
	 * Bukkit offsets a naturally dropped item a little at random, but here it lands exactly at the
	 * location, as with dropItem.
	 */
	public Item dropItemNaturally(Location location, ItemStack item) {
		return dropItem(location, item);
	}

	public List<Effect> getEffects() {
		return effects;
	}

	public List<Sound> getSounds() {
		return sounds;
	}

	public List<Item> getDrops() {
		return drops;
	}
}
