// Stand-in for the Bukkit API (see README.md): a loaded plugin.
package org.bukkit.plugin;

public interface Plugin {

	String getName();
}
