// Stand-in for Bukkit's JavaPlugin: a plugin's description from plugin.yml, its commands and its
// config.yml in the data folder plugins/<name>.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin implements CommandExecutor {
	private Server server;
	private File configFile;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private FileConfiguration config;

	/** Called by the server before onEnable with the contents of plugin.yml. */
	public final void init(Server server, Map<?, ?> description) {
		this.server = server;
		configFile = new File("plugins/" + description.get("name"), "config.yml");
		Map<?, ?> declared = (Map<?, ?>) description.get("commands");
		if (declared != null) {
			for (Map.Entry<?, ?> command : declared.entrySet()) {
				Map<?, ?> details = (Map<?, ?>) command.getValue();
				String name = String.valueOf(command.getKey());
				commands.put(name, new PluginCommand(name, details == null ? null : (String) details.get("usage"), this));
			}
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return server;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	/** Loaded once; reloadConfig replaces it with a new object. */
	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			Configuration defaults = new Configuration(Configuration.read(bundled), null);
			if (!configFile.exists()) {
				config = new FileConfiguration(null, defaults);
				return;
			}
			try (InputStream in = new FileInputStream(configFile)) {
				config = new FileConfiguration(Configuration.read(in), defaults);
			}
		} catch (IOException e) {
			// A failed read throws here, unlike Bukkit, whose reloadConfig logs the error and goes
			// on without the file's values.
			throw new UncheckedIOException(e);
		}
	}

	/** Copies the bundled config.yml to the data folder, only when none is there. */
	public void saveDefaultConfig() {
		if (configFile.exists()) {
			return;
		}
		configFile.getParentFile().mkdirs();
		try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			Files.copy(bundled, configFile.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
