// Stand-in for PlaceholderAPI: fills %player_name%.
package me.clip.placeholderapi;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public final class PlaceholderAPI {

	private PlaceholderAPI() {
	}

	/**
	 * Only %player_name% is filled in here. The library itself replaces any placeholder of its
	 * registered expansions.
	 */
	public static String setPlaceholders(OfflinePlayer player, String text) {
		return text.replace("%player_name%", String.valueOf(player.getName()));
	}

	public static List<String> setPlaceholders(Player player, List<String> text) {
		return text.stream().map(line -> setPlaceholders(player, line)).collect(Collectors.toList());
	}
}
