package me.galvatra.ultrahomes.homes;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * A named location owned by a player.
 */
public class Home {
	
	private final OfflinePlayer owner;
	private final String name;
	private Location location;
	
	public Home(OfflinePlayer owner, Location location, String name) {
		this.owner = owner;
		this.location = location;
		this.name = name;
	}
	
	/**
	 * A home of the player at his current location
	 */
	public Home(Player player, String name) {
		this(player, player.getLocation(), name);
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * @return the owner of the home
	 */
	public OfflinePlayer getPlayer() {
		return owner;
	}
	
	public Location getLocation() {
		return location;
	}
	
	public void setLocation(Location location) {
		this.location = location;
	}
}
