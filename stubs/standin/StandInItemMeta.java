// Stand-in for CraftBukkit's item meta: a display name and lore.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.bukkit.inventory.meta.ItemMeta;

/**
 * Only a display name and lore, where CraftBukkit's meta also keeps enchantments, flags and more.
 */
public class StandInItemMeta implements ItemMeta {

	private String displayName;
	private List<String> lore;

	@Override
	public boolean hasDisplayName() {
		return displayName != null && !displayName.isEmpty();
	}

	@Override
	public String getDisplayName() {
		return displayName == null ? "" : displayName;
	}

	@Override
	public void setDisplayName(String name) {
		displayName = name;
	}

	@Override
	public boolean hasLore() {
		return lore != null && !lore.isEmpty();
	}

	@Override
	public List<String> getLore() {
		return lore == null ? null : new ArrayList<>(lore);
	}

	@Override
	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<>(lore);
	}

	@Override
	public ItemMeta clone() {
		StandInItemMeta copy = new StandInItemMeta();
		copy.displayName = displayName;
		copy.setLore(lore);
		return copy;
	}

	private List<String> lore() {
		return lore == null ? Collections.emptyList() : lore;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof StandInItemMeta && getDisplayName().equals(((StandInItemMeta) o).getDisplayName()) && lore().equals(((StandInItemMeta) o).lore());
	}

	@Override
	public int hashCode() {
		return Objects.hash(getDisplayName(), lore());
	}
}
