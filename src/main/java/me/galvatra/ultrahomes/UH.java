package me.galvatra.ultrahomes;

import me.galvatra.milkalib.MilkaPlugin;
import me.galvatra.milkalib.utils.updates.UpdateChecker;
import me.galvatra.ultrahomes.commands.DelCommand;
import me.galvatra.ultrahomes.commands.HomeCommand;
import me.galvatra.ultrahomes.commands.MainCommand;
import me.galvatra.ultrahomes.commands.SetCommand;
import me.galvatra.ultrahomes.configuration.Configuration;
import me.galvatra.ultrahomes.homes.HomesManager;
import me.galvatra.ultrahomes.inventories.HomeGUI;
import me.galvatra.ultrahomes.listeners.PlayerListener;
import me.galvatra.ultrahomes.storage.UHStorage;
import me.galvatra.ultrahomes.translations.UHEN;
import me.galvatra.ultrahomes.translations.UHFR;
import org.bstats.bukkit.Metrics;

/**
 * This is the main class of UltraHomes.
 */
public class UH extends MilkaPlugin {
	/**
	 * Assigned partway through onEnable, so it stays null if enabling stops before storage is
	 * built. onDisable checks for that.
	 */
	private UHStorage storage;
	private HomesManager homesManager;
	private Configuration config;

	@Override
	public void onEnable() {
		// Init the plugin
		init(this);
		
		// Send header
		sendHeader("Kestrel");
		
		// Init plugins dependencies
		initDependencies();
		
		// Init configurations
		initConfigurations();
		
		// Register Configuration
		this.config = (Configuration) registerConfig(new Configuration(this));

		// Check for updates if enabled
		if(config.isCheckForUpdates())
			new UpdateChecker("84855", "", "https://www.spigotmc.org/resources/ultrahomes-1-9-1-16-fully-customizable.84855/", "", this).check();
		
		//Init Metrics
		new Metrics(this, 9055);
		
		// Register translations
		registerTranslation(UHEN.class);
		registerTranslation(UHFR.class);

		// Init storage system
		this.storage = new UHStorage(config);
		
		// Init Home Manager
		homesManager = new HomesManager(config, storage);
		
		// Init commands
		initCommands();
		
		// Register Main Command
		registerCommand("ultrahomes", new MainCommand(this), "uh");
		
		// Register commands
		registerCommand(config.getSetCmd(), new SetCommand(config.getSetDescription(), homesManager));
		// Command names and descriptions come from config.yml. They are registered only in
		// onEnable, so onReload does not rename them.
		registerCommand(config.getHomeCmd(), new HomeCommand(config.getHomeDescription(), homesManager));
		registerCommand(config.getDelCmd(), new DelCommand(config.getDelDescription(), homesManager));
		
		// Init inventories
		initInventories();
		
		// Home GUI
		HomeGUI.load(config);
		// Id 1 is the id HomeCommand and SettingsCommand pass to openInventory. HomeGUI is loaded
		// with the config just above, before it is registered.
		registerInventory(1, new HomeGUI());
		
		// Register PlayerListener
		registerListener(new PlayerListener(homesManager));
		
		// Send footer
		sendFooter();
	}
	
	@Override
	public void onDisable() {
		sendThanks();
		// Storage is null when onEnable stopped before creating it, so there is no connection to
		// close.
		if(storage != null)
			storage.getDatabase().closeConnection();
	}

	@Override
	public void onReload() {
		super.onReload();
		// Rebuilds the home cache from storage, then reloads the GUI settings from the config.
		homesManager.load();
		HomeGUI.load(config);
	}
	
	@Override
	protected boolean isPaid() {
		return false;
	}
	
	@Override
	protected int getConfigurationVersion() {
		return 3;
	}
	
	@Override
	public String getPrefix() {
		// The default prefix is used when the key is missing.
		return getConfig().getString("prefix", "&9&lUltra &a&lHomes &7|");
	}

	@Override
	public String getLanguage() {
		// The YAML config is read first. The plain config is reached only when that lookup gives
		// null, and both default to "en_US".
		String language = getYAMLConfig().get().getString("language", "en_US");
		if(language != null)
			return language;
		return getConfig().getString("language", "en_US");
	}


	/*
	 * ULTRAHOMES
	 * GETTERS
	 * ---------------------
	 */
	
	/**
	 * Get the home's manager to have access to homes
	 * @return the homesManager
	 */
	public HomesManager getHomesManager() {
		return homesManager;
	}
	
	/**
	 * Get the plugin's config
	 * @return the config
	 */
	public Configuration getConfiguration() {
		return config;
	}
}
