/*
 * Marks a menu inventory with one of four kinds. The click listener reads this kind to choose how
 * a click is handled, and getInventory returns null.
 */
package io.caltero.inventories.holder;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class MenuHolder implements InventoryHolder {

    private Type type;

    public MenuHolder(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public Inventory getInventory() {
        return null;
    }

    public enum Type {
        NORMAL, CONFIRM, INVITES, CLAN_PROFILE
    }
}
