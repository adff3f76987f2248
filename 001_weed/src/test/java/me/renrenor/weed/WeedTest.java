package me.renrenor.weed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.inventory.Recipe;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WeedTest {
	private Server server;

	@BeforeEach
	void start() {
		File[] files = new File("plugins/Weed").listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		server = Server.start();
	}

	@Test
	void enablingWritesTheConfigAndRegistersAWeedPerEntry() {
		assertTrue(new File("plugins/Weed/config.yml").exists());
		List<String> names = new ArrayList<>();
		for (Recipe recipe : server.getRecipes()) {
			names.add(recipe.getResult().getItemMeta().getDisplayName());
		}
		assertEquals(Arrays.asList("§2§lHaze", "§2§lKush"), names);
	}
}
