// Stand-in for the Bukkit API (see README.md): tasks run once their tick comes; ticks pass
// only when the stand-in's start lets them (its "wait" line).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private long tick;
	private final List<Task> tasks = new ArrayList<>();

	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return runTaskLater(plugin, task, 0);
	}

	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		Task scheduled = new Task(task, tick + Math.max(1, delay));
		tasks.add(scheduled);
		return scheduled;
	}

	public void advance(long ticks) {
		for(long i = 0; i < ticks; i++) {
			tick++;
			for(Task task : new ArrayList<>(tasks)) {
				if(task.due > tick) continue;
				tasks.remove(task);
				task.runnable.run();
			}
		}
	}

	private static class Task implements BukkitTask {

		private final Runnable runnable;
		private final long due;

		private Task(Runnable runnable, long due) {
			this.runnable = runnable;
			this.due = due;
		}
	}
}
