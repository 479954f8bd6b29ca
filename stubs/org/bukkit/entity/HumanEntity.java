// Stand-in for Bukkit's HumanEntity: its inventory and the inventory view it has open.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends Entity, InventoryHolder {

	@Override
	PlayerInventory getInventory();

	InventoryView openInventory(Inventory inventory);

	void closeInventory();

	// The player's own crafting view while no inventory is open.
	InventoryView getOpenInventory();

	GameMode getGameMode();
}
