// Stand-in for AnvilGUI: an anvil; taking its result passes the typed name to onComplete.
package net.wesjd.anvilgui;

import java.util.function.BiFunction;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class AnvilGUI implements Listener {

	private final Player player;
	private final BiFunction<Player, String, Response> onComplete;
	private final Inventory inventory;

	private AnvilGUI(Plugin plugin, Player player, String title, String text, ItemStack item, BiFunction<Player, String, Response> onComplete) {
		this.player = player;
		this.onComplete = onComplete;
		inventory = Bukkit.createInventory(null, InventoryType.ANVIL, title);
		ItemStack left = item.clone();
		ItemMeta meta = left.getItemMeta();
		meta.setDisplayName(text);
		left.setItemMeta(meta);
		inventory.setItem(0, left);
		Bukkit.getPluginManager().registerEvents(this, plugin);
		player.openInventory(inventory);
	}

	// Every click in the view is cancelled; one on the result slot (2) completes with the result's name.
	@EventHandler
	private void onClick(InventoryClickEvent e) {
		if (e.getInventory() != inventory) return;
		e.setCancelled(true);
		ItemStack result = e.getCurrentItem();
		if (e.getRawSlot() != 2 || result == null) return;
		if (onComplete.apply(player, result.getItemMeta().getDisplayName()) != null) player.closeInventory();
	}

	@EventHandler
	private void onClose(InventoryCloseEvent e) {
		if (e.getInventory() != inventory) return;
		InventoryClickEvent.getHandlerList().unregister(this);
		InventoryCloseEvent.getHandlerList().unregister(this);
	}

	public static class Builder {

		private Plugin plugin;
		private String title = "Repair & Name";
		private String text = "";
		private ItemStack item;
		private BiFunction<Player, String, Response> onComplete;

		public Builder title(String title) {
			this.title = title;
			return this;
		}

		public Builder text(String text) {
			this.text = text;
			return this;
		}

		public Builder item(ItemStack item) {
			this.item = item;
			return this;
		}

		public Builder onComplete(BiFunction<Player, String, Response> onComplete) {
			this.onComplete = onComplete;
			return this;
		}

		public Builder plugin(Plugin plugin) {
			this.plugin = plugin;
			return this;
		}

		/**
		 * The library's open checks that plugin and onComplete are set and throws if they are not.
		 * This one passes them on unchecked.
		 */
		public AnvilGUI open(Player player) {
			return new AnvilGUI(plugin, player, title, text, item, onComplete);
		}
	}

	public static class Response {

		private Response() {
		}

		/**
		 * Only close() is offered here. The library's Response also has text(...) for showing a
		 * message in the anvil.
		 */
		public static Response close() {
			return new Response();
		}
	}
}
