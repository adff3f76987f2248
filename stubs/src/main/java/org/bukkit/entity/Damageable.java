// Stand-in for Bukkit's Damageable: an entity with health.
package org.bukkit.entity;

import org.bukkit.Location;

public class Damageable extends Entity {
	private double health = 20;

	public Damageable(Location location) {
		super(location);
	}

	public void setHealth(double health) {
		this.health = health;
	}

	public double getHealth() {
		return health;
	}
}
