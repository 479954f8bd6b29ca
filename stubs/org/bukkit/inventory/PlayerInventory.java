// Stand-in for Bukkit's PlayerInventory.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {

	// The stack in the held hotbar slot, AIR when it is empty.
	ItemStack getItemInMainHand();
}
