/*
 * Builds an item step by step: each setter edits the held ItemStack and returns the builder.
 * toItemStack returns that same held item, not a copy, so later setter calls still change it.
 */
package me.galvatra.milkalib.utils.items;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Chained edits of an item; a given ItemStack is copied first.
 */
public class ItemBuilder {

    private final ItemStack item;

    public ItemBuilder(Material material) {
        this.item = new ItemStack(material);
    }

    public ItemBuilder(ItemStack item) {
        // Cloning keeps the caller's stack untouched by the setters.
        this.item = item.clone();
    }

    public ItemBuilder setName(String name) {
        // getItemMeta returns a copy, which is why the edited meta is set back on the item
        // afterwards.
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
        item.setItemMeta(meta);
        return this;
    }

    /**
     * Sets the legacy glass data value as durability.
     */
    public ItemBuilder setData(GlassColor color) {
        // Uses the pre-flattening durability value to select a glass colour; for example, RED sets
        // 14.
        item.setDurability(color.getData());
        return this;
    }

    public ItemStack toItemStack() {
        return item;
    }

    public enum GlassColor {
        WHITE(0), ORANGE(1), MAGENTA(2), LIGHT_BLUE(3), YELLOW(4), LIME(5), PINK(6), GRAY(7),
        LIGHT_GRAY(8), CYAN(9), PURPLE(10), BLUE(11), BROWN(12), GREEN(13), RED(14), BLACK(15);

        private final short data;

        GlassColor(int data) {
            this.data = (short) data;
        }

        public short getData() {
            return data;
        }

        /**
         * The colour with this data value, or null.
         */
        public static GlassColor get(byte data) {
            // Compares the byte with the stored short. For example, get((byte) 14) returns RED,
            // and any value outside 0 to 15 returns null.
            for (GlassColor color : values())
                if (color.data == data) return color;
            return null;
        }
    }
}
