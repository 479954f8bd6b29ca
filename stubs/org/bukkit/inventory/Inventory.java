// Stand-in for Bukkit's Inventory, implemented by standin.StandInInventory.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public interface Inventory {

	int getSize();

	// The stored stack itself (changing it changes the inventory), or null for an empty slot.
	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	void remove(ItemStack item);

	InventoryHolder getHolder();

	InventoryType getType();
}
