// Stand-in for CraftBukkit's plugin manager: plugins, events, permissions.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInPluginManager implements PluginManager {

	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final Map<String, Permission> permissions = new HashMap<>();

	void add(Plugin plugin) {
		plugins.put(plugin.getName(), plugin);
	}

	@Override
	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	@Override
	public Plugin[] getPlugins() {
		return plugins.values().toArray(new Plugin[0]);
	}

	@Override
	public boolean isPluginEnabled(String name) {
		Plugin plugin = getPlugin(name);
		return plugin != null && plugin.isEnabled();
	}

	@Override
	public void enablePlugin(Plugin plugin) {
		if (!plugin.isEnabled() && !setEnabled(plugin, true)) disablePlugin(plugin);
	}

	@Override
	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled()) return;
		setEnabled(plugin, false);
		Bukkit.getScheduler().cancelTasks(plugin);
		HandlerList.unregisterAll(plugin);
	}

	/**
	 * No PluginEnableEvent or PluginDisableEvent is fired on this path, while Bukkit's plugin
	 * loader fires one each time it enables or disables a plugin.
	 */
	private boolean setEnabled(Plugin plugin, boolean enabled) {
		String what = enabled ? "Enabling " : "Disabling ";
		plugin.getLogger().info(what + plugin.getName() + " v" + plugin.getDescription().getVersion());
		try {
			Method setEnabled = JavaPlugin.class.getDeclaredMethod("setEnabled", boolean.class);
			setEnabled.setAccessible(true);
			setEnabled.invoke(plugin, enabled);
			return true;
		} catch (InvocationTargetException e) {
			plugin.getLogger().log(Level.SEVERE, "Error while " + what.toLowerCase() + plugin.getName(), e.getCause());
			return false;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	// Its @EventHandler methods: its own, private ones too, and the inherited public ones.
	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// A disabled plugin's listeners are registered here as well, whereas Bukkit's manager
		// refuses them with an IllegalPluginAccessException.
		Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getDeclaredMethods()));
		methods.addAll(Arrays.asList(listener.getClass().getMethods()));
		for (Method method : methods) {
			if (method.getAnnotation(EventHandler.class) == null || method.isBridge() || method.getParameterCount() != 1) continue;
			method.setAccessible(true);
			try {
				((HandlerList) method.getParameterTypes()[0].getMethod("getHandlerList").invoke(null)).register(new RegisteredListener(listener, plugin, method));
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(method + " listens to no event with a handler list", e);
			}
		}
	}

	// A handler's exception is logged, and the other handlers still run.
	@Override
	public void callEvent(Event event) {
		// Handlers run on whatever thread calls this, with no check of Event.isAsynchronous();
		// Bukkit throws IllegalStateException for an asynchronous event fired from the main
		// thread.
		for (RegisteredListener listener : event.getHandlers().getRegisteredListeners()) {
			try {
				listener.callEvent(event);
			} catch (Throwable e) {
				listener.getPlugin().getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + listener.getPlugin().getName(), e);
			}
		}
	}

	@Override
	public void addPermission(Permission permission) {
		if (permissions.putIfAbsent(permission.getName().toLowerCase(), permission) != null)
			throw new IllegalArgumentException("The permission " + permission.getName() + " is defined already");
	}
}
