// Stand-in for MexDB, a file database of entries: each entry is an index with named values,
// kept in memory; push() writes them all to one file in the folder, which a new MexDB on the
// same folder and name reads back.
package com.xemsdoom.mexdb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

import com.xemsdoom.mexdb.system.Entry;

public class MexDB {
	private final File file;
	private final Map<String, Map<String, Object>> entries = new LinkedHashMap<>();

	public MexDB(String folder, String name) {
		file = new File(folder, name + ".yml");
		if (file.exists()) {
			try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
				Map<String, Map<String, Object>> stored = new Yaml().load(in);
				if (stored != null) {
					entries.putAll(stored);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public Set<String> getIndices() {
		return new LinkedHashSet<>(entries.keySet());
	}

	public String getString(String index, String key) {
		return String.valueOf(entries.get(index).get(key));
	}

	public int getInt(String index, String key) {
		return ((Number) entries.get(index).get(key)).intValue();
	}

	public double getDouble(String index, String key) {
		return ((Number) entries.get(index).get(key)).doubleValue();
	}

	public boolean getBoolean(String index, String key) {
		return (Boolean) entries.get(index).get(key);
	}

	public void setValue(String index, String key, Object value) {
		entries.get(index).put(key, value);
	}

	public void addEntry(Entry entry) {
		entries.put(entry.getIndex(), entry.getValues());
	}

	public void removeEntry(String index) {
		entries.remove(index);
	}

	public void push() {
		file.getParentFile().mkdirs();
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml().dump(entries, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
