// Stand-in for the Bukkit API: a task that the server runs later or every period, in ticks
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	private long due;
	private long period;
	private boolean cancelled;

	public void runTaskLater(JavaPlugin plugin, long delay) {
		schedule(delay, 0);
	}

	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		schedule(delay, period);
	}

	private void schedule(long delay, long period) {
		due = Bukkit.getServer().getCurrentTick() + Math.max(1, delay);
		this.period = period;
		Bukkit.getServer().schedule(this);
	}

	public void cancel() {
		cancelled = true;
	}

	/*
		Runs the task if it falls due at this tick; false once it is done.
	 */
	public boolean tick(long currentTick) {
		if (!cancelled && currentTick >= due) {
			run();
			if (period > 0) {
				due = currentTick + period;
			} else {
				cancelled = true;
			}
		}
		return !cancelled;
	}
}
