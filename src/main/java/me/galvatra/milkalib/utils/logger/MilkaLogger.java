/*
 * Writes to the server console. Each level method picks a colour code, and send adds the MilkaLib
 * tag before translating the & codes in the whole string, including those in the caller's message.
 */
package me.galvatra.milkalib.utils.logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

/**
 * Console messages with a prefix and one colour per level; & colour codes are translated.
 */
public final class MilkaLogger {

    private MilkaLogger() {
    }

    public static void log(String message) {
        send("&7", message);
    }

    public static void success(String message) {
        send("&a", message);
    }

    public static void warn(String message) {
        send("&e", message);
    }

    public static void error(String message) {
        send("&c", message);
    }

    private static void send(String colour, String message) {
        // For example, error("x") sends the tag followed by red x, with every & turned into §.
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&bMilkaLib&8] " + colour + message));
    }
}
