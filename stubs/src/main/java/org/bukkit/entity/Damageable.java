// Stand-in for Bukkit's Damageable: an entity with health.
package org.bukkit.entity;

import org.bukkit.Location;

public abstract class Damageable extends Entity {
	public Damageable(Location location) {
		super(location);
	}

	public abstract void setHealth(double health);
}
