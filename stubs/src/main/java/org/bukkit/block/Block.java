// Stand-in for Bukkit's Block: a position of a world with its type, data and light levels.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x;
	private final int y;
	private final int z;
	private Material type = Material.AIR;
	private byte data;
	private byte lightFromBlocks;
	/**
	 * Light here is a stored value: 15 from the sky and 0 from blocks until setLight changes it.
	 * Bukkit works light out from the surroundings instead.
	 */
	private byte lightFromSky = 15;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x, y + face.getModY(), z);
	}

	public Material getType() {
		return type;
	}

	public int getTypeId() {
		return type.getId();
	}

	public byte getData() {
		return data;
	}

	/** A new type starts with data 0. */
	public void setType(Material type) {
		this.type = type;
		this.data = 0;
	}

	public void setData(byte data) {
		this.data = data;
	}

	public byte getLightFromBlocks() {
		return lightFromBlocks;
	}

	public byte getLightFromSky() {
		return lightFromSky;
	}

	public void setLight(int fromBlocks, int fromSky) {
		lightFromBlocks = (byte) fromBlocks;
		lightFromSky = (byte) fromSky;
	}
}
