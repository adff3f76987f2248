// Stand-in for Bukkit's BlockFace: the two faces the plugins step through.
package org.bukkit.block;

public enum BlockFace {
	UP(1), DOWN(-1);

	private final int modY;

	BlockFace(int modY) {
		this.modY = modY;
	}

	public int getModY() {
		return modY;
	}
}
