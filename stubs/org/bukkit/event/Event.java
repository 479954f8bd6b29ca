// Stand-in for Bukkit's Event: each concrete event also has a static getHandlerList().
package org.bukkit.event;

public abstract class Event {

	public String getEventName() {
		return getClass().getSimpleName();
	}

	public abstract HandlerList getHandlers();
}
