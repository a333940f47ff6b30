// Stand-in for the Bukkit API (see README.md): handlers run from LOWEST to NORMAL.
package org.bukkit.event;

public enum EventPriority {
	LOWEST, LOW, NORMAL
}
