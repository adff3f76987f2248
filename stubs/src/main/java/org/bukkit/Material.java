// Stand-in for Bukkit's Material: the materials the plugins name, with their legacy numeric ids.
package org.bukkit;

public enum Material {
	AIR(0), LONG_GRASS(31), CROPS(59), SOIL(60), DOUBLE_PLANT(175), FLINT_AND_STEEL(259), STICK(280), SEEDS(295),
	BUCKET(325), WATER_BUCKET(326), REDSTONE(331), SUGAR_CANE(338), PAPER(339), INK_SACK(351), COOKIE(357), BLAZE_ROD(369);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
