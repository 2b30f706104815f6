// Stand-in for the Bukkit API: an event handed to the listeners; a cancelled one keeps its flag
package org.bukkit.event;

public abstract class Event {

	/**
	 * Unlike Bukkit, every event here is cancellable.
	 */
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
