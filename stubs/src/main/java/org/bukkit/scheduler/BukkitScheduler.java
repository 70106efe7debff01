/* Stand-in for the Bukkit server API (stubs/): runs each task once, its delay in ticks after it was scheduled (at the next tick at the soonest). */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private record Task(long due, Runnable task) {
	}

	private final List<Task> tasks = new ArrayList<>();
	private long tick;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Task(tick + Math.max(1, delay), task));
		return tasks.size();
	}

	public void tick() {
		tick++;
		for (Task t : new ArrayList<>(tasks)) {
			if (t.due() <= tick) {
				tasks.remove(t);
				t.task().run();
			}
		}
	}
}
