// Stand-in for Bukkit's PotionEffectType: the types the plugins name.
package org.bukkit.potion;

public enum PotionEffectType {
	SPEED, SLOW, FAST_DIGGING, SLOW_DIGGING, INCREASE_DAMAGE, HEAL, JUMP, CONFUSION, WATER_BREATHING, BLINDNESS, HUNGER,
	WEAKNESS, SATURATION, NIGHT_VISION;

	/** The type of that name, ignoring case, or null. */
	public static PotionEffectType getByName(String name) {
		// Null gives null; Bukkit throws.
		for (PotionEffectType type : values()) {
			if (type.name().equalsIgnoreCase(name)) {
				return type;
			}
		}
		return null;
	}
}
