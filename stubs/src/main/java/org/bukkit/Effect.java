// Stand-in for Bukkit's Effect: the world effects the plugins play.
package org.bukkit;

public enum Effect {
	SMOKE, MOBSPAWNER_FLAMES, BLAZE_SHOOT, ZOMBIE_DESTROY_DOOR
}
