/* Stand-in for the Bukkit server API (stubs/): an event; what a listener cancels, the server does not carry out. */
package org.bukkit.event;

public abstract class Event {
	/**
	 * Every event can be cancelled in this stub; in Bukkit only Cancellable events can.
	 */
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
