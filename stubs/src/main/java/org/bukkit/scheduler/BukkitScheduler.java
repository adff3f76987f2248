// Stand-in for Bukkit's scheduler: tasks run on the server's tick once their delay has passed.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;

	private static class Task {
		final JavaPlugin plugin;
		final Runnable runnable;
		final long period;
		long nextRun;

		Task(JavaPlugin plugin, Runnable runnable, long nextRun, long period) {
			this.plugin = plugin;
			this.runnable = runnable;
			this.nextRun = nextRun;
			this.period = period;
		}
	}

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		schedule(plugin, task, delay, 0);
	}

	/** A period of 0 runs the task once. */
	public void schedule(JavaPlugin plugin, Runnable runnable, long delay, long period) {
		tasks.add(new Task(plugin, runnable, currentTick + Math.max(1, delay), period));
	}

	public void cancel(Runnable runnable) {
		tasks.removeIf(task -> task.runnable == runnable);
	}

	public void cancelTasks(JavaPlugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}

	public void tick() {
		currentTick++;
		for (Task task : new ArrayList<>(tasks)) {
			if (task.nextRun > currentTick || !tasks.contains(task)) {
				continue;
			}
			if (task.period > 0) {
				task.nextRun += task.period;
			} else {
				tasks.remove(task);
			}
			// An exception from a task ends this tick's loop and reaches the caller, unlike
			// Bukkit, which logs it and runs the remaining tasks.
			task.runnable.run();
		}
	}
}
