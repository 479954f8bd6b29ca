// Stand-in for Bukkit's InventoryClickEvent: a click on a raw slot of a view.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {

	private static final HandlerList handlers = new HandlerList();

	private final int rawSlot;
	private final int slot;
	private final ClickType click;
	private final Inventory clicked;

	// Raw slots count the top inventory first, then the player's: its 27 storage slots (9 to 35), then the hotbar (0 to 8).
	// A raw slot out of both (-999 is outside the window) has no clicked inventory.
	public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) {
		super(view);
		this.rawSlot = rawSlot;
		this.click = click;
		int top = view.getTopInventory().getSize();
		int bottom = rawSlot - top;
		clicked = rawSlot < 0 || bottom >= view.getBottomInventory().getSize() ? null : bottom < 0 ? view.getTopInventory() : view.getBottomInventory();
		slot = bottom < 0 ? rawSlot : bottom < 27 ? bottom + 9 : bottom - 27;
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public int getSlot() {
		return slot;
	}

	public ClickType getClick() {
		return click;
	}

	public Inventory getClickedInventory() {
		return clicked;
	}

	public ItemStack getCurrentItem() {
		return clicked == null ? null : clicked.getItem(slot);
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
