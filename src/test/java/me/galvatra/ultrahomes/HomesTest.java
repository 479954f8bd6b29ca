/*
 * Tests the home commands end to end on a started server. Each test writes the config, joins
 * players with chosen permission nodes, types commands, and then checks the chat lines, the home
 * cache and the SQLite table. Expected messages get the same placeholder replacement and colour
 * stripping the player sees. Time passes only through server.tick, at 20 ticks per second, so
 * warmups are counted in ticks.
 */
package me.galvatra.ultrahomes;

import static org.bukkit.event.inventory.ClickType.LEFT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import me.galvatra.milkalib.translations.en.CommandsEn;
import me.galvatra.ultrahomes.homes.HomeManager;
import me.galvatra.ultrahomes.storage.UHStorage;
import me.galvatra.ultrahomes.translations.UHEN;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

class HomesTest extends Harness {

	@Test
	void sethomeSetsWhereThePlayerStandsUpToTheLimitAndMovesAnExistingHome() throws Exception {
		start();
		// ultrahomes.2 allows two homes, so the third name, c, is refused.
		StandInPlayer steve = join("Steve", "ultrahomes.2");
		server.move(steve, 10, 64, 20);
		assertEquals(chat(UHEN.HOME_SUCCESSFULLY_SET, "%name%", "a"), last(run(steve, "/sethome a")));
		cmd(steve, "/sethome b");
		assertTrue(run(steve, "/sethome c").contains(chat(UHEN.LIMIT_REACHED)));
		assertFalse(homes().exists(steve, "c"));

		server.move(steve, 30, 64, 0);
		// At the limit, setting a name that already exists is allowed: the home moves instead of a
		// row being added.
		assertEquals(chat(UHEN.HOME_SUCCESSFULLY_SET, "%name%", "a"), last(run(steve, "/sethome a")));
		assertEquals(30, homes().getHome("a", steve).getLocation().getX());
		// The default prefix gives the table name uh_homes. SQLite's || joins the text, and the
		// doubles print with .0, so x of 30 reads 30.0. Sorting by name fixes the order of the
		// rows.
		assertEquals(List.of("a world 30.0 64.0 0.0", "b world 10.0 64.0 20.0"), sqlite("SELECT name || ' ' || world || ' ' || x || ' ' || y || ' ' || z FROM uh_homes ORDER BY name"));
	}

	@Test
	void delhomeDeletesFromCacheAndStorageAndAnswersAnUnknownName() throws Exception {
		start();
		StandInPlayer steve = join("Steve", "ultrahomes.2");
		cmd(steve, "/sethome a");
		cmd(steve, "/sethome b");
		assertEquals(chat(UHEN.HOME_SUCCESSFULLY_DELETED, "%name%", "a"), last(run(steve, "/delhome a")));
		assertFalse(homes().exists(steve, "a"));
		// Only b remains in the table, so the row was removed as well as the cache entry.
		assertEquals(List.of("b"), sqlite("SELECT name FROM uh_homes"));
		assertEquals(chat(UHEN.UNKNOWN_HOME, "%name%", "a"), last(run(steve, "/delhome a")));
	}

	@Test
	void homeTeleportsAfterTheWarmupUnlessTheyMoveAndQuitClearsTheTeleporting() throws Exception {
		// With a warmup of 2, the countdown shows %time% 2 and then 1. After 1+39 = 40 ticks no
		// teleport has happened; two more ticks go past the two seconds.
		start("teleportation.warmup", 2);
		StandInPlayer steve = join("Steve");
		server.move(steve, 10, 64, 10);
		cmd(steve, "/sethome a");
		server.move(steve, 0, 64, 0);

		cmd(steve, "/home a");
		server.tick(1);
		assertTrue(steve.received().contains(chat(packed("teleportation.text-message"), "%time%", "2")));
		assertEquals(chat(UHEN.ALREADY_TELEPORTING), last(run(steve, "/home a")));
		server.move(steve, 2, 64, 0); // 2 blocks: it goes on
		server.tick(39);
		assertTrue(steve.received().contains(chat(packed("teleportation.text-message"), "%time%", "1")));
		assertFalse(steve.received().stream().anyMatch(line -> line.startsWith("teleport:")));
		server.tick(2);
		assertEquals("teleport: world 10.0 64.0 10.0", last(steve.received()));

		run(steve, "/home a");
		server.tick(1);
		// This position is 3 blocks from where /home was typed, against the 2 blocks allowed
		// above, and it cancels the warmup.
		server.move(steve, 13, 64, 10);
		server.tick(60);
		assertTrue(steve.received().contains(chat(UHEN.TELEPORTATION_CANCELLED)));
		assertFalse(steve.received().stream().anyMatch(line -> line.startsWith("teleport:")));

		run(steve, "/home a");
		server.tick(1);
		steve.teleport(new Location(new World() { // through a portal
			public String getName() {
				return "world_nether";
			}

			public UUID getUID() {
				return UUID.randomUUID();
			}

			public void playSound(Location location, Sound sound, float volume, float pitch) {
			}
		}, 0, 64, 0));
		// Reaching another world counts as moving: the warmup is cancelled and the teleporting
		// state is cleared.
		server.tick(20);
		assertTrue(steve.received().contains(chat(UHEN.TELEPORTATION_CANCELLED)));
		assertFalse(homes().isTeleporting(steve));

		cmd(steve, "/home a");
		server.tick(1);
		assertTrue(homes().isTeleporting(steve));
		// Quitting removes the player from the teleporting state.
		server.quit(steve);
		assertFalse(homes().isTeleporting(steve));
	}

	@Test
	void homeOfAnotherPlayerOpensTheirMenuTeleportsToTheirHomeOrAnswersAnUnknownPlayer() throws Exception {
		start("teleportation.warmup", 1);
		StandInPlayer alex = join("Alex");
		server.move(alex, 40, 64, 40);
		cmd(alex, "/sethome farm");
		// Alex leaves before Steve looks, so /home Alex must find the homes of an offline player.
		server.quit(alex);
		StandInPlayer steve = join("Steve", "ultrahomes.others.open", "ultrahomes.others.teleport");
		cmd(steve, "/home Alex");
		server.tick(1);
		// The menu line lists slot=name (material), and Alex's only home sits in slot 10.
		assertTrue(last(steve.received()).startsWith("inventory: Alex's homes | 10=farm (RED_BED)"));
		server.click(steve, 10, LEFT);
		server.tick(1);
		assertTrue(steve.received().contains(chat(packed("teleportation.text-message"), "%time%", "1")));
		// With a one-second warmup, 1+1+21 ticks is past the 20 needed.
		server.tick(21);
		assertEquals("teleport: world 40.0 64.0 40.0", last(steve.received()));
		// A name that matches no player gives UNKNOWN_PLAYER instead of opening a menu.
		assertEquals(chat(UHEN.UNKNOWN_PLAYER), last(run(steve, "/home Nobody")));
	}

	@Test
	void tabCompletionOfHomeOffersTheSendersOwnHomes() throws Exception {
		start();
		cmd(join("Alex"), "/sethome farm");
		StandInPlayer steve = join("Steve", "ultrahomes.2");
		cmd(steve, "/sethome a");
		cmd(steve, "/sethome b");
		// Alex's home farm is not offered: completion lists only the sender's homes.
		assertEquals(List.of("a", "b"), server.tabComplete(steve, "home "));
	}

	@Test
	void commandsRefuseTheConsoleAMissingNameAndAMissingPermission() throws Exception {
		start();
		// The console receives the plain text, without the chat: prefix of player lines.
		assertEquals(text(CommandsEn.COMMAND_NOT_SUPPORTED), last(console("/sethome a")));
		StandInPlayer steve = join("Steve");
		assertEquals(chat(CommandsEn.COMMAND_SYNTAX_ERROR, "%syntax%", "/delhome <name>"), last(run(steve, "/delhome")));
		assertEquals(chat(CommandsEn.NO_PERMISSION), last(run(steve, "/uh reload")));
	}

	@Test
	void maxHomesIsTheHighestGrantedLimitOrOneWithoutAny() throws Exception {
		start();
		// The highest of several ultrahomes.N nodes wins: nodes 3 and 10 give 10, not their sum
		// and not the first one.
		assertEquals(10, homes().getMaxHomes(join("A", "ultrahomes.3", "ultrahomes.10")));
		assertEquals(1, homes().getMaxHomes(join("B")));
		// An explicit ultrahomes.0 gives 0, while having no node at all gives 1.
		assertEquals(0, homes().getMaxHomes(join("C", "ultrahomes.0")));
	}

	@Test
	void theOlderHomeManagerMovesAHomeAtTheLimitAndReadsEveryLimitNode() throws Exception {
		start();
		// A HomeManager is built directly on a new UHStorage over the same config, beside the
		// plugin's HomesManager.
		HomeManager older = new HomeManager(new UHStorage(((UH) server.getPlugin()).getConfiguration()));
		assertEquals(3, older.getMaxHomes(join("Steve", "ultrahomes.3")));
		StandInPlayer alex = join("Alex");
		older.set("a", alex);
		server.move(alex, 30, 64, 0);
		older.set("a", alex);
		// The second set at a new position updates the only row, leaving a single row with x 30.0.
		assertEquals(List.of("a 30.0"), sqlite("SELECT name || ' ' || x FROM uh_homes"));
	}
}
