// Stand-in for the Bukkit API (see README.md): how a slot was clicked.
package org.bukkit.event.inventory;

public enum ClickType {
	LEFT, RIGHT, SHIFT_LEFT, NUMBER_KEY;

	public boolean isRightClick() {
		return this == RIGHT;
	}

	public boolean isShiftClick() {
		return this == SHIFT_LEFT;
	}

	public boolean isKeyboardClick() {
		return this == NUMBER_KEY;
	}
}
