// Stand-in for Bukkit's Server interface, implemented by standin.StandInServer.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	ConsoleCommandSender getConsoleSender();

	Logger getLogger();

	OfflinePlayer getOfflinePlayer(String name);

	OfflinePlayer getOfflinePlayer(UUID id);

	Player getPlayer(UUID id);

	Player getPlayer(String name);

	Collection<? extends Player> getOnlinePlayers();

	World getWorld(String name);

	List<World> getWorlds();

	Inventory createInventory(InventoryHolder holder, int size, String title);

	Inventory createInventory(InventoryHolder holder, InventoryType type, String title);

	String getVersion();

	String getBukkitVersion();

	String getName();

	boolean getOnlineMode();
}
