package me.galvatra.ultrahomes.homes;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import me.galvatra.milkalib.utils.MilkaUtils;
import com.cryptomorin.xseries.messages.ActionBar;
import com.cryptomorin.xseries.messages.Titles;
import me.galvatra.ultrahomes.configuration.Configuration;
import me.galvatra.ultrahomes.storage.UHStorage;
import me.galvatra.ultrahomes.translations.UHEN;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * This class is the core of UltraHomes plugin, it manages homes and contains 
 * all the required logic to perform homes actions. This class extends {@link MilkaUtils} 
 * to have access to all the plugin utils and basic plugin functions.
 * 
 * @see MilkaUtils
 */
public class HomesManager extends MilkaUtils {
	
	private final UHStorage storage;
	private final Configuration config;
	private List<Home> homes = new ArrayList<>();
	/**
	 * Holds a player through the whole warmup, so a second /home is refused until the task cancels
	 * or teleports.
	 */
	private final List<OfflinePlayer> teleporting = new ArrayList<>();
	
	public HomesManager(Configuration config, UHStorage storage) {
		this.config = config;
		this.storage = storage;
		
		// Homes load on construction, so storage must exist before the manager is built.
		load();
	}
	
	/**
	 * Check if a player is teleporting
	 * @param player is the player we need to check
	 * @return true if the player is teleporting
	 */
	public boolean isTeleporting(Player player) {
		return teleporting.contains(player);
	}
	
	/**
	 * Set the player has teleporting
	 * @param player is the player we need to set as teleporting
	 */
	public void setTeleporting(Player player) {
		if(isTeleporting(player)) return; // If the player is already teleporting
		
		teleporting.add(player);
	}
	
	/**
	 * Set as the player has not teleporting
	 * @param player is the player we need to set as not teleporting
	 */
	public void hasBeenTeleported(Player player) {
		teleporting.remove(player);
	}
	
	/**
	 * Load homes from storage
	 */
	public void load() {
		 // Replaces the cache outright instead of merging it with what is already held.
		 this.homes = storage.getHomes();
	}
	
	/**
	 * Create a new home
	 * @param name is the name of the home
	 * @param target the player is owning this new home
	 * @param player is the player who executes command (Can be the same as target)
	 */
	public void set(String name, OfflinePlayer target, Player player) {
		// If the maximum limit is reached
		if(!exists(target, name) && target.isOnline() && target.getPlayer() != null && getHomesCount(target) >= getMaxHomes(target.getPlayer())) {
			// The limit is checked only while the owner is online, and only for a new name: an
			// existing home can still be moved when the limit is reached.
			message(player, UHEN.LIMIT_REACHED.name(), UHEN.LIMIT_REACHED.toString());
			
			// Play sound if exists
			playSoundIfExists(config, player, "sounds.limit-reached");
			return;
		}
		
		// Looked up before the existence check. getHome may also find it in storage, while exists
		// checks only the cache.
		Home home = getHome(name, target); // Get the home from name, if no exists, this value will be null
		if(!exists(target, name)) {
			home = new Home(target, player.getLocation(), name);
			
			// Written to storage first, then added to the cache.
			storage.insert(home);
			homes.add(home);
			
		} else {
			home.setLocation(player.getLocation());
			storage.update(home);
		}
		
		sendMessage(player, "home-defined", ImmutableMap.of("%name%", home.getName()));
		
		// Play sound if exists
		playSoundIfExists(config, player, "sounds.set");
		
		// Send translation message to player
		message(player, UHEN.HOME_SUCCESSFULLY_SET.name(), UHEN.HOME_SUCCESSFULLY_SET.toString(), ImmutableMap.of("%name%", home.getName()));
	}
	
	/**
	 * Delete a home
	 * @param name is the name of the home
	 * @param target the player is owning this home
	 * @param player is the player who executes command (Can be the same as target)
	 */
	public void delete(String name, OfflinePlayer target, Player player) {
		Home home = getHome(name, target);
		if(home == null) { // If home does'nt exist
			// Send translation message to player
			message(player, UHEN.UNKNOWN_HOME.name(), UHEN.UNKNOWN_HOME.toString(), ImmutableMap.of("%name%", name));
			return;
		}
		
		// Sent before deletion; both messages use the stored home's name.
		sendMessage(player, "home-deleted", ImmutableMap.of("%name%", home.getName()));
		storage.delete(home);
		homes.remove(home);
		
		// Play sound if exists
		playSoundIfExists(config, player, "sounds.delete");
		// Send translation message to player
		message(player, UHEN.HOME_SUCCESSFULLY_DELETED.name(), UHEN.HOME_SUCCESSFULLY_DELETED.toString(), ImmutableMap.of("%name%", home.getName()));
	}
	
	/**
	 * Teleport a player to a home of the target
	 * @param name is the name of the home where we need to teleport
	 * @param target the player is owning this home (Can be the same as player)
	 * @param player is the player who needs to travel in home world
	 */
	public void teleport(String name, OfflinePlayer target, Player player) {
		if(isTeleporting(player)) { // If player is teleporting
			// Send translation message to player
			message(player, UHEN.ALREADY_TELEPORTING.name(), UHEN.ALREADY_TELEPORTING.toString());
			return;
		}
		
		Home home = getHome(name, target);
		// The inventory is closed even when the home turns out to be unknown.
		player.closeInventory();
		if(home == null) { // If the home does not exist
			// Send translation message to player
			message(player, UHEN.UNKNOWN_HOME.name(), UHEN.UNKNOWN_HOME.toString(), ImmutableMap.of("%name%", name));
			return;
		}
		
		
		// Set orignal location before teleport
		Location originalLocation = player.getLocation().clone();
		
		// Marked before the first run, so a second request before it is refused too
		setTeleporting(player);
		
		// Runs once per second: the first run is immediate and the period is 20 ticks. With a
		// warmup of 5, the player sees 5, 4, 3, 2, 1 and is teleported on the sixth run, five
		// seconds in.
		new BukkitRunnable() {
			int time = getConfig().getInt("teleportation.warmup", 5);
			
			@Override
			public void run() {
				// If player moved (And config value is set to true), another world counting as a move
				if(getConfig().getBoolean("teleportation.cancel-on-move", true) && (!originalLocation.getWorld().equals(player.getWorld()) || originalLocation.distance(player.getLocation()) > 2)) {
					// Send translation message to player
					message(player, UHEN.TELEPORTATION_CANCELLED.name(), UHEN.TELEPORTATION_CANCELLED.toString());
					
					// Moving more than 2 blocks from the start, or to another world, cancels the
					// warmup when cancel-on-move is true, which is the default.
					hasBeenTeleported(player);
					
					// Play sound if exists
					playSoundIfExists(config, player, "sounds.cancel");
					
					cancel();
					return;
				}
				
				if(time == 0) { // If time is ended
					// Handed to runSync; the flag below is cleared without waiting for the
					// teleport to happen.
					runSync(() -> player.teleport(home.getLocation()));
					
					// Send translation message to player
					sendMessage(player, "teleportation-success");
					
					hasBeenTeleported(player);
					
					// Play sound if exists
					playSoundIfExists(config, player, "sounds.teleport");
					
					cancel();
					return;
				}
				
				// Send translation message to player
				sendMessage(player, "teleportation", ImmutableMap.of("%time%", String.valueOf(time)));
				time--;
			}
		}.runTaskTimer(getMilkaPlugin(), 0L, 20L);
	}
	
	/**
	 * Send a message to player
	 * @param player is the player we need to send message
	 * @param path is the path to message
	 * @param placeholders is the placeholders we need to replace on message
	 */
	private void sendMessage(Player player, String path, Map<String, String> placeholders) {		
		// Send action bar message
		if(getConfig().isString(path + ".action-bar"))
			ActionBar.sendActionBar(player, format(player, getConfig().getString(path + ".action-bar"), placeholders));
		
		// Send text message
		if(getConfig().isString(path + ".text-message"))
			player.sendMessage(format(player, getConfig().getString(path + ".text-message"), placeholders));
		
		// Send title
		if(getConfig().isConfigurationSection(path + ".title") && getConfig().isString(path + ".title.title") && getConfig().isString(path + ".title.sub-title"))
			Titles.sendTitle(player, format(player, getConfig().getString(path + ".title.title"), placeholders), format(player, getConfig().getString(path + ".title.sub-title"), placeholders));
	}
	
	/**
	 * Send a message to player without placeholders
	 * @param player is the player we need to send message
	 * @param path is the path to message
	 */
	private void sendMessage(Player player, String path) {
		// An empty map means no placeholders are replaced.
		sendMessage(player, path, new HashMap<>());
	}
	
	/**
	 * Return the home by name and player
	 * @param name is the name of the home we are searching
	 * @param player is the player who hold the home we're looking for
	 * @return the home with target name and player owner
	 */
	public Home getHome(String name, OfflinePlayer player) {
		// The cache is searched first, and storage only on a miss. A home absent from the cache
		// can still be found here while exists() reports false.
		AtomicReference<Home> home = new AtomicReference<>();
		
		getPlayerHomes(player).stream().filter(h -> h.getName().equals(name)).findFirst().ifPresent(home::set);
		if(home.get() != null)
			return home.get();
		
		return storage.getPlayerHomes(player).stream().filter(h -> h.getName().equals(name)).findFirst().orElse(null);
	}
	
	/**
	 * This method allows you to know if a player has a home.
	 * @param player is the player whose know if it own's the home
	 * @param home is the name of the home 
	 * @return true if the player has the home
	 */
	public boolean exists(OfflinePlayer player, String home) {
		return getPlayerHomes(player).stream().anyMatch(h -> h.getName().equals(home));
	}
	
	/**
	 * Get the maximum homes value allowed for a player
	 * @param player is the player whose we need the maximum homes value
	 * @return maximum homes value
	 */
	public int getMaxHomes(Player player) {
		// The highest granted ultrahomes.<n> for n from 0 to 52 wins, and with none the limit is
		// 1. Example: ultrahomes.3 plus ultrahomes.10 gives 10, while ultrahomes.0 alone gives 0.
		int maxHomes = 1;
		for(int i = 0; i < 53; i++) {
			if(player.hasPermission("ultrahomes." + i)) 
				maxHomes = i;
		}
		return maxHomes;
	}
	
	/**
	 * Get the number of homes of the specified player
	 * @param player is the player whose we need to search number of homes
	 * @return number of player homes 
	 */
	public int getHomesCount(OfflinePlayer player) {
		// A null player or one without homes gives 0.
		if(player != null && homes.stream().anyMatch(home -> home.getPlayer().equals(player)))
			return (int) homes.stream().filter(home -> home.getPlayer().equals(player)).count();
		
		return 0;
	}
	
	/**
	 * Returns a list of homes with target player
	 * @param player is the player whose we need the homes
	 * @return list of homes with specified player
	 */
	public List<Home> getPlayerHomes(OfflinePlayer player){
		// Returns a new list, so changing it leaves the cache untouched.
		return homes.stream().filter(home -> home.getPlayer().equals(player)).collect(Collectors.toList());
	}
	
	/**
	 * Get homes list
	 * @return homes list
	 */
	public List<Home> getHomes(){
		// Returns the live cache; changes made by callers affect the manager.
		return homes;
	}
}
