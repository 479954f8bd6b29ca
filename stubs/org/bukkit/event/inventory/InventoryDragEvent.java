// Stand-in for Bukkit's InventoryDragEvent.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;

public class InventoryDragEvent extends InventoryInteractEvent {

	private static final HandlerList handlers = new HandlerList();

	/**
	 * No slots, items or cursor, unlike Bukkit's.
	 */
	public InventoryDragEvent(InventoryView view) {
		super(view);
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
