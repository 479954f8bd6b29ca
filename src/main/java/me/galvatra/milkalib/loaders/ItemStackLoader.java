/*
 * Converts between an ItemStack and a configuration section. load reads material, amount, name and
 * lore into a new item, and save writes the same keys from an existing item.
 */
package me.galvatra.milkalib.loaders;

import com.google.common.base.Strings;

import java.util.stream.Collectors;

import com.cryptomorin.xseries.XMaterial;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Item from the keys material (an XMaterial name), amount, name and lore, & colours translated.
 */
public class ItemStackLoader implements MilkaLoader<ItemStack> {

    @Override
    public ItemStack load(ConfigurationSection section) {
        String material = section.getString("material");
        // Null when the material is missing, unknown or not on this server.
        if (Strings.isNullOrEmpty(material)) return null;
        // matchXMaterial gives an empty Optional for an unknown name, and parseItem gives null for
        // a material this server lacks; both cases end here as null.
        ItemStack item = XMaterial.matchXMaterial(material).map(XMaterial::parseItem).orElse(null);
        if (item == null) return null;

        // The amount is 1 when the key is absent.
        item.setAmount(section.getInt("amount", 1));
        ItemMeta meta = item.getItemMeta();
        // An item without meta, such as air, keeps only its material and amount.
        if (meta == null) return item;
        // isString and isList check the value's type, so a name written as a number, or a lore
        // written as a single string, is ignored.
        if (section.isString("name")) meta.setDisplayName(color(section.getString("name")));
        if (section.isList("lore"))
            meta.setLore(section.getStringList("lore").stream().map(this::color).collect(Collectors.toList()));
        item.setItemMeta(meta);
        return item;
    }

    @Override
    public void save(ItemStack item, ConfigurationSection section) {
        section.set("material", XMaterial.matchXMaterial(item).name());
        section.set("amount", item.getAmount());
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;
        // Name and lore are saved with their colour codes already translated; load translates &
        // codes again, which leaves these unchanged.
        if (meta.hasDisplayName()) section.set("name", meta.getDisplayName());
        if (meta.hasLore()) section.set("lore", meta.getLore());
    }

    private String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
