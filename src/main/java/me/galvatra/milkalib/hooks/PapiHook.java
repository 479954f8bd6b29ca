/*
 * Keeps PlaceholderAPI calls behind a static flag that MilkaPlugin.initDependencies sets, so text
 * passes through unchanged when PlaceholderAPI is not enabled.
 */
package me.galvatra.milkalib.hooks;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;

/**
 * PlaceholderAPI bridge; PlaceholderAPI is only reached once hooked.
 */
public final class PapiHook {

    private static boolean hooked;

    private PapiHook() {
    }

    public static void setHooked(boolean hooked) {
        PapiHook.hooked = hooked;
    }

    public static boolean isHooked() {
        return hooked;
    }

    public static String setPlaceholders(OfflinePlayer player, String text) {
        // When not hooked, the text comes back as given; for example, %player_name% stays literal.
        return hooked ? PlaceholderAPI.setPlaceholders(player, text) : text;
    }
}
