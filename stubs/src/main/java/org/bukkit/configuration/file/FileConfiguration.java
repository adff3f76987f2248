// Stand-in for Bukkit's FileConfiguration: the configuration a plugin loads from its config.yml.
package org.bukkit.configuration.file;

import java.util.Map;

import org.bukkit.configuration.Configuration;

public class FileConfiguration extends Configuration {
	private final Options options = new Options();

	public FileConfiguration(Map<?, ?> values, Configuration defaults) {
		super(values, defaults);
	}

	public Options options() {
		return options;
	}

	/** The stand-in never saves a configuration, so there are no defaults to copy into a file. */
	public static class Options {
		public Options copyDefaults(boolean value) {
			return this;
		}
	}
}
