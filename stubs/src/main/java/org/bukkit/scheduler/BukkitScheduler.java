// Stands in for org.bukkit.scheduler.BukkitScheduler: runs tasks on the server's thread after a number of ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private record Task(long due, Runnable runnable) {
	}

	private final List<Task> tasks = new ArrayList<>();
	private long now;
	private int ids;

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable runnable, long delay) {
		tasks.add(new Task(now + delay, runnable));
		return ++ids;
	}

	/**
	 * Advances one tick and runs the tasks that are due; a task that throws is printed and skipped.
	 */
	public void tick() {
		now++;
		List<Task> due = tasks.stream().filter(task -> task.due() <= now).toList();
		tasks.removeAll(due);
		for (Task task : due) {
			try {
				task.runnable().run();
			} catch (RuntimeException e) {
				e.printStackTrace(System.out);
			}
		}
	}
}
