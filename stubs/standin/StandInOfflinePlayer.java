// Stand-in for CraftBukkit's offline player: equal to any OfflinePlayer of the same UUID.
package standin;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class StandInOfflinePlayer implements OfflinePlayer {

	private final String name;
	private final UUID id;
	private final boolean playedBefore;

	StandInOfflinePlayer(String name, UUID id, boolean playedBefore) {
		this.name = name;
		this.id = id;
		this.playedBefore = playedBefore;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return id;
	}

	@Override
	public boolean hasPlayedBefore() {
		// Fixed at creation; CraftBukkit's checks for the player's saved data.
		return playedBefore;
	}

	@Override
	public boolean isOnline() {
		return getPlayer() != null;
	}

	@Override
	public Player getPlayer() {
		return Bukkit.getPlayer(id);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof OfflinePlayer && id.equals(((OfflinePlayer) o).getUniqueId());
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
