package me.galvatra.milkalib.inventories;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import me.galvatra.milkalib.translations.en.InventoriesEn;
import me.galvatra.milkalib.translations.fr.InventoriesFr;
import me.galvatra.milkalib.utils.MilkaUtils;
import me.galvatra.milkalib.utils.logger.MilkaLogger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;

public class InventoryManager extends MilkaUtils implements Listener {

    private final Map<Integer, MilkaInventory> inventories = new HashMap<>();
    private final Map<UUID, MilkaInventory> players = new HashMap<>();

    public InventoryManager() {
        getMilkaPlugin().getTranslationsManager().registerTranslation(InventoriesEn.class);
        getMilkaPlugin().getTranslationsManager().registerTranslation(InventoriesFr.class);

        Bukkit.getPluginManager().registerEvents(this, getMilkaPlugin());
    }

    // ---------------- [Inventories] ----------------

    /**
     * Register a new inventory
     *
     * @param id        Inventory id
     * @param inventory a new MilkaInventory
     */
    public void register(int id, MilkaInventory inventory) {
        // The first registration for an id wins, and later ones are ignored without notice.
        if (inventories.containsKey(id)) return;
        inventories.put(id, inventory);
    }

    public void unregister(int id) {
        inventories.remove(id);
    }

    /**
     * Open an inventory to a player
     *
     * @param player  Player who open the inventory
     * @param id      Inventory id
     * @param objects Objects to pass (can be null)
     *
     * @see MilkaInventory#open(Player, Object...)
     */
    public void open(final Player player, final int id, final Object... objects) {

        // --- [Check if inv exists in manager] ---
        if (!inventories.containsKey(id)) {
            MilkaLogger.warn("Any inventory has been registered with id " + id);
            this.message(player, InventoriesEn.INVENTORY_OPEN_ERROR.name(), InventoriesEn.INVENTORY_OPEN_ERROR.toString());
            return;
        }

        // --- [Clone] ---
        final MilkaInventory inv = inventories.get(id).clone();
        if (inv == null) {
            MilkaLogger.warn("Cannot clone inventory with id " + id);
            this.message(player, InventoriesEn.INVENTORY_OPEN_ERROR.name(), InventoriesEn.INVENTORY_OPEN_ERROR.toString());
            return;
        }
        inv.setId(id);

        // --- [Open] ---
        if (inv.open(player, objects).equals(InventoryResult.ERROR)) {
            MilkaLogger.warn("Cannot open inventory with id " + id);
            this.message(player, InventoriesEn.INVENTORY_OPEN_ERROR.name(), InventoriesEn.INVENTORY_OPEN_ERROR.toString());
            return;
        }

        // Opening fires a close event for the previous view, which must still reach the copy that
        // showed it; the player's entry holds the new copy only after that.
        player.openInventory(inv.getInventory());

        // --- [Add player] ---
        if (players.containsKey(player.getUniqueId())) players.replace(player.getUniqueId(), inv);
        else players.put(player.getUniqueId(), inv);
    }

    // ---------------- [Listeners] ----------------

    /**
     * Manage inventory clicks
     *
     * @param e InventoryClickEvent
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        // A click outside any inventory has no clicked inventory.
        if (e.getClickedInventory() == null) return;
        if (!(e.getWhoClicked() instanceof Player)) return;
        if (!players.containsKey(e.getWhoClicked().getUniqueId())) return;

        final MilkaInventory inv = players.get(e.getWhoClicked().getUniqueId());

        if (inv.getTitle() == null) {
            MilkaLogger.warn("Cannot handle click event in inventory with id : " + inv.getId());
            return;
        } else if (inv.getTitle().length() == 0) {
            MilkaLogger.warn("Cannot handle click event in inventory with id : " + inv.getId());
            return;
        }
        // Views are matched to the tracked copy by title only, so clicks in any other view the
        // player has open are ignored.
        if (!e.getView().getTitle().equals(inv.getTitle())) return;

        // --- [Disable click] ---
        if (inv.isClickDisabled()) e.setCancelled(true);

        // A click in the player's own inventory below the menu is cancelled too, but reaches no
        // button.
        if (!e.getClickedInventory().equals(e.getView().getTopInventory())) return;

        // --- [Check slot] ---
        final MilkaButton btn = inv.getButtons().get(e.getSlot());
        if (btn == null) return;

        btn.onClick(e);
    }

    /**
     * Manage inventory closes
     *
     * @param e InventoryCloseEvent
     */
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e) {
        if (!(e.getPlayer() instanceof Player)) return;
        if (!this.players.containsKey(e.getPlayer().getUniqueId())) return;

        final Player player = (Player) e.getPlayer();

        players.get(player.getUniqueId()).onClose(e, player);

        // onClose runs first. The entry is removed only when the closed view's title matches the
        // stored copy's title, so closing some other view leaves it tracked.
        if (this.players.get(player.getUniqueId()).getTitle().equals(e.getView().getTitle()))
            this.players.remove(player.getUniqueId());
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent e) {
        if (!(e.getWhoClicked() instanceof Player)) return;
        if (!players.containsKey(e.getWhoClicked().getUniqueId())) return;

        final Player player = (Player) e.getWhoClicked();
        players.get(player.getUniqueId()).onDrag(e, player);
    }

    // ---------------- [Methods] ----------------

    /**
     * Close all opened inventories
     */
    public void closeAll() {
        // Over a copy: each close event removes the player's entry.
        new ArrayList<>(players.keySet()).stream()
                .filter(uuid -> Bukkit.getPlayer(uuid) != null)
                .forEach(uuid -> Objects.requireNonNull(Bukkit.getPlayer(uuid)).closeInventory());
        // Entries for players no longer online are dropped here as well.
        this.players.clear();
    }

    public void updateAll() {
        players.keySet().stream()
                .filter(uuid -> Bukkit.getPlayer(uuid) != null)
                .forEach(uuid -> Objects.requireNonNull(Bukkit.getPlayer(uuid)).updateInventory());
    }

    public Map<Integer, MilkaInventory> getInventories() {
        // This is the backing map itself, so changes to it alter the registry.
        return inventories;
    }
}
