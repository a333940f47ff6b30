// Stand-in for the Bukkit API (see README.md): a player clicked a slot of the open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends CancellableEvent {

	private final HumanEntity whoClicked;
	private final Inventory inventory;
	private final int slot;
	private final ClickType click;

	public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, int slot, ClickType click) {
		this.whoClicked = whoClicked;
		this.inventory = inventory;
		this.slot = slot;
		this.click = click;
	}

	public HumanEntity getWhoClicked() {
		return whoClicked;
	}

	public Inventory getInventory() {
		return inventory;
	}

	/** The stand-in's clicks all land in the open inventory. */
	public Inventory getClickedInventory() {
		return inventory;
	}

	public int getSlot() {
		return slot;
	}

	public ItemStack getCurrentItem() {
		return inventory.getItem(slot);
	}

	public ClickType getClick() {
		return click;
	}

	public boolean isShiftClick() {
		return click.isShiftClick();
	}
}
