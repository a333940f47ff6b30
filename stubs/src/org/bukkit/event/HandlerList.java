// Stand-in for the Bukkit API (see README.md): the stand-in PluginManager finds the handlers itself.
package org.bukkit.event;

public class HandlerList {
}
