// Stand-in for Bukkit's HandlerList: the listeners registered for one event class.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {

	private static final List<HandlerList> ALL = new ArrayList<>();

	private final List<RegisteredListener> handlers = new ArrayList<>();

	public HandlerList() {
		synchronized (ALL) {
			ALL.add(this);
		}
	}

	/**
	 * No priorities here, and a repeat is added again where Bukkit's throws.
	 */
	public synchronized void register(RegisteredListener listener) {
		handlers.add(listener);
	}

	public synchronized void unregister(Listener listener) {
		handlers.removeIf(r -> r.getListener().equals(listener));
	}

	public synchronized RegisteredListener[] getRegisteredListeners() {
		return handlers.toArray(new RegisteredListener[0]);
	}

	public static void unregisterAll(Plugin plugin) {
		synchronized (ALL) {
			for (HandlerList list : ALL)
				synchronized (list) {
					list.handlers.removeIf(r -> r.getPlugin() == plugin);
				}
		}
	}
}
