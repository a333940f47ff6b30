/*
 * Holds one menu item, its slot and a set of click handlers that the listener runs when that slot
 * is clicked. addClickAction returns the icon so calls chain, and getClickActions gives a
 * read-only view.
 */
package io.caltero.inventories.icon;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

/**
 * A menu item placed at a slot, with the actions run when it is clicked.
 */
public class Icon {

    private ItemStack item;
    private int slot;
    private final Set<ActionHandler> actions = new HashSet<>();

    public Icon(ItemStack item, int slot) {
        this.item = item;
        this.slot = slot;
    }

    public Icon addClickAction(ActionHandler actionHandler) {
        // The handlers sit in a HashSet, so adding an equal handler twice keeps one copy, and they
        // run in no fixed order.
        Collections.addAll(actions, actionHandler);
        return this;
    }

    public ItemStack getItem() {
        return item;
    }

    public int getSlot() {
        return slot;
    }

    public Set<ActionHandler> getClickActions() {
        return Collections.unmodifiableSet(actions);
    }
}
