// Stand-in for the Bukkit API (see README.md): the dye colours CalteRo names.
package org.bukkit;

public enum DyeColor {
	WHITE, BLACK
}
