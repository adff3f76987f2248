// Stand-in for Bukkit's Configuration: values read from YAML by dotted path; a value missing
// here is taken from the defaults (the plugin's bundled config.yml).
package org.bukkit.configuration;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class Configuration {
	private final Map<?, ?> values;
	private final Configuration defaults;

	public Configuration(Map<?, ?> values, Configuration defaults) {
		this.values = values == null ? new LinkedHashMap<>() : values;
		this.defaults = defaults;
	}

	/** Reads a YAML mapping; null when there is nothing to read. */
	public static Map<?, ?> read(InputStream in) {
		return in == null ? null : (Map<?, ?>) new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
	}

	private Object find(String path) {
		Object value = values;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	public Object get(String path) {
		Object value = find(path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public Configuration getConfigurationSection(String path) {
		Configuration sectionDefaults = defaults == null ? null : defaults.getConfigurationSection(path);
		Object value = find(path);
		return value instanceof Map ? new Configuration((Map<?, ?>) value, sectionDefaults) : sectionDefaults;
	}

	/** The keys in the order of the file. */
	public Set<String> getKeys(boolean deep) {
		// The deep flag is ignored, so only this section's top-level keys come back. In Bukkit,
		// deep true also lists nested keys as dotted paths.
		Set<String> keys = new LinkedHashSet<>();
		for (Object key : values.keySet()) {
			keys.add(String.valueOf(key));
		}
		return keys;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public List<?> getList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : null;
	}
}
