/*
 * Builds a chest menu listing one player's homes from the configured item layout, and wires clicks
 * to HomesManager. The static load must run first: it fills the shared close, add and home
 * templates, and open compares each configured item against them to decide what the slot does.
 * open checks the target argument and the viewer's permissions, then places every configured item.
 * Slots holding the home template are filled in order with the target's homes, and their clicks
 * teleport, delete after a confirmation menu, or set the home again.
 */
package me.galvatra.ultrahomes.inventories;

import java.util.List;
import java.util.Objects;

import me.galvatra.milkalib.inventories.InventoryResult;
import me.galvatra.milkalib.inventories.MilkaButton;
import me.galvatra.milkalib.inventories.MilkaInventory;
import me.galvatra.milkalib.inventories.defaults.ConfirmationGUI;
import me.galvatra.milkalib.loaders.ItemStackLoader;
import me.galvatra.milkalib.translations.en.CommandsEn;
import me.galvatra.milkalib.utils.items.ItemBuilder;
import me.galvatra.milkalib.utils.logger.MilkaLogger;
import me.galvatra.ultrahomes.UH;
import me.galvatra.ultrahomes.configuration.Configuration;
import me.galvatra.ultrahomes.homes.Home;
import me.galvatra.ultrahomes.homes.HomesManager;

import net.wesjd.anvilgui.AnvilGUI;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class HomeGUI extends MilkaInventory {

    private final HomesManager homesManager;
    /**
     * Read once per menu instance; it supplies the titles, the sizes and every item section used
     * below.
     */
    private final Configuration config = UH.getPlugin(UH.class).getConfiguration();

    /**
     * The templates are static, so every menu shares whatever the most recent load call set.
     */
    private final static ItemStackLoader loader = new ItemStackLoader();
    private static ItemStack closeItem;
    private static ItemStack homeItem;
    private static ItemStack addItem;

    public HomeGUI() {
        this.homesManager = UH.getPlugin(UH.class).getHomesManager();
        createInventory(config.getInventoryTitle(), config.getInventorySize());
    }

    /**
     * A missing section leaves that template unchanged: null on the first load, otherwise the
     * value from an earlier load. A null template matches no configured item.
     */
    public static void load(Configuration config) {
        if(config.get().isConfigurationSection("homes-inventory.items.close"))
            closeItem = loader.load(config.get().getConfigurationSection("homes-inventory.items.close"));
        if(config.get().isConfigurationSection("homes-inventory.items.homes"))
            homeItem = loader.load(config.get().getConfigurationSection("homes-inventory.items.homes"));
        if(config.get().isConfigurationSection("homes-inventory.items.add"))
            addItem = loader.load(config.get().getConfigurationSection("homes-inventory.items.add"));
    }

    @Override
    public InventoryResult open(Player player, Object... objects) {

        // The first extra argument must be the target OfflinePlayer; without it nothing is built.
        if(objects.length == 0 || !(objects[0] instanceof OfflinePlayer)) return InventoryResult.ERROR;
        // Identity is compared, so a viewer opening their own menu needs no permission. Returning
        // SUCCESS after the message reports the request as handled, not as a failure.
        if(player != objects[0] && !player.hasPermission("ultrahomes.others.open")) {
            message(player, CommandsEn.NO_PERMISSION.name(), CommandsEn.NO_PERMISSION.toString());
            return InventoryResult.SUCCESS;
        }

        OfflinePlayer target = (OfflinePlayer) objects[0];

        // The menu is only rebuilt with a name-based title for someone else's homes; one's own
        // menu keeps the title set by the constructor.
        if(target != player)
            createInventory("&a&l" + target.getName() + "&7's homes", config.getInventorySize());

        if(!config.get().isConfigurationSection("homes-inventory.items")) {
            MilkaLogger.error("Inventory items section cannot be null !");
            return InventoryResult.ERROR;
        }

        // Templates are tested in the order close, add, home, so an item that matches several
        // takes the first matching branch.
        getFromConfig(config.get().getConfigurationSection("homes-inventory.items")).forEach((slots, item) -> {

            if(areSimilar(item, closeItem)) {
                this.addItem(slots, item).forEach(milkaButton -> milkaButton.setClick(inventoryClickEvent -> player.closeInventory()));
            } else if(areSimilar(item, addItem)) {
                this.addItem(slots, item).forEach(milkaButton -> {
                    // Without the edit permission the add button is still shown, but it gets no
                    // click action.
                    if(!player.equals(target) && !player.hasPermission("ultrahomes.others.edit")) return;
                    milkaButton.setClick(inventoryClickEvent -> new AnvilGUI.Builder()
                            .title("Enter the home name.")
                            .text("home")
                            .item((homeItem != null ? homeItem : item).clone())
                            .onComplete((anvilPlayer, text) -> {
                                // Only the first word is kept, so "my base" saves a home named
                                // "my"; spaces around the name are dropped first.
                                homesManager.set(text.trim().split(" ")[0], target, player);
                                return AnvilGUI.Response.close();
                            })
                            .plugin(getMilkaPlugin())
                            .open(player));
                });
            } else if(areSimilar(item, homeItem)) {

                List<Home> homes = homesManager.getPlayerHomes(target);
                int i = 0;
                // Homes are matched to slots in list order. With 3 homes and 5 slots, slots one to
                // three show homes, and the last two stay empty because i stops at 3.
                for (final int slot: slots) {

                    if(homes.size() == 0 || homes.size() <= i) continue;

                    Home home = homes.get(i);
                    String homeName = "&a&l" + home.getName();
                    // A display name on the template replaces the default name, with %name%
                    // swapped for the home's name.
                    if(homeItem.hasItemMeta() && Objects.requireNonNull(homeItem.getItemMeta()).hasDisplayName())
                        homeName = homeItem.getItemMeta().getDisplayName().replace("%name%", home.getName());

                    MilkaButton button = this.addItem(slot, new ItemBuilder(homeItem).setName(homeName));

                    // Left click teleports to the home.
                    if(player.equals(target) || player.hasPermission("ultrahomes.others.teleport"))
                        button.setLeftClick(inventoryClickEvent -> homesManager.teleport(home.getName(), target, player));

                    // Middle click opens a confirmation menu before deleting, and right click sets
                    // the home again under the same name. The confirmation items are loaded from
                    // the config on every click.
                    if(player.equals(target) || player.hasPermission("ultrahomes.others.edit"))
                        button.setMiddleClick(inventoryClickEvent -> new ConfirmationGUI(player)
                            .onConfirm(confirmingPlayer -> homesManager.delete(home.getName(), target, player))
                            .setTitle(config.getConfirmInventoryTitle())
                            .setSize(config.getConfirmInventorySize())
                            .setConfirmItem(loader.load(config.get().getConfigurationSection("confirmation-inventory.items.confirm")))
                            .setSeparatorItem(loader.load(config.get().getConfigurationSection("confirmation-inventory.items.separator")))
                            .setCancelItem(loader.load(config.get().getConfigurationSection("confirmation-inventory.items.cancel")))
                            .open()
                        ).setRightClick(inventoryClickEvent -> homesManager.set(home.getName(), target, player));

                    i++;
                }

            } else {
                this.addItem(slots, item);
            }

        });

        return InventoryResult.SUCCESS;
    }

    /**
     * Only display name and material are compared; lore and amount are ignored. A template that
     * could not be loaded (null) matches nothing.
     */
    public boolean areSimilar(ItemStack first, ItemStack second) {
        // Only a null second argument is checked; the first item and both metas are used as they
        // come.
        if (second == null) return false;

        final ItemMeta meta = first.getItemMeta();
        final ItemMeta otherMeta = second.getItemMeta();

        return  meta.getDisplayName().equals(otherMeta.getDisplayName())
                && first.getType().equals(second.getType());

    }

}
