// Stand-in for the Bukkit API (see README.md): a class with @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
