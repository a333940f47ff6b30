/*
 * Adapts ActionHandler for actions that need only the player. handle ignores the inventory and the
 * event and calls execute.
 */
package io.caltero.inventories.icon;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public abstract class ClickAction implements ActionHandler {

    public abstract void execute(Player player);

    @Override
    public void handle(Inventory inventory, Player player, InventoryClickEvent event) {
        this.execute(player);
    }
}
