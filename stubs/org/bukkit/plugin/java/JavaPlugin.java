// Stand-in for Bukkit's JavaPlugin: data folder, config, resources, logger, enabled state.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	// {server, description, data folder}: the host sets it (by reflection) before it creates a plugin.
	private static Object[] loading;

	private final Server server;
	private final PluginDescriptionFile description;
	private final File dataFolder;
	private final File configFile;
	private boolean enabled;
	private FileConfiguration config;
	private Logger logger;

	/**
	 * Takes server, description and folder from loading, so with it unset this throws
	 * NullPointerException; Bukkit's constructor instead requires its own plugin class loader.
	 */
	public JavaPlugin() {
		server = (Server) loading[0];
		description = (PluginDescriptionFile) loading[1];
		dataFolder = (File) loading[2];
		configFile = new File(dataFolder, "config.yml");
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	protected final void setEnabled(boolean enabled) {
		if (this.enabled == enabled) return;
		this.enabled = enabled;
		if (enabled) onEnable();
		else onDisable();
	}

	@Override
	public final boolean isEnabled() {
		return enabled;
	}

	@Override
	public final String getName() {
		return description.getName();
	}

	@Override
	public final PluginDescriptionFile getDescription() {
		return description;
	}

	@Override
	public final File getDataFolder() {
		return dataFolder;
	}

	@Override
	public final Server getServer() {
		return server;
	}

	// Its records reach the server's log as "[<name>] <message>".
	@Override
	public Logger getLogger() {
		if (logger == null) {
			logger = new Logger(getName(), null) {
			};
			logger.setParent(server.getLogger());
		}
		return logger;
	}

	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	// The data folder's config.yml, with the jar's config.yml as its defaults.
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(configFile);
		InputStream defaults = getResource("config.yml");
		if (defaults != null) config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Could not save config to " + configFile, e);
		}
	}

	public void saveDefaultConfig() {
		if (!configFile.exists()) saveResource("config.yml", false);
	}

	// Copies a resource of the jar to the same path in the data folder; an existing file is kept unless replace.
	public void saveResource(String resourcePath, boolean replace) {
		File out = new File(dataFolder, resourcePath);
		try (InputStream in = getResource(resourcePath)) {
			if (in == null) throw new IllegalArgumentException("No resource " + resourcePath + " in the plugin");
			if (out.exists() && !replace) {
				getLogger().warning("Not saving " + resourcePath + ": " + out + " exists already");
				return;
			}
			out.getParentFile().mkdirs();
			Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Could not save " + resourcePath + " to " + out, e);
		}
	}

	public InputStream getResource(String filename) {
		return getClass().getClassLoader().getResourceAsStream(filename);
	}

	/**
	 * Returns the first loaded plugin that is an instance of clazz, subclasses included; Bukkit's
	 * returns the plugin of the class's own loader and throws IllegalStateException before that
	 * plugin exists.
	 */
	public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
		for (Plugin plugin : Bukkit.getPluginManager().getPlugins())
			if (clazz.isInstance(plugin)) return clazz.cast(plugin);
		throw new IllegalArgumentException(clazz.getName() + " is not a loaded plugin");
	}
}
