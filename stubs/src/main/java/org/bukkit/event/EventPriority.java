// Stand-in for Bukkit's EventPriority: handlers run in this order, lowest first.
package org.bukkit.event;

public enum EventPriority {
	/**
	 * Only two of Bukkit's six priorities.
	 */
	NORMAL, HIGHEST
}
