package me.galvatra.ultrahomes.listeners;

import me.galvatra.ultrahomes.homes.HomesManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {

    private final HomesManager homeManager;

    public PlayerListener(HomesManager homeManager) {
        this.homeManager = homeManager;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        // This runs for every quitting player, and the result of hasBeenTeleported is ignored
        // here.
        homeManager.hasBeenTeleported(e.getPlayer());
    }

}
