// Stand-in for Bukkit's static access point: hands out the one running stand-in Server.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server server) {
		// This stub replaces any earlier server, unlike Bukkit, whose setServer throws once a
		// server is set.
		Bukkit.server = server;
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static void broadcastMessage(String message) {
		server.broadcastMessage(message);
	}
}
