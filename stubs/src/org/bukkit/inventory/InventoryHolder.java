// Stand-in for the Bukkit API (see README.md): what an inventory belongs to.
package org.bukkit.inventory;

public interface InventoryHolder {

	Inventory getInventory();
}
