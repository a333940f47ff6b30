/*
 * Marks a ranking inventory with the ranking it shows. The click listener uses this to find the
 * paged inventory behind it, and getInventory returns null.
 */
package io.caltero.inventories.holder;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class RankingHolder implements InventoryHolder {

    private Type type;

    public RankingHolder(Type type) {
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
        COINS, CLAN_KDR, PLAYER_KDR, MEMBERS
    }
}
