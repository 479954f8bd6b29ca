// Stand-in for Bukkit's World interface, implemented by standin.StandInWorld.
package org.bukkit;

import java.util.UUID;

public interface World {

	String getName();

	UUID getUID();

	void playSound(Location location, Sound sound, float volume, float pitch);
}
