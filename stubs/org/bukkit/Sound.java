// Stand-in for Bukkit's Sound: the sounds the plugin's config.yml names.
package org.bukkit;

public enum Sound {
	BLOCK_NOTE_BLOCK_BASS, ENTITY_ENDERMAN_TELEPORT, ENTITY_ITEM_BREAK, ENTITY_PLAYER_LEVELUP, ENTITY_VILLAGER_NO
}
