// Stand-in for Bukkit's RegisteredListener: a listener's @EventHandler method.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public class RegisteredListener {

	private final Listener listener;
	private final Plugin plugin;
	private final Method method;

	public RegisteredListener(Listener listener, Plugin plugin, Method method) {
		this.listener = listener;
		this.plugin = plugin;
		this.method = method;
	}

	public Listener getListener() {
		return listener;
	}

	public Plugin getPlugin() {
		return plugin;
	}

	/**
	 * Rethrows the handler's own exception, where Bukkit's throws EventException.
	 */
	public void callEvent(Event event) throws Throwable {
		try {
			method.invoke(listener, event);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
