/*
 * Shared helper base for plugin classes, covering color codes, translated and placeholder-filled
 * messages, action bars, titles, sounds, files, chat components, scheduling and config access.
 * Message helpers follow one path: translate turns an id into text, then getFormattedList replaces
 * placeholders, applies PlaceholderAPI for players when the hook is active, and colors the result.
 * The plugin config is read into a static field when the class first loads, so
 * MilkaPlugin.getInstance() must already return the plugin by then. getConfig, saveConfig and
 * every config-based sender share that one object.
 */
package me.galvatra.milkalib.utils;

import com.google.common.base.Strings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.clip.placeholderapi.PlaceholderAPI;
import me.galvatra.milkalib.MilkaPlugin;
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
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class MUtils {

    /**
     * Shared by every subclass; saveConfig writes this same object back to config.yml.
     */
    private static final FileConfiguration config = MilkaPlugin.getInstance().getConfig();

    // ====================================================== COLOR ======================================================
    protected String color(String message) {
        // Turns '&' codes into section-sign color codes, so "&aHi" becomes "Hi" in green.
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    protected List<String> color(List<String> messages) {
        return messages.stream().map(this::color).collect(Collectors.toList());
    }

    protected String reverseColor(String message) {
        // Removes section-sign color codes only, so a colored "&aHi" gives "Hi", but the raw text
        // "&aHi" is left unchanged.
        return ChatColor.stripColor(message);
    }

    protected List<String> reverseColor(List<String> messages) {
        return messages.stream().map(this::reverseColor).collect(Collectors.toList());
    }

    // ====================================================== MISC ======================================================
    protected boolean isPluginInstalled(String plugin) {
        // Looks the plugin up by name; it counts as installed even when it is loaded but disabled.
        return Bukkit.getPluginManager().getPlugin(plugin) != null;
    }

    protected void disablePlugin(JavaPlugin plugin) {
        Bukkit.getPluginManager().disablePlugin(plugin);
    }

    protected void registerPermission(String permission, String description) {
        // Bukkit rejects a permission name that is already registered, so each name should be
        // registered only once.
        Bukkit.getServer().getPluginManager().addPermission(new Permission(permission, description));
    }

    protected void registerPermission(String permission) {
        registerPermission(permission, "This is an auto generated description !");
    }

    // ==================================================== MESSAGE UTILS =====================================================
    protected List<String> getFormattedList(CommandSender sender, List<String> messages, Map<String, String> placeholders) {
        // Each key is replaced literally (not as a regex) across all lines, one key per pass in
        // map order. Text inserted by one value can therefore be replaced by a later key. Example:
        // {"%prefix%": "[M]"} turns "%prefix% Hi" into "[M] Hi".
        for (String key : placeholders.keySet())
            messages = messages.stream().map(s -> s.replace(key, placeholders.get(key))).collect(Collectors.toList());
        // The console and other non-player senders get only the map replacements.
        if (sender instanceof Player && PapiHook.isHooked())
            messages = PlaceholderAPI.setPlaceholders((Player) sender, messages);
        // Coloring comes last, so '&' codes brought in by placeholder values are translated too.
        return color(messages);
    }

    protected String getFormattedMessage(CommandSender sender, String message, Map<String, String> placeholders) {
        return getFormattedList(sender, Collections.singletonList(message), placeholders).get(0);
    }

    protected String translate(String id, String def) {
        // Without a translations manager the default is still shown; the id-only overload shows
        // the id instead.
        if (MilkaPlugin.getInstance().getTranslationsManager() == null) return color(def);
        return color(MilkaPlugin.getInstance().getTranslationsManager().translate(id, def));
    }

    protected String translate(String id) {
        if (MilkaPlugin.getInstance().getTranslationsManager() == null) return color(id);
        return color(MilkaPlugin.getInstance().getTranslationsManager().translate(id));
    }

    protected void message(CommandSender sender, String id) {
        // Only this overload and the id/def one add %prefix% themselves; overloads taking a map
        // replace only the keys the caller passes.
        sender.sendMessage(getFormattedMessage(sender, translate(id), Collections.singletonMap("%prefix%", getPlugin().getPrefix())));
    }

    protected void message(CommandSender sender, String id, Map<String, String> placeholders) {
        sender.sendMessage(getFormattedMessage(sender, translate(id), placeholders));
    }

    protected void message(CommandSender sender, String id, String def) {
        sender.sendMessage(getFormattedMessage(sender, translate(id, def), Collections
                .singletonMap("%prefix%", getPlugin().getPrefix())));
    }

    protected void message(CommandSender sender, String id, String def, Map<String, String> placeholders) {
        sender.sendMessage(getFormattedMessage(sender, translate(id, def), placeholders));
    }

    protected void sendMessageFromConfig(CommandSender sender, String id, Map<String, String> placeholders) {
        List<String> lines = new ArrayList<>();
        // A list value wins; otherwise a single string value is sent as one line, and a missing
        // key sends nothing.
        if (config.getStringList(id) != null && config.getStringList(id).size() > 0) {
            lines = config.getStringList(id);
        } else if (config.getString(id) != null) lines.add(config.getString(id));
        lines.forEach(m -> sender.sendMessage(color(getFormattedMessage(sender, m, placeholders))));
    }

    protected void sendMessageFromConfig(CommandSender sender, String id, List<String> def) {
        List<String> lines = new ArrayList<>();
        if (config.getStringList(id) != null && config.getStringList(id).size() > 0) {
            lines = config.getStringList(id);
        } else if (config.getString(id) != null) lines.add(config.getString(id));
        else lines = def;
        lines.forEach(m -> sender.sendMessage(color(getFormattedMessage(sender, m, Collections
                .singletonMap("%prefix%", getPlugin().getPrefix())))));
    }

    // ==================================================== TITLE UTILS =====================================================
    protected void sendActionBar(Player player, String message, long duration) {
        // The plugin-taking ActionBar overload keeps the bar shown for duration instead of sending
        // it once.
        ActionBar.sendActionBar(MilkaPlugin.getInstance(), player, getFormattedMessage(player, message, new HashMap<>()), duration);
    }

    protected void sendActionBar(Player player, String message) {
        ActionBar.sendActionBar(player, getFormattedMessage(player, message, new HashMap<>()));
    }

    protected void sendActionBar(Player player, String id, String def) {
        // The translated text is formatted with an empty placeholder map by the two-argument
        // overload.
        sendActionBar(player, translate(id, def));
    }

    protected void sendActionBarFromConfig(Player player, String id, String def, Map<String, String> placeholders) {
        // The config value, or def when the key is missing, is formatted with placeholders.
        // sendActionBar then formats it again with no placeholders, which only reapplies
        // PlaceholderAPI and coloring.
        sendActionBar(player, getFormattedMessage(player, config.getString(id, def), placeholders));
    }

    protected void sendActionBarFromConfig(Player player, String id, String def) {
        sendActionBar(player, getFormattedMessage(player, config.getString(id, def), new HashMap<>()));
    }

    protected void sendTitleFromConfig(Player player, String title, String subTitle, Map<String, String> placeholders) {
        // Both arguments are used as message text; no config lookup happens here.
        Titles.sendTitle(player, getFormattedMessage(player, title, placeholders), getFormattedMessage(player, subTitle, placeholders));
    }

    // ==================================================== SOUNDS UTILS =====================================================
    protected void playSound(Player player, String sound) {
        // An unknown sound name yields an empty Optional and is silently ignored; only a known but
        // unsupported sound is logged.
        XSound.matchXSound(sound).ifPresent(xSound -> {
            if (xSound.isSupported()) xSound.play(player);
            else MilkaLogger.error("Sound " + sound + " isn't supported by your server !");
        });
    }

    protected void playSoundIfExists(Player player, String id) {
        // Only a plain string value plays a sound; list or missing keys do nothing.
        if (config.isString(id)) {
            if (config.getString(id) != null) playSound(player, config.getString(id));
        }
    }

    // ======================================================= COLLECTIONS UTILS =======================================================
    protected <T> List<T> toList(T... array) {
        // Returns a resizable ArrayList, unlike the fixed-size list from Arrays.asList.
        List<T> list = new ArrayList<>();
        Collections.addAll(list, array);
        return list;
    }

    // ======================================================= FILE UTILS =======================================================
    protected List<String> readLines(File file) throws IOException {
        // Bytes that are not valid UTF-8 make this throw an IOException.
        return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    }

    protected void writeFile(File file, Collection<String> data) throws IOException {
        // FileOutputStream truncates an existing file; every line, including the last, ends with
        // the platform line separator.
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            for (String line : data) writer.write(line + System.lineSeparator());
        }
    }

    // ====================================================== HOVER MESSAGES ======================================================
    protected TextComponent buildTextComponent(String message) {
        return new TextComponent(message);
    }

    protected TextComponent setHoverMessage(TextComponent component, String... messages) {
        BaseComponent[] list = new BaseComponent[messages.length];
        // A newline is added after each entry except the last, so ["a","b"] shows as "a" then "b"
        // on two hover lines; each entry is colored on its own.
        for (int i = 0; i != messages.length; i++)
            list[i] = new TextComponent(color(messages[i] + (messages.length - 1 == i ? "" : "\n")));

        component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, list));
        return component;
    }

    protected TextComponent setHoverMessage(TextComponent component, List<String> messages) {
        BaseComponent[] list = new BaseComponent[messages.size()];
        // Same layout as the varargs overload, built from a list.
        for (int i = 0; i != messages.size(); i++)
            list[i] = new TextComponent(color(messages.get(i) + (messages.size() - 1 == i ? "" : "\n")));

        component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, list));
        return component;
    }

    protected TextComponent setClickAction(TextComponent component, ClickEvent.Action action, String command) {
        // The action sets how command is used, for example running it as a command or opening it
        // as a link.
        component.setClickEvent(new ClickEvent(action, command));
        return component;
    }

    // ====================================================== SYNC UTILS ======================================================
    protected void runSync(Runnable runnable) {
        // Runs on the main server thread at the next tick, where Bukkit API calls are allowed.
        Bukkit.getScheduler().runTask(getPlugin(), runnable);
    }

    protected void runAsync(Runnable runnable) {
        // Runs off the main thread; Bukkit API calls made from here generally need to go back
        // through runSync.
        Bukkit.getScheduler().runTaskAsynchronously(getPlugin(), runnable);
    }

    protected MilkaPlugin getPlugin() {
        return MilkaPlugin.getInstance();
    }

    // ====================================================== NETWORK ======================================================
    protected boolean isConnected() {
        // Tries a request to a fixed HTTP address and reports true only if the response stream
        // opens; any IOException gives false. It blocks until the request ends, so it belongs on
        // an async task.
        try {
            URL url = new URL("http://www.google.com");
            URLConnection conn = url.openConnection();
            conn.connect();
            conn.getInputStream().close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ====================================================== MISC ======================================================
    @Nonnull
    protected Color parseColor(@Nullable final String text) {
        // Null or empty text gives black; text with fewer than three comma parts gives white;
        // parts after the third are ignored.
        if (Strings.isNullOrEmpty(text))
            return Color.BLACK;

        // Spaces are removed before splitting, so "255, 0, 128" becomes RGB 255,0,128. A part that
        // is not a number throws NumberFormatException, and a value outside 0-255 makes
        // Color.fromRGB throw IllegalArgumentException.
        final String[] rgb = text.replaceAll(" ", "").split(",");
        if (rgb.length < 3)
            return Color.WHITE;

        return Color.fromRGB(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
    }

    protected void openInventory(Player player, int id) {
        openInventory(player, id, 1, null);
    }

    protected void openInventory(Player player, int id, Object... obj) {
        openInventory(player, id, 1, obj);
    }

    protected void openInventory(Player player, int id, int page, Object... obj) {
        // Does nothing when the plugin or its inventory manager is not available.
        if (getPlugin() == null || getPlugin().getInventoryManager() == null) return;
        getPlugin().getInventoryManager().open(player, id, obj);
    }

    protected void callEvent(Event event) {
        Bukkit.getPluginManager().callEvent(event);
    }

    protected int getNearestMultiple(int i, int number) {
        // Rounds i up to the next multiple of number: i=10, number=9 gives (10+8)/9=2, times 9 =
        // 18; i=9 gives 9; i=0 gives 0. number must not be 0, or the division throws
        // ArithmeticException.
        return ((i + (number - 1)) / number) * number;
    }

    protected FileConfiguration getConfig() {
        return config;
    }

    protected void saveConfig() {
        try {
            // Writes the shared in-memory config to config.yml in the plugin data folder; an
            // IOException is printed, not thrown.
            config.save(new File(getPlugin().getDataFolder(), "config.yml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Remove 1 item in player hand
     */
    protected void removeItemInHand(Player player) {
        // Players in creative, adventure or spectator mode keep their item.
        if (!player.getGameMode().equals(GameMode.SURVIVAL))
            return;
        // The last item is cleared by turning the stack into air; a larger stack loses one, so 5
        // becomes 4.
        if (player.getInventory().getItemInMainHand().getAmount() == 1)
            player.getInventory().getItemInMainHand().setType(Material.AIR);
        else {
            player.getInventory().getItemInMainHand().setAmount(player.getInventory().getItemInMainHand().getAmount() - 1);
        }
    }
}
