// Stand-in for the Bukkit API (see README.md): a player known by name.
package org.bukkit;

public interface OfflinePlayer {

	String getName();
}
