/*
 * Drives the homes menu by clicking slot numbers. The server reports a menu as a line listing each
 * filled slot as slot=name (material). As the asserted lines show, homes fill slots from 10, the
 * close item is at 22 and the new-home item at 26. A left click teleports, a right click moves the
 * home to the player, and a middle click asks for confirmation before deleting.
 */
package me.galvatra.ultrahomes;

import static org.bukkit.event.inventory.ClickType.LEFT;
import static org.bukkit.event.inventory.ClickType.MIDDLE;
import static org.bukkit.event.inventory.ClickType.RIGHT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.galvatra.milkalib.inventories.InventoryManager;
import me.galvatra.ultrahomes.translations.UHEN;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

class MenuTest extends Harness {

	@Test
	void homesMenuTeleportsDeletesAfterConfirmationMovesAddsAndCloses() throws Exception {
		start("teleportation.warmup", 0);
		StandInPlayer steve = join("Steve", "ultrahomes.3");
		server.move(steve, 5, 64, 5);
		cmd(steve, "/sethome a");
		cmd(steve, "/sethome b");
		server.move(steve, 0, 64, 0);
		// Homes a and b take slots 10 and 11, in the order they were set.
		assertTrue(menu(steve).startsWith("inventory: " + text(packed("homes-inventory.title")) + " | 10=a (RED_BED), 11=b (RED_BED), 22="));

		server.click(steve, 10, LEFT);
		server.tick(2);
		assertEquals("teleport: world 5.0 64.0 5.0", last(steve.received()));

		server.move(steve, 7, 64, 7);
		menu(steve);
		server.click(steve, 11, RIGHT);
		// The move happens during the click itself, so no tick is needed before this check.
		assertEquals(chat(UHEN.HOME_SUCCESSFULLY_SET, "%name%", "b"), last(steve.received()));
		assertEquals(7, homes().getHome("b", steve).getLocation().getX());

		menu(steve);
		server.click(steve, 10, MIDDLE);
		assertTrue(last(steve.received()).startsWith("inventory: " + text(packed("confirmation-inventory.title")) + " | 0="));
		// In the confirmation view, slot 0 confirms and slot 8 cancels.
		server.click(steve, 8, LEFT); // cancel
		assertTrue(homes().exists(steve, "a"));
		menu(steve);
		server.click(steve, 10, MIDDLE);
		server.click(steve, 0, LEFT); // confirm
		assertTrue(steve.received().contains(chat(UHEN.HOME_SUCCESSFULLY_DELETED, "%name%", "a")));
		assertFalse(homes().exists(steve, "a"));

		menu(steve);
		server.click(steve, 26, LEFT);
		// Only the first word of the typed text becomes the name: new base gives a home named new.
		server.typeInAnvil(steve, "new base");
		// Slot 2 is the anvil's result slot.
		server.click(steve, 2, LEFT);
		assertTrue(homes().exists(steve, "new"));

		menu(steve);
		server.click(steve, 22, LEFT);
		assertEquals("close", last(steve.received()));
	}

	@Test
	void theMenuManagerKeepsAReopenedMenuIgnoresClicksInTheOwnInventoryAndClosesAll() throws Exception {
		start("teleportation.warmup", 0);
		StandInPlayer steve = join("Steve"), alex = join("Alex");
		cmd(steve, "/sethome a");
		server.move(steve, 5, 64, 5);
		InventoryManager menus = ((UH) server.getPlugin()).getInventoryManager();
		menus.open(steve, 1, steve);
		menus.open(steve, 1, steve); // the same menu again
		// The menu covers raw slots 0 to 26, so raw slot 28 belongs to the player's own inventory,
		// and clicking it must not teleport.
		server.click(steve, 28, LEFT); // slot 10 of his own inventory
		server.tick(2);
		assertFalse(steve.received().stream().anyMatch(line -> line.startsWith("teleport:")));
		server.click(steve, 10, LEFT);
		server.tick(2);
		// Home a was set before the move to 5 64 5, so the menu opened twice still teleports him
		// to 0 64 0.
		assertEquals("teleport: world 0.0 64.0 0.0", last(steve.received()));

		menus.open(steve, 1, steve);
		menus.open(alex, 1, alex);
		// closeAll closes every open menu, here one for each of the two players.
		menus.closeAll();
		assertEquals("close", last(steve.received()));
		assertEquals("close", last(alex.received()));
	}

	@Test
	void aMenuItemOfAnUnknownMaterialIsLeftOut() throws Exception {
		start("homes-inventory.items.close.material", "NO_SUCH_ITEM");
		StandInPlayer steve = join("Steve");
		cmd(steve, "/sethome a");
		// With an unknown material, only the close item is dropped: slot 22 is missing and the
		// other items remain.
		assertEquals("inventory: " + text(packed("homes-inventory.title")) + " | 10=a (RED_BED), 26=New home (EMERALD)", menu(steve));
	}

	@Test
	void closingTheConfirmationWithoutChoiceKeepsTheHome() throws Exception {
		start();
		StandInPlayer steve = join("Steve");
		cmd(steve, "/sethome a");
		menu(steve);
		server.click(steve, 10, MIDDLE);
		// Closing the confirmation view counts as neither choice, so the home is kept and no
		// message is sent.
		steve.closeInventory();
		assertTrue(homes().exists(steve, "a"));
		assertFalse(steve.received().contains(chat(UHEN.HOME_SUCCESSFULLY_DELETED, "%name%", "a")));
	}
}
