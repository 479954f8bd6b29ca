package me.galvatra.ultrahomes.listeners;

import me.galvatra.ultrahomes.homes.HomesManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {

    private final HomesManager homesManager;

    public PlayerListener(HomesManager homesManager) {
        this.homesManager = homesManager;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        // This runs for every quitting player, whether a warmup is running or not.
        homesManager.hasBeenTeleported(e.getPlayer());
    }

}
