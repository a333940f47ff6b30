// Stand-in for the Bukkit API (see README.md): tooltip lines an item hides.
package org.bukkit.inventory;

public enum ItemFlag {
	HIDE_ATTRIBUTES, HIDE_POTION_EFFECTS
}
