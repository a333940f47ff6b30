// Stand-in for the Bukkit API (see README.md): the 1.12 materials CalteRo names.
package org.bukkit;

public enum Material {
	AIR, ARROW, BANNER, BARRIER, DARK_OAK_DOOR_ITEM, GRASS, INK_SACK, NAME_TAG, PAPER, SIGN, SIGN_POST, SKULL_ITEM, WOOL
}
