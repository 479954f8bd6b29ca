// Stand-in for Bukkit's Player, implemented by standin.StandInPlayer.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;

public interface Player extends HumanEntity, OfflinePlayer {

	void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

	void playSound(Location location, Sound sound, float volume, float pitch);

	void updateInventory();

	Spigot spigot();

	class Spigot {

		public void sendMessage(BaseComponent... components) {
			throw new UnsupportedOperationException();
		}

		public void sendMessage(ChatMessageType position, BaseComponent... components) {
			throw new UnsupportedOperationException();
		}
	}
}
