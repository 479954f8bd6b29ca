// Stand-in for CraftBukkit's inventories: slots holding item stacks.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Every inventory here, chests and anvils too, is a PlayerInventory, unlike CraftBukkit's.
 */
public class StandInInventory implements PlayerInventory {

	private final InventoryHolder holder;
	private final InventoryType type;
	private final ItemStack[] items;
	final String title;

	StandInInventory(InventoryHolder holder, InventoryType type, int size, String title) {
		this.holder = holder;
		this.type = type;
		this.items = new ItemStack[size];
		this.title = title;
	}

	@Override
	public int getSize() {
		return items.length;
	}

	@Override
	public ItemStack getItem(int index) {
		return items[index];
	}

	@Override
	public void setItem(int index, ItemStack item) {
		items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
	}

	@Override
	public void remove(ItemStack item) {
		for (int i = 0; i < items.length; i++) if (item.equals(items[i])) items[i] = null;
	}

	@Override
	public InventoryHolder getHolder() {
		return holder;
	}

	@Override
	public InventoryType getType() {
		return type;
	}

	@Override
	public ItemStack getItemInMainHand() {
		// Always slot 0 here, whatever hotbar slot is held.
		return items[0] == null ? new ItemStack(Material.AIR) : items[0];
	}

	// "<title> | 0=Close (BARRIER), 4=(PAPER)": the filled slots with their names, colours stripped.
	String describe() {
		List<String> slots = new ArrayList<>();
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null) continue;
			String name = ChatColor.stripColor(items[i].getItemMeta().getDisplayName());
			slots.add(i + "=" + (name.isEmpty() ? "" : name + " ") + "(" + items[i].getType() + ")");
		}
		return ChatColor.stripColor(title) + " | " + String.join(", ", slots);
	}
}
