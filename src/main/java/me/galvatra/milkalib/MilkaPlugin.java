/*
 * Provides the base a concrete plugin extends, keeping the single static instance and the
 * managers, configurations and commands that its setup methods fill. init creates the
 * TranslationsManager, so registerTranslation and initCommands fail if they run before it;
 * likewise registerInventory needs initInventories first. Wrappers given to registerConfig and the
 * config.yml wrapper are kept so that onReload can reload them together. Commands are put into the
 * server's command map by reflection, each wrapped in CommandWrapper, which forwards execution and
 * tab completion to the MilkaCommand.
 */
package me.galvatra.milkalib;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.galvatra.milkalib.commands.MilkaCommand;
import me.galvatra.milkalib.configuration.wrapper.ConfigurableFileWrapper;
import me.galvatra.milkalib.configuration.wrapper.YamlFileWrapper;
import me.galvatra.milkalib.hooks.PapiHook;
import me.galvatra.milkalib.inventories.InventoryManager;
import me.galvatra.milkalib.inventories.MilkaInventory;
import me.galvatra.milkalib.translations.ITranslation;
import me.galvatra.milkalib.translations.TranslationsManager;
import me.galvatra.milkalib.translations.en.CommandsEn;
import me.galvatra.milkalib.translations.fr.CommandsFr;
import me.galvatra.milkalib.utils.logger.MilkaLogger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Base class of the plugin: one instance, set by init, with its translations, configurations,
 * commands and inventories.
 */
public abstract class MilkaPlugin extends JavaPlugin {

    /**
     * Null until init runs; getInstance and getMilkaPlugin both return this same field.
     */
    private static MilkaPlugin instance;

    private TranslationsManager translationsManager;
    /**
     * Null until initInventories runs, so registerInventory called before it throws a
     * NullPointerException.
     */
    private InventoryManager inventoryManager;
    /**
     * Set by initConfigurations; onReload calls reload on it, so onReload must not run before
     * initConfigurations.
     */
    private YamlFileWrapper yamlConfig;
    /**
     * Filled by registerConfig in call order; onReload reloads each entry and refills its fields.
     */
    private final List<ConfigurableFileWrapper> configs = new ArrayList<>();
    /**
     * Holds only commands whose command-map registration succeeded; MainCommand sends one help
     * line for each.
     */
    private final List<MilkaCommand> commands = new ArrayList<>();
    /**
     * False until MilkaUpdateChecker.onSuccess finds a different version.
     */
    private boolean newVersion;

    /**
     * Must come first in onEnable: MilkaUtils and MUtils reach the instance.
     */
    protected void init(MilkaPlugin plugin) {
        instance = plugin;
        translationsManager = new TranslationsManager(plugin);
    }

    protected void sendHeader(String codename) {
        MilkaLogger.log("&7&m------------------------------");
        MilkaLogger.log("&b" + getName() + " &7v" + getDescription().getVersion() + " &8(" + codename + ")");
        MilkaLogger.log("Enabling...");
    }

    protected void sendFooter() {
        MilkaLogger.success(getName() + " v" + getDescription().getVersion() + " enabled !");
        MilkaLogger.log("&7&m------------------------------");
    }

    protected void sendThanks() {
        MilkaLogger.log("Thanks for using " + getName() + " !");
    }

    protected void initDependencies() {
        // Checked once here, and PapiHook keeps the result, so a PlaceholderAPI enabled after this
        // call is not seen.
        PapiHook.setHooked(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI"));
        if (PapiHook.isHooked()) MilkaLogger.success("Hooked into PlaceholderAPI");
    }

    protected void initConfigurations() {
        // Copies the packed config.yml into the data folder if it is absent, so the wrapper below
        // reads an existing file; the wrapper keeps its own YamlConfiguration, separate from
        // Bukkit's getConfig.
        saveDefaultConfig();
        yamlConfig = new YamlFileWrapper(new File(getDataFolder(), "config.yml"), getClass().getClassLoader().getResource("config.yml"));
        yamlConfig.load();
        // A missing config-version counts as 0. For example, a file at version 2 with 3 required
        // logs the warning, while an equal or higher version logs nothing.
        if (yamlConfig.get().getInt("config-version", 0) < getConfigurationVersion())
            MilkaLogger.warn("Your config.yml is outdated (config-version below " + getConfigurationVersion() + "), compare it with the default one !");
    }

    /**
     * Loads the wrapper, fills its fields and keeps it for onReload.
     */
    protected ConfigurableFileWrapper registerConfig(ConfigurableFileWrapper wrapper) {
        // The order matters: loadFields reads from get(), which stays null until load has run.
        wrapper.load();
        wrapper.loadFields();
        configs.add(wrapper);
        return wrapper;
    }

    protected void registerTranslation(Class<? extends ITranslation> translation) {
        translationsManager.registerTranslation(translation);
    }

    protected void initCommands() {
        registerTranslation(CommandsEn.class);
        registerTranslation(CommandsFr.class);
    }

    /**
     * Registers the command in the server's command map, with the plugin's name as fallback prefix.
     */
    protected void registerCommand(String name, MilkaCommand command, String... aliases) {
        command.setName(name);
        try {
            // getDeclaredField looks only at the server's concrete class. If that class does not
            // declare commandMap, the catch block runs, and the command is neither registered nor
            // added to commands.
            Field field = Bukkit.getServer().getClass().getDeclaredField("commandMap");
            field.setAccessible(true);
            ((CommandMap) field.get(Bukkit.getServer())).register(getDescription().getName(), new CommandWrapper(this, name, command, aliases));
            // Reached only after register succeeded, so getCommands never lists a failed
            // registration.
            commands.add(command);
        } catch (ReflectiveOperationException e) {
            MilkaLogger.error("Cannot register command " + name + " : " + e.getMessage());
        }
    }

    protected void initInventories() {
        inventoryManager = new InventoryManager();
    }

    protected void registerInventory(int id, MilkaInventory inventory) {
        inventoryManager.register(id, inventory);
    }

    protected void registerListener(Listener listener) {
        Bukkit.getPluginManager().registerEvents(listener, this);
    }

    /**
     * Reloads config.yml, its YAML wrapper and every registered wrapper with its fields.
     */
    public void onReload() {
        // reloadConfig refreshes Bukkit's getConfig view, and yamlConfig.reload refreshes the
        // separate wrapper, so both see the file's new content.
        reloadConfig();
        yamlConfig.reload();
        configs.forEach(config -> {
            config.reload();
            // Fields are refilled after each reload, because reload only replaces the
            // YamlConfiguration and leaves the fields with their old values.
            config.loadFields();
        });
    }

    protected abstract boolean isPaid();

    protected abstract int getConfigurationVersion();

    public abstract String getPrefix();

    /**
     * A locale such as "en_US" or "fr_FR".
     */
    public abstract String getLanguage();

    public static MilkaPlugin getInstance() {
        return instance;
    }

    public static MilkaPlugin getMilkaPlugin() {
        return instance;
    }

    public TranslationsManager getTranslationsManager() {
        return translationsManager;
    }

    public InventoryManager getInventoryManager() {
        return inventoryManager;
    }

    public YamlFileWrapper getYAMLConfig() {
        return yamlConfig;
    }

    /**
     * The registered commands, in registration order.
     */
    public List<MilkaCommand> getCommands() {
        return commands;
    }

    public boolean isNewVersion() {
        return newVersion;
    }

    public void setNewVersion(boolean newVersion) {
        this.newVersion = newVersion;
    }

    public String getSpigotMcLink() {
        return getDescription().getWebsite();
    }

    /**
     * Hands the server's calls to the MilkaCommand.
     */
    private static class CommandWrapper extends Command {

        private final MilkaPlugin plugin;
        private final MilkaCommand command;

        CommandWrapper(MilkaPlugin plugin, String name, MilkaCommand command, String... aliases) {
            // A null description becomes an empty string. The usage text is taken from getSyntax
            // at this moment, so arguments added to the command afterwards do not appear in it.
            super(name, command.getDescription() == null ? "" : command.getDescription(), command.getSyntax(), Arrays.asList(aliases));
            this.plugin = plugin;
            this.command = command;
        }

        @Override
        public boolean execute(CommandSender sender, String commandLabel, String[] args) {
            command.execute(plugin, sender, args);
            // Always returns true, so Bukkit never prints its own usage message;
            // MilkaCommand.execute already tells the sender what went wrong.
            return true;
        }

        @Override
        public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
            return command.toTab(plugin, sender, args);
        }
    }
}
