package me.galvatra.milkalib.utils;

import com.google.common.base.Strings;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.galvatra.milkalib.MilkaPlugin;
import me.galvatra.milkalib.configuration.wrapper.YamlFileWrapper;
import me.galvatra.milkalib.hooks.PapiHook;
import me.galvatra.milkalib.utils.logger.MilkaLogger;
import com.cryptomorin.xseries.messages.ActionBar;
import com.cryptomorin.xseries.messages.Titles;
import com.cryptomorin.xseries.XSound;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Helper base class. Subclasses reach scheduling, messaging and colour helpers that all run
 * against the plugin captured at construction.
 */
@SuppressWarnings("unused")
public class MilkaUtils {

    private final MilkaPlugin milkaPlugin;

    public MilkaUtils() {
        milkaPlugin = MilkaPlugin.getMilkaPlugin();
    }

    /**
     * Action Method
     */

    /**
     * Reproduce the Sound by the ID
     * @param player Player that listen the sound
     * @param sound Sound name
     */
    protected void playSound(Player player, String sound) {
        // An unknown sound name matches nothing and is ignored silently. A known name that this
        // server version lacks is logged instead.
        XSound.matchXSound(sound).ifPresent(xSound -> {
            if (xSound.isSupported())
                xSound.play(player);
            else
                MilkaLogger.error("Sound " + sound + " isn't supported by your server !");
        });
    }

    /**
     * Reproduce the Sound by the ID if Exists in the config
     * @param config Config that have the sound
     * @param player Player that listen the sound
     * @param id Sound Key
     */
    protected void playSoundIfExists(YamlFileWrapper config, Player player, String id) {
        // The isString check skips keys that hold lists or sections, so only a plain sound name is
        // played.
        if (config.get().isString(id) && config.get().getString(id) != null)
            playSound(player, config.get().getString(id));
    }

    /**
     * Number Method
     */

    /**
     * Get the Nearest Multiple    <br/>
     * Example values : <br/>
     * #1 : 7   9 !<br/>
     * #2 : 12  12 !<br/>
     * #3 : 17  18 !<br/>
     * @param value The first number
     * @param number The second number
     * @return The result
     */
    protected int getNearestMultiple(int value, int number) {
        // Rounds value up to the next multiple of number, for example (7 + 2) / 3 * 3 = 9 for
        // value 7 and number 3. A number of 0 throws ArithmeticException.
        return ((value + (number - 1)) / number) * number;
    }

    /**
     * Inventory Method
     */

    /**
     * Open a new Inventory for the player
     * @param player Player needs to open the inventory
     * @param id ID of the Inventory
     */
    protected void openInventory(Player player, int id) {
        // The untyped null passed to the varargs parameter arrives as a null array, not as an
        // array holding one null.
        openInventory(player, id, null);
    }

    /**
     * Open a new Inventory for the player
     * @param player Player needs to open the inventory
     * @param id ID of the Inventory
     * @param objects Objects to load in Inventory
     */
    protected void openInventory(Player player, int id, Object... objects) {
        // Opening goes through runSync, so inventories open on the main thread even when this is
        // called from an async task. A missing inventory manager fails inside that task, not at
        // the call site.
        runSync(() -> Objects.requireNonNull(milkaPlugin.getInventoryManager()).open(player, id, objects));
    }

    /**
     * Message Method
     */

    /**
     * Build a Centered Message
     * @param message Message
     * @return Centered Message
     */
    protected String buildCenteredMessage(String message) {
        return StringUtil.getCenteredMessage(message);
    }

    /**
     * Get the max page in the command
     * @param objects Objects
     * @param pageSize Page Size
     * @return Max Page
     */
    protected int getMaxPage(Collection<?> objects, int pageSize) {
        // Rounds up, so 10 objects with a page size of 5 give 2 pages and 11 give 3; no objects
        // still give 1. A page size of 0 throws ArithmeticException.
        return ((objects.size() - 1) / pageSize) + 1;
    }

    /**
     * Craft a TextComponent to send with a Wrapped Message
     * @param message Message
     * @return TextComponent
     */
    protected TextComponent buildTextComponent(String message) {
        return new TextComponent(message);
    }

    /**
     * Set the Hover Message of a TextComponent
     * @param component Component
     * @param messages Messages
     * @return The component with the Hover messages
     */
    protected TextComponent setHoverMessage(TextComponent component, String... messages) {
        return setHoverMessage(component, Arrays.asList(messages));
    }

    /**
     * Set the Hover Message of a TextComponent
     * @param component Component
     * @param messages Messages
     * @return The component with the Hover messages
     */
    protected TextComponent setHoverMessage(TextComponent component, List<String> messages) {
        // Each hover line becomes its own component, colourised before legacy parsing so & codes
        // take effect.
        BaseComponent[] list = new BaseComponent[messages.size()];
        for (int i = 0; i != messages.size(); i++) {
            // A newline follows every line except the last. Three messages get "\n" after lines 0
            // and 1 only, so no blank line trails the tooltip.
            list[i] = new TextComponent(TextComponent.fromLegacyText(color(messages.get(i) + (messages.size() - 1 == i ? "" : "\n"))));
        }

        component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, list));
        return component;
    }

    /**
     * Set the Action when user click on the TextComponent
     * @param component Component
     * @param action Action (Open Link, Run Command, Suggest Command, ...)
     * @param command Command to run
     * @return The component with the new click action
     */
    protected TextComponent setClickAction(TextComponent component, ClickEvent.Action action, String command) {
        component.setClickEvent(new ClickEvent(action, command));
        return component;
    }

    /**
     * Other Method
     */

    /**
     * Call an Event
     * @param event Event to call
     */
    protected void callEvent(Event event) {
        Bukkit.getPluginManager().callEvent(event);
    }

    /**
     * Send a Title to the Player
     * @param player Player to send title
     * @param title Title to send
     * @param subtitle Subtitle to send
     */
    protected void title(Player player, String title, String subtitle) {
        Titles.sendTitle(player, title, subtitle);
    }

    /**
     * Send an Action Bar Message To The Player
     * @param player Player
     * @param id Translation Id
     * @param def Default Translation
     */
    protected void actionBar(Player player, String id, String def) {
        actionBar(player, id, def, new HashMap<>());
    }

    /**
     * Send an Action Bar Message To The Player
     * @param player Player
     * @param id Translation Id
     * @param def Default Translation
     * @param placeholders Placeholders
     */
    protected void actionBar(Player player, String id, String def, Map<String, String> placeholders) {
        // The text is looked up by id with def as the fallback, then placeholders are replaced and
        // colours applied.
        ActionBar.sendActionBar(player, format(player, translate(id, def), placeholders));
    }

    /**
     * Send Message to the player
     * @param sender Command Sender
     * @param id Translation Id
     * @param def Default Translation
     */
    protected void message(CommandSender sender, String id, String def) {
        // With an empty map, only translation and colouring apply.
        message(sender, id, def, new HashMap<>());
    }

    /**
     * Send Message to the player
     * @param sender Command Sender
     * @param id Translation Id
     * @param def Default Translation
     * @param placeholders Placeholders
     */
    protected void message(CommandSender sender, String id, String def, Map<String, String> placeholders) {
        sender.sendMessage(format(sender, translate(id, def), placeholders));
    }

    /**
     * Translate the translation Id
     * @param id Id to translate
     * @return Translated Id
     */
    protected String translate(String id) {
        return MilkaPlugin.getMilkaPlugin().getTranslationsManager().translate(id);
    }

    /**
     * Translate the translation Id
     * @param id Id to translate
     * @param def Default Translation
     * @return Translated Id
     */
    protected String translate(String id, String def) {
        return getMilkaPlugin().getTranslationsManager().translate(id, def);
    }

    /**
     * Format Text with Placeholders
     * @param sender Command Sender
     * @param text Text
     * @param placeholders Placeholders
     * @return Formatted Text
     */
    protected String format(CommandSender sender, String text, Map<String, String> placeholders) {
        // The replacement is literal, not regex, and follows the map's iteration order, so
        // overlapping keys depend on that order.
        for (String key: placeholders.keySet())
            text = text.replace(key, placeholders.get(key));

        // Only senders that are OfflinePlayers, such as players, go through the PlaceholderAPI
        // hook. The console is skipped.
        if (sender instanceof OfflinePlayer) {
            text = PapiHook.setPlaceholders((OfflinePlayer) sender, text);
        }
        // Colours are applied last, so & codes inside placeholder values are coloured too.
        return color(text);
    }

    protected List<String> format(CommandSender sender, List<String> texts, Map<String, String> placeholders) {
        return texts.stream().map(s -> format(sender, s, placeholders)).collect(Collectors.toList());
    }

    protected boolean isPluginInstalled(String plugin) {
        return Bukkit.getPluginManager().getPlugin(plugin) != null;
    }

    /**
     * Run Async Task Later
     * @param runnable Runnable
     * @param time Time
     */
    protected void runAsyncTaskLater(Runnable runnable, long time) {
        // Delays and periods in these scheduler helpers are in server ticks. Async tasks run off
        // the main thread.
        Bukkit.getScheduler().runTaskLaterAsynchronously(milkaPlugin, runnable, time);
    }

    /**
     * Run Sync Task Later
     * @param runnable Runnable
     * @param time Time
     */
    protected void runTaskLater(Runnable runnable, long time) {
        Bukkit.getScheduler().runTaskLater(milkaPlugin, runnable, time);
    }

    /**
     * Run Async Task Timer
     * @param runnable Runnable
     * @param delay Delay
     * @param period Period
     */
    protected void runAsyncTaskTimer(Runnable runnable, long delay, long period) {
        Bukkit.getScheduler().runTaskTimerAsynchronously(milkaPlugin, runnable, delay, period);
    }

    /**
     * Run Sync Task Timer
     * @param runnable Runnable
     * @param delay Delay
     * @param period Period
     */
    protected void runTaskTimer(Runnable runnable, long delay, long period) {
        Bukkit.getScheduler().runTaskTimer(milkaPlugin, runnable, delay, period);
    }

    /**
     * Run a Sync Task
     * @param runnable Runnable
     */
    protected void runSync(Runnable runnable) {
        // Runs on the main thread at the next tick, not immediately.
        Bukkit.getScheduler().runTask(milkaPlugin, runnable);
    }

    /**
     * Run a Async Task
     * @param runnable Runnable
     */
    protected void runAsync(Runnable runnable) {
        Bukkit.getScheduler().runTaskAsynchronously(milkaPlugin, runnable);
    }

    /**
     * Strip Color to the Message
     * @param text Text
     * @return Stripped Text
     */
    protected String reverseColor(String text) {
        return ChatColor.stripColor(text);
    }

    /**
     * Strip Color to the Message
     * @param texts Text
     * @return Stripped Text
     */
    protected List<String> reverseColor(List<String> texts) {
        return texts.stream().map(this::reverseColor).collect(Collectors.toList());
    }

    /**
     * Colorize a Message
     * @param text Text
     * @return Colorful Text
     */
    protected String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Colorize a Message
     * @param texts Text
     * @return Colorful Text
     */
    protected List<String> color(List<String> texts) {
        return texts.stream().map(this::color).collect(Collectors.toList());
    }

    /**
     * Colorize a Message
     * @param texts Text
     * @return Colorful Text
     */
    protected List<String> color(String... texts) {
        return color(Arrays.asList(texts));
    }

    /**
     * Parse RGB String to a Bukkit Color
     * @param value RGB Value
     * @return Bukkit Color with RGB Value
     */
    @Nonnull
    protected Color parseColor(@Nullable String value) {
        // A null or empty value gives BLACK.
        if (Strings.isNullOrEmpty(value))
            return Color.BLACK;

        // Spaces are removed before splitting, so "255, 0, 10" becomes ["255", "0", "10"].
        String[] rgb = value.replaceAll(" ", "").split(",");
        // Fewer than three parts gives WHITE. Parts after the third are ignored.
        if (rgb.length < 3)
            return Color.WHITE;

        // Non-numeric parts throw NumberFormatException, and Color.fromRGB rejects values outside
        // 0 to 255.
        return Color.fromRGB(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
    }

    /**
     * Disable Plugin
     * @param plugin Plugin
     */
    protected void disablePlugin(JavaPlugin plugin) {
        Bukkit.getPluginManager().disablePlugin(plugin);
    }

    /**
     * Disable Plugin With Reason
     * @param reason Reason
     */
    protected void disablePlugin(String reason) {
        // The reason is logged before disabling, so it appears even though the plugin stops.
        MilkaLogger.error(reason);
        disablePlugin(milkaPlugin);
    }

    protected FileConfiguration getConfig() {
        return milkaPlugin.getConfig();
    }

    /**
     * Get Milka Plugin To Use MilkaUtils Method
     * @return MilkaPlugin
     */
    protected MilkaPlugin getMilkaPlugin() {
        return milkaPlugin;
    }

}
