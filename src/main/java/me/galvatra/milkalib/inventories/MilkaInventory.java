/*
 * Base class for slot-based menus: subclasses implement open to fill the Bukkit inventory through
 * addItem, which also records a MilkaButton per slot in buttons. Items can be read from a
 * configuration section, either as buttons placed immediately (loadFromConfig) or as raw slot
 * lists and items (getFromConfig). update empties the button map and calls open again to rebuild
 * the menu. Clicks start disabled, and subclasses can change that through disableClick.
 */
package me.galvatra.milkalib.inventories;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import me.galvatra.milkalib.loaders.ItemStackLoader;
import me.galvatra.milkalib.utils.MilkaUtils;
import me.galvatra.milkalib.utils.items.ItemBuilder;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Slot numbers index both buttons and inventory, so a button lookup by the clicked slot finds the
 * item shown there.
 */
public abstract class MilkaInventory extends MilkaUtils implements Cloneable {

    private int id;
    private String title;
    private Inventory inventory;
    private boolean disableClick;
    /**
     * Keyed by slot; a later addItem on the same slot replaces the earlier button.
     */
    private final Map<Integer, MilkaButton> buttons;

    public MilkaInventory(String title, int size) {
        this.buttons = new HashMap<>();
        this.title = color(title);
        this.inventory = Bukkit.createInventory(null, size, this.title);
        this.disableClick = true;
    }

    /**
     * Gives a 9-slot untitled inventory, so a subclass built with no arguments (as clone requires)
     * must call createInventory before adding items.
     */
    public MilkaInventory() {
        this.buttons = new HashMap<>();
        this.title = "";
        this.inventory = Bukkit.createInventory(null, 9, "");
        this.disableClick = true;
    }

    public abstract InventoryResult open(Player player, Object... args);

    public void onDrag(InventoryDragEvent e, Player player) {
    }

    public void onClose(InventoryCloseEvent e, Player player) {
    }

    protected void disableClick(boolean disableClick) {
        this.disableClick = disableClick;
    }

    /**
     * open is called with no args, and only buttons are cleared: items open does not overwrite
     * stay in the inventory.
     */
    public void update(Player player) {
        this.buttons.clear();
        open(player);
        player.updateInventory();
    }

    /**
     * Keys are read deeply, so nested sections are visited too; keys whose value is not a section
     * are dropped by the null filter. The result is keyed by the section's own name, so two nested
     * sections with the same last name overwrite each other.
     */
    protected Map<String, List<MilkaButton>> loadFromConfig(ConfigurationSection section) {
        Objects.requireNonNull(section, "Items section cannot be null !");
        Map<String, List<MilkaButton>> btns = new HashMap<>();

        section.getKeys(true).stream()
                .filter(Objects::nonNull)
                .map(section::getConfigurationSection)
                .filter(Objects::nonNull)
                .forEach(s -> {
                    List<Integer> slots = new ArrayList<>();
                    // slot may be a list or a single int; with neither, the list stays empty and
                    // the item is stored without being placed.
                    if (s.isList("slot")) {
                        slots.addAll(s.getIntegerList("slot"));
                    } else if (s.isInt("slot")) {
                        slots.add(s.getInt("slot"));
                    }

                    ItemStack item = new ItemStackLoader().load(s);
                    if (item != null) {
                        // Slots at or beyond the inventory size give null entries in the returned
                        // list.
                        btns.put(s.getName(), addItem(slots, item));
                    }
                });

        btns.forEach((s, milkaButtons) -> {
            // A section named close, say with slot [0, 8], gets two buttons whose general click
            // closes the clicker's inventory.
            if (s.equals("close")) {
                milkaButtons.forEach(milkaButton -> milkaButton.setClick(inventoryClickEvent -> inventoryClickEvent.getWhoClicked().closeInventory()));
            }
        });

        return btns;
    }

    /**
     * Same parsing as loadFromConfig, but nothing is placed; two sections with equal slot lists
     * keep only the later item.
     */
    protected Map<List<Integer>, ItemStack> getFromConfig(ConfigurationSection section) {
        Objects.requireNonNull(section, "Items section cannot be null !");
        Map<List<Integer>, ItemStack> items = new HashMap<>();

        section.getKeys(true).stream()
                .filter(Objects::nonNull)
                .map(section::getConfigurationSection)
                .filter(Objects::nonNull)
                .forEach(s -> {
                    List<Integer> slots = new ArrayList<>();
                    if (s.isList("slot")) {
                        slots.addAll(s.getIntegerList("slot"));
                    } else if (s.isInt("slot")) {
                        slots.add(s.getInt("slot"));
                    }

                    ItemStack item = new ItemStackLoader().load(s);
                    if (item != null) {
                        items.put(slots, item);
                    }
                });

        return items;
    }

    protected MilkaButton addItem(int slot, ItemStack item) {
        // Only the upper bound is checked; the caller must not pass a negative slot.
        if (slot >= this.inventory.getSize()) return null;

        MilkaButton btn = new MilkaButton(item);
        this.buttons.put(slot, btn);
        this.inventory.setItem(slot, item);
        return btn;
    }

    protected MilkaButton addItem(int slot, ItemBuilder item) {
        return addItem(slot, item.toItemStack());
    }

    protected List<MilkaButton> addItem(List<Integer> slots, ItemBuilder item) {
        return slots.stream().map(slot -> addItem(slot, item)).collect(Collectors.toList());
    }

    protected List<MilkaButton> addItem(List<Integer> slots, ItemStack item) {
        return slots.stream().map(slot -> addItem(slot, item)).collect(Collectors.toList());
    }

    /**
     * Default filler is a white stained glass pane named with a reset code, giving it a
     * blank-looking name.
     */
    protected List<MilkaButton> addFillers() {
        return addFillers(new ItemBuilder(XMaterial.WHITE_STAINED_GLASS_PANE.parseMaterial()).setName("&r"));
    }

    /**
     * Fills only slots that are null or air when scanned, so call it after placing real items.
     * Each filled slot gets a button with no handlers.
     */
    protected List<MilkaButton> addFillers(ItemStack filler) {
        List<MilkaButton> btns = new ArrayList<>();
        for (int slot = 0; slot < this.inventory.getSize(); slot++) {
            if (this.inventory.getItem(slot) == null || this.inventory.getItem(slot).getType().equals(Material.AIR)) {
                btns.add(addItem(slot, filler));
            }
        }
        return btns;
    }

    protected List<MilkaButton> addFillers(ItemBuilder builder) {
        return addFillers(builder.toItemStack());
    }

    /**
     * The button is dropped even when the slot is already empty; the slot is only cleared when it
     * holds a non-air item.
     */
    protected void removeItem(int slot) {
        this.buttons.remove(slot);
        ItemStack item = this.inventory.getItem(slot);

        if (item == null || item.getType().equals(Material.AIR)) {
            return;
        }
        this.inventory.setItem(slot, null);
    }

    /**
     * Entries in buttons are kept, so call this before addItem, or the items go into an inventory
     * that is then replaced.
     */
    protected void createInventory(String title, int size) {
        this.title = color(title);
        this.inventory = Bukkit.createInventory(null, size, this.title);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public boolean isClickDisabled() {
        return disableClick;
    }

    public Map<Integer, MilkaButton> getButtons() {
        return buttons;
    }

    /**
     * Returns a new instance of the runtime class, not a copy of this one's state. It needs a
     * no-argument constructor the reflective call can reach, and it returns null when
     * instantiation fails.
     */
    @Override
    protected MilkaInventory clone() {
        try {
            return getClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }
}
