// Stand-in for the Bukkit API (see README.md): a configuration read from a file.
package org.bukkit.configuration.file;

import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {

	protected FileConfiguration(Map<?, ?> values) {
		super(values);
	}
}
