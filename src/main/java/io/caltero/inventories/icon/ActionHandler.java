/*
 * Lets a menu icon react to a click, given the top inventory, the player and the click event.
 */
package io.caltero.inventories.icon;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public interface ActionHandler {

    void handle(Inventory inventory, Player player, InventoryClickEvent event);
}
