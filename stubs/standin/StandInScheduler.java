// Stand-in for CraftBukkit's scheduler: tasks, async ones too, run when the host ticks.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {

	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;

	private static class Task implements BukkitTask {

		private Plugin owner;
		private Runnable runnable;
		private long nextRun;
		private long period;
		private volatile boolean cancelled;

		@Override
		public void cancel() {
			cancelled = true;
		}
	}

	// A delay below 1 still waits for the next tick; a period of 0 (a one-shot task) or less runs once.
	private synchronized BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.owner = plugin;
		task.runnable = runnable;
		task.nextRun = currentTick + Math.max(delay, 1);
		task.period = period;
		tasks.add(task);
		return task;
	}

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return schedule(plugin, task, 0, 0);
	}

	@Override
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return schedule(plugin, task, delay, 0);
	}

	@Override
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(plugin, task, delay, Math.max(period, 1));
	}

	@Override
	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		// The asynchronous variants queue ordinary tasks that run on the thread driving tick(), in
		// the same order as synchronous ones, where CraftBukkit hands them to a worker pool.
		return runTask(plugin, task);
	}

	@Override
	public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
		return runTaskLater(plugin, task, delay);
	}

	@Override
	public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
		return runTaskTimer(plugin, task, delay, period);
	}

	@Override
	public synchronized void cancelTasks(Plugin plugin) {
		for (Task task : tasks) if (task.owner == plugin) task.cancel();
	}

	// Runs the tasks due, in the order they were scheduled; a task's exception is logged.
	void tick() {
		List<Task> due = new ArrayList<>();
		synchronized (this) {
			currentTick++;
			for (Task task : tasks) if (task.nextRun <= currentTick) due.add(task);
		}
		for (Task task : due) {
			if (!task.cancelled) {
				try {
					task.runnable.run();
				} catch (Throwable e) {
					Bukkit.getLogger().log(Level.WARNING, "A task of " + task.owner.getName() + " failed", e);
				}
			}
			synchronized (this) {
				if (task.period > 0 && !task.cancelled) task.nextRun += task.period;
				else tasks.remove(task);
			}
		}
	}
}
