// Stand-in for the Bukkit API (see README.md): YAML values read by dotted path ("MySQL.Host").
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

	private final Map<?, ?> values;

	public ConfigurationSection(Map<?, ?> values) {
		this.values = values == null ? new LinkedHashMap<>() : values;
	}

	public Object get(String path) {
		int dot = path.indexOf('.');
		if(dot < 0) return values.get(path);
		Object section = values.get(path.substring(0, dot));
		return section instanceof Map ? new ConfigurationSection((Map<?, ?>) section).get(path.substring(dot + 1)) : null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<?, ?>) value) : null;
	}

	/** The keys of this section; only the shallow form (deep false) is served here. */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		for(Object key : values.keySet()) keys.add(String.valueOf(key));
		return keys;
	}
}
