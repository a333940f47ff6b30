// Stand-in for the Bukkit API (see README.md): a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {
}
