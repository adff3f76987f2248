// Stand-in for a Minecraft server running one plugin: it loads the plugin that plugin.yml on the
// classpath names into a server with one world, "world", and plays the server's part around it.
// Started on its own (main), it reads console commands from standard input until "stop".
package org.bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final List<World> worlds = new ArrayList<>();
	private final List<Player> players = new ArrayList<>();
	private final List<Recipe> recipes = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private JavaPlugin plugin;

	public Server() {
		Bukkit.setServer(this);
		createWorld("world");
	}

	public static void main(String[] args) throws IOException {
		Server server = start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			if (!line.trim().isEmpty()) {
				server.dispatchCommand(server.getConsoleSender(), line);
			}
		}
		server.disablePlugin();
	}

	/** A new server with its world, and the plugin of plugin.yml enabled in it. */
	public static Server start() {
		Server server = new Server();
		server.enablePlugin();
		return server;
	}

	public JavaPlugin enablePlugin() {
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			Map<String, Object> description = new Yaml().load(in);
			plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
			plugin.init(this, description);
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot load the plugin of plugin.yml", e);
		}
		plugin.onEnable();
		return plugin;
	}

	/** Disables the plugin, ending its tasks and listeners as the server does. */
	public void disablePlugin() {
		plugin.onDisable();
		scheduler.cancelTasks(plugin);
		pluginManager.unregisterEvents(plugin);
	}

	public JavaPlugin getPlugin() {
		return plugin;
	}

	public World createWorld(String name) {
		World world = new World(name);
		worlds.add(world);
		return world;
	}

	public World getWorld(String name) {
		for (World world : worlds) {
			// Names are compared case-sensitively here; Bukkit's world lookup ignores case.
			if (world.getName().equals(name)) {
				return world;
			}
		}
		return null;
	}

	public List<World> getWorlds() {
		return worlds;
	}

	public Player addPlayer(String name, Location location) {
		Player player = new Player(name, location);
		players.add(player);
		return player;
	}

	public List<Player> getOnlinePlayers() {
		return players;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			scheduler.tick();
		}
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	/** Runs a command line, such as "weedreload" or "/weedgive x", as typed by the sender. */
	public void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split(" +");
		PluginCommand command = plugin.getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"help\" for help.");
			return;
		}
		String[] args = new String[words.length - 1];
		System.arraycopy(words, 1, args, 0, args.length);
		command.execute(sender, words[0], args);
	}

	/**
	 * Bukkit returns the number of recipients and tells only those with the broadcast permission.
	 * This stub returns nothing and tells every player.
	 */
	public void broadcastMessage(String message) {
		System.out.println(message);
		for (Player player : players) {
			player.getMessages().add(message);
		}
	}

	public void addRecipe(Recipe recipe) {
		recipes.add(recipe);
	}

	public List<Recipe> getRecipes() {
		return recipes;
	}

	/**
	 * A viewer puts items in a crafting grid: the first recipe they match is prepared, the plugins
	 * hear of it, and the result the grid then shows is returned (null when nothing matches).
	 */
	public ItemStack craft(HumanEntity viewer, ItemStack... grid) {
		for (Recipe recipe : recipes) {
			if (recipe.matches(grid)) {
				CraftingInventory inventory = new CraftingInventory(grid, recipe.getResult());
				pluginManager.callEvent(new PrepareItemCraftEvent(inventory, recipe, viewer));
				return inventory.getResult();
			}
		}
		return null;
	}
}
