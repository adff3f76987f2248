// Stand-in for MexDB's Entry: an index and the values stored under it.
package com.xemsdoom.mexdb.system;

import java.util.LinkedHashMap;
import java.util.Map;

import com.xemsdoom.mexdb.exception.EmptyIndexException;

public class Entry {
	private final String index;
	private final Map<String, Object> values = new LinkedHashMap<>();

	public Entry(String index) throws EmptyIndexException {
		if (index == null || index.isEmpty()) {
			throw new EmptyIndexException();
		}
		this.index = index;
	}

	public void addValue(String key, Object value) {
		values.put(key, value);
	}

	public String getIndex() {
		return index;
	}

	public Map<String, Object> getValues() {
		return values;
	}
}
