/*
 * Confirm-or-cancel dialog for a single player, acting as its own inventory holder and event
 * listener. open registers the listeners and shows a freshly built inventory. Clicks and drags in
 * that inventory are cancelled. Clicking a confirm or cancel item runs its callback, marks the
 * dialog done, unregisters the three handlers and closes it. Closing first either reopens the
 * dialog, when preventClose was set, or counts as a cancel.
 */
package me.galvatra.milkalib.inventories.defaults;

import java.util.function.Consumer;

import me.galvatra.milkalib.utils.MilkaUtils;
import me.galvatra.milkalib.utils.items.ItemBuilder;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class ConfirmationGUI extends MilkaUtils implements InventoryHolder, Listener {

    private final Player player;
    private String title = "&7Do you &aconfirm &7action ?";
    /**
     * Default of three rows; getInventory only has layout rules for up to six rows.
     */
    private int size = 27;
    private ItemStack cancelItem;
    private ItemStack confirmItem;
    private ItemStack separatorItem;

    private Consumer<Player> cancel;
    private Consumer<Player> confirm;
    private boolean swap;

    private boolean preventClose;
    /**
     * Set once a choice or a cancelling close has been handled, so onClose does not run cancel a
     * second time.
     */
    private boolean done;

    public ConfirmationGUI(Player player) {
        this.player = player;
        this.swap = false;
        this.cancelItem = new ItemBuilder(XMaterial.RED_STAINED_GLASS_PANE.parseItem())
                .setData(ItemBuilder.GlassColor.get(XMaterial.RED_STAINED_GLASS_PANE.getData())).setName("&c&lCancel").toItemStack();
        this.confirmItem = new ItemBuilder(XMaterial.GREEN_STAINED_GLASS_PANE.parseItem())
                .setData(ItemBuilder.GlassColor.get(XMaterial.GREEN_STAINED_GLASS_PANE.getData())).setName("&a&lConfirm").toItemStack();
        this.separatorItem = new ItemBuilder(XMaterial.WHITE_STAINED_GLASS_PANE.parseItem())
                .setData(ItemBuilder.GlassColor.get(XMaterial.WHITE_STAINED_GLASS_PANE.getData())).setName("&r").toItemStack();
        this.preventClose = false;

    }

    public ConfirmationGUI swapItems() {
        this.swap = true;
        return this;
    }

    public ConfirmationGUI onCancel(Consumer<Player> cancel) {
        this.cancel = cancel;
        return this;
    }

    public ConfirmationGUI onConfirm(Consumer<Player> confirm) {
        this.confirm = confirm;
        return this;
    }

    public ConfirmationGUI preventClose() {
        this.preventClose = true;
        return this;
    }

    /**
     * Listeners are registered before the inventory opens so the first click or close is already
     * caught. Each open call registers again.
     */
    public void open() {
        Bukkit.getPluginManager().registerEvents(this, getMilkaPlugin());
        this.player.openInventory(getInventory());
    }

    @NotNull
    @Override
    public Inventory getInventory() {
        // Builds a new inventory on every call, and the title is colored here, so setters called
        // earlier take effect when it is built.
        Inventory inventory = Bukkit.createInventory(this, this.size, color(this.title));
        ItemStack item;
        // Left four columns, middle separator column, right four columns
        for (int i = 0; i < inventory.getSize(); i++) {
            // Columns 0 to 3 of each row; with size 27 that is slots 0-3, 9-12 and 18-21. They
            // hold confirm unless swapItems was called.
            if ((i <= 3) || (i >= 9 && i <= 12) || (i >= 18 && i <= 21) || (i >= 27 && i <= 30) || (i >= 36 && i <= 39) || (i >= 45 && i <= 48)) {
                if (this.swap) {
                    item = this.cancelItem;
                } else {
                    item = this.confirmItem;
                }
                inventory.setItem(i, item);
            }

            // Column 4 of each row, the slot where i mod 9 equals 4.
            if (i == 4 || i == 13 || i == 22 || i == 31 || i == 40 || i == 49) {
                item = this.separatorItem;
                inventory.setItem(i, item);
            }

            if ((i >= 5 && i <= 8) || (i >= 14 && i <= 17) || (i >= 23 && i <= 26) || (i >= 32 && i <= 35) || (i >= 41 && i <= 44) || (i >= 50 && i <= 53)) {
                if (this.swap) {
                    item = this.confirmItem;
                } else {
                    item = this.cancelItem;
                }
                inventory.setItem(i, item);
            }
        }
        return inventory;
    }

    /**
     * Both inventories of the view are checked through the top one, so dragging in the player's
     * own inventory is blocked too.
     */
    @EventHandler
    private void onDrag(InventoryDragEvent e) {
        if (e.getView().getTopInventory().getHolder() != this) return;

        e.setCancelled(true);
    }

    @EventHandler
    private void onClick(InventoryClickEvent e) {
        if (e.getView().getTopInventory().getHolder() != this) return;

        // Every click while the dialog is on top is cancelled, including clicks in the player's
        // own inventory.
        e.setCancelled(true);

        // Clicks outside the dialog, on empty slots or on an item similar to the separator end
        // here, leaving the dialog open.
        if (e.getClickedInventory() == null || e.getClickedInventory().getHolder() != this || e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR || e.getCurrentItem().isSimilar(this.separatorItem)) {
            return;
        }

        // equals, unlike the isSimilar used for the separator, also compares amount. A clicked
        // item matching neither still ends the dialog below, with no callback.
        if (e.getCurrentItem().equals(this.cancelItem) && this.cancel != null) {
            this.cancel.accept(this.player);
        } else if (e.getCurrentItem().equals(this.confirmItem) && this.confirm != null) {
            this.confirm.accept(this.player);
        }

        // Handlers are removed before closeInventory, so the close event that follows reaches no
        // handler here and cancel does not run again.
        this.done = true;
        InventoryClickEvent.getHandlerList().unregister(this);
        InventoryCloseEvent.getHandlerList().unregister(this);
        InventoryDragEvent.getHandlerList().unregister(this);
        this.player.closeInventory();
    }

    @EventHandler
    private void onClose(InventoryCloseEvent e) {
        if (e.getInventory().getHolder() != this) return;

        if (!this.done) {
            if (this.preventClose) {
                // The dialog is rebuilt and reopened through runSync rather than inside the close
                // event itself. The listeners stay registered, so the reopened dialog works the
                // same way.
                runSync(() -> this.player.openInventory(getInventory()));
            } else {
                // A close without a choice ends the dialog like a cancel: handlers are removed and
                // the cancel callback runs.
                InventoryClickEvent.getHandlerList().unregister(this);
                InventoryCloseEvent.getHandlerList().unregister(this);
                InventoryDragEvent.getHandlerList().unregister(this);
                this.done = true;

                if (this.cancel != null) this.cancel.accept(this.player);
            }
        }
    }

    public ConfirmationGUI setCancelItem(ItemStack cancelItem) {
        this.cancelItem = cancelItem;
        return this;
    }

    public ConfirmationGUI setConfirmItem(ItemStack confirmItem) {
        this.confirmItem = confirmItem;
        return this;
    }

    public ConfirmationGUI setSeparatorItem(ItemStack separatorItem) {
        this.separatorItem = separatorItem;
        return this;
    }

    public ConfirmationGUI setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Sizes below 9 or above 54 are ignored; the others pass through getNearestMultiple with 9.
     */
    public ConfirmationGUI setSize(int size) {
        if (size < 9 || size > 54) return this;
        this.size = getNearestMultiple(size, 9);
        return this;
    }
}
