/*
 * A clickable inventory slot: an item paired with optional click handlers. Handlers are set
 * through chained setters that return the button itself. When a click reaches onClick, the general
 * handler runs first, then at most one handler chosen by click type. Any handler left unset is
 * skipped.
 */
package me.galvatra.milkalib.inventories;

import java.util.function.Consumer;

import me.galvatra.milkalib.utils.items.ItemBuilder;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MilkaButton {

    private ItemStack item;
    private Consumer<InventoryClickEvent> onClick;
    private Consumer<InventoryClickEvent> onMiddleClick;
    private Consumer<InventoryClickEvent> onLeftClick;
    private Consumer<InventoryClickEvent> onRightClick;

    /**
     * The item is stored as given; MilkaButton places nothing in any inventory itself.
     */
    public MilkaButton(ItemStack item) {
        this.item = item;
    }

    public MilkaButton(ItemBuilder builder) {
        this(builder.toItemStack());
    }

    public MilkaButton setClick(Consumer<InventoryClickEvent> onClick) {
        this.onClick = onClick;
        return this;
    }

    public MilkaButton setMiddleClick(Consumer<InventoryClickEvent> onMiddleClick) {
        this.onMiddleClick = onMiddleClick;
        return this;
    }

    public MilkaButton setLeftClick(Consumer<InventoryClickEvent> onLeftClick) {
        this.onLeftClick = onLeftClick;
        return this;
    }

    public MilkaButton setRightClick(Consumer<InventoryClickEvent> onRightClick) {
        this.onRightClick = onRightClick;
        return this;
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    public Consumer<InventoryClickEvent> getClick() {
        return onClick;
    }

    /**
     * The general handler runs for every click type, including shift or number-key clicks. After
     * it, only an exact MIDDLE, RIGHT or LEFT click selects a type handler, and that handler runs
     * only when it is set. A SHIFT_LEFT click, for example, reaches just the general handler.
     */
    public void onClick(InventoryClickEvent event) {
        if (this.onClick != null) {
            this.onClick.accept(event);
        }
        if (event.getClick().equals(ClickType.MIDDLE) && this.onMiddleClick != null) {
            onMiddleClick.accept(event);

        } else if (event.getClick().equals(ClickType.RIGHT) && this.onRightClick != null) {
            onRightClick.accept(event);

        } else if (event.getClick().equals(ClickType.LEFT) && this.onLeftClick != null) {
            onLeftClick.accept(event);
        }
    }
}
