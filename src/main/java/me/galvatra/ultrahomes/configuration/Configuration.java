/*
 * Binds keys of the plugin's config.yml to typed fields through @Configurable. The file is backed
 * by config.yml in the plugin data folder, with the same-named resource in the plugin jar as its
 * source. The getters just return those fields. At enable, the main class reads the update flag,
 * then the command names and descriptions to register the set, home and delete commands. It also
 * hands this object to HomeGUI.
 */
package me.galvatra.ultrahomes.configuration;

import java.io.File;

import me.galvatra.milkalib.MilkaPlugin;
import me.galvatra.milkalib.configuration.Configurable;
import me.galvatra.milkalib.configuration.wrapper.ConfigurableFileWrapper;

public class Configuration extends ConfigurableFileWrapper {
	
	/**
	 * Read once at enable to decide whether the update checker runs.
	 */
	@Configurable(key = "check-for-update")
	private boolean checkForUpdates;

	/**
	 * Each command name pairs with a description key below, and the two are passed together when
	 * the command is registered.
	 */
	@Configurable(key = "sethome-command.command")
	private String setCmd;

	@Configurable(key = "sethome-command.description")
	private String setDescription;

	@Configurable(key = "delhome-command.command")
	private String delCmd;

	@Configurable(key = "delhome-command.description")
	private String delDescription;

	@Configurable(key = "home-command.command")
	private String homeCmd;

	@Configurable(key = "home-command.description")
	private String homeDescription;

	/**
	 * These inventory keys are held here for code that receives this configuration, such as
	 * HomeGUI.load.
	 */
	@Configurable(key = "homes-inventory.title")
	private String inventoryTitle;

	@Configurable(key = "homes-inventory.size")
	private int inventorySize;

	@Configurable(key = "confirmation-inventory.title")
	private String confirmInventoryTitle;

	@Configurable(key = "confirmation-inventory.size")
	private int confirmInventorySize;

	public Configuration(MilkaPlugin plugin) {
		// The first argument is the file in the data folder. The second is the bundled resource,
		// looked up through the plugin class's loader, which returns null when the jar lacks that
		// resource.
		super(new File(plugin.getDataFolder(), "config.yml"), plugin.getClass().getClassLoader().getResource("config.yml"));
	}

	public boolean isCheckForUpdates() {
		return checkForUpdates;
	}
	
	public String getSetCmd() {
		return setCmd;
	}
	
	public String getSetDescription() {
		return setDescription;
	}
	
	public String getDelCmd() {
		return delCmd;
	}
	
	public String getDelDescription() {
		return delDescription;
	}
	
	public String getHomeCmd() {
		return homeCmd;
	}
	
	public String getHomeDescription() {
		return homeDescription;
	}
	
	public String getInventoryTitle() {
		return inventoryTitle;
	}
	
	public int getInventorySize() {
		return inventorySize;
	}
	
	public String getConfirmInventoryTitle() {
		return confirmInventoryTitle;
	}
	
	public int getConfirmInventorySize() {
		return confirmInventorySize;
	}
}
