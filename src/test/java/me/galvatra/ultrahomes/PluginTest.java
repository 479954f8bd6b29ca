/*
 * Tests the plugin's enable and disable on a server in a temporary folder. It covers the files
 * written, the commands registered, reload, the choice of language, the PlaceholderAPI hook and
 * item loading. Most tests start through the harness, which writes config.yml first. The first
 * test starts the server directly to see the default file being created.
 */
package me.galvatra.ultrahomes;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import me.galvatra.milkalib.loaders.ItemStackLoader;
import me.galvatra.milkalib.translations.TranslationsManager;
import me.galvatra.milkalib.translations.en.CommandsEn;
import me.galvatra.milkalib.translations.fr.CommandsFr;
import me.galvatra.ultrahomes.storage.UHStorage;
import me.galvatra.ultrahomes.translations.UHEN;
import me.galvatra.ultrahomes.translations.UHFR;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;
import standin.StandInServer;

class PluginTest extends Harness {

	@Test
	void enableWritesItsFilesAndRegistersItsPartsAndHomesOutliveARestart() throws Exception {
		server = StandInServer.start(dir, false); // no config.yml yet (its update check finds no server)
		File data = new File(dir, "plugins/UltraHomes");
		// The config.yml written at first start must match the packed resource byte for byte.
		assertArrayEquals(Harness.class.getResourceAsStream("/config.yml").readAllBytes(), Files.readAllBytes(new File(data, "config.yml").toPath()));
		assertTrue(new File(data, "ultrahomes.db").isFile());
		StandInPlayer steve = join("Steve");
		assertEquals(chat(UHEN.HOME_SUCCESSFULLY_SET, "%name%", "a"), last(run(steve, "/sethome a")));
		assertTrue(menu(steve).startsWith("inventory: " + text(packed("homes-inventory.title")) + " | 10=a (RED_BED)"));
		assertEquals(chat(CommandsEn.COMMAND_SYNTAX_ERROR, "%syntax%", "/delhome <name>"), last(run(steve, "/delhome")));
		// run clears and returns the player's own received list, so a copy is needed before run is
		// called again.
		List<String> help = List.copyOf(run(steve, "/ultrahomes"));
		assertEquals(4, help.size());
		// /uh is an alias of /ultrahomes and gives the same lines.
		assertEquals(help, run(steve, "/uh"));

		UH plugin = (UH) server.getPlugin();
		stop();
		// storage is private, so reflection reads it after stop to check that disabling closed the
		// database connection.
		Field storage = UH.class.getDeclaredField("storage");
		storage.setAccessible(true);
		assertTrue(((UHStorage) storage.get(plugin)).getDatabase().getConnection().isClosed());

		start();
		// A new server on the same folder finds home a in the SQLite file.
		assertEquals(List.of("a"), server.tabComplete(join("Steve"), "home "));
	}

	@Test
	void enableCreatesTheBStatsConfigBesideTheDataFolder() throws Exception {
		start();
		assertTrue(new File(dir, "plugins/bStats/config.yml").isFile());
	}

	@Test
	void ultrahomesListsTheCommandsAndReloadRereadsTheConfig() throws Exception {
		start();
		StandInPlayer steve = join("Steve");
		cmd(steve, "/sethome a");
		List<String> help = run(steve, "/ultrahomes");
		assertEquals(4, help.size());
		for (String command : List.of("sethome <name>", "home [name]", "delhome <name>"))
			assertTrue(help.contains(chat(CommandsEn.COMMAND_SYNTAX_HELP, "%syntax%", "/" + command,
					"%description%", packed(command.split(" ")[0] + "-command.description"))), command);

		// Only the file on disk changes. The French reply and the countdown from 1 show that
		// reload picked up both the language and the warmup.
		writeConfig("language", "fr_FR", "teleportation.warmup", 1);
		assertEquals(text(CommandsFr.RELOADED), last(console("/uh reload")));
		run(steve, "/home a");
		server.tick(1);
		assertTrue(steve.received().contains(chat(packed("teleportation.text-message"), "%time%", "1")));
	}

	@Test
	void messagesAreFrenchWhenTheLanguageIsFrFR() throws Exception {
		start("language", "fr_FR");
		assertEquals(text(CommandsFr.COMMAND_NOT_SUPPORTED), last(console("/sethome a")));
		assertEquals(chat(UHFR.UNKNOWN_HOME, "%name%", "x"), last(run(join("Steve"), "/delhome x")));
	}

	@Test
	void translationsFallBackToEnglishThenToTheDefault() throws Exception {
		start("language", "de_DE"); // messages pass the English text as their default: ask without one
		TranslationsManager translations = ((UH) server.getPlugin()).getTranslationsManager();
		// de_DE has no text for UNKNOWN_HOME, so asking without a default gives the English
		// message.
		assertEquals(UHEN.UNKNOWN_HOME.toString(), translations.translate(UHEN.UNKNOWN_HOME.name()));
		assertEquals("default", translations.translate("NO_SUCH_TEXT", "default"));
	}

	@Test
	void placeholderApiFillsPlaceholdersOnlyWhenInstalled() throws Exception {
		// The same message is tried with and without the hook, and %player_name% is filled in only
		// when the hook is present.
		startWith(true, "home-defined.text-message", "Hi %player_name%");
		assertTrue(run(join("Steve"), "/sethome a").contains("chat: Hi Steve"));
		startWith(false, "home-defined.text-message", "Hi %player_name%");
		assertTrue(run(join("Steve"), "/sethome a").contains("chat: Hi %player_name%"));
	}

	@Test
	void itemStackLoaderGivesNullForAMissingOrUnknownMaterial() throws Exception {
		start();
		YamlConfiguration section = new YamlConfiguration();
		section.set("name", "&aItem");
		assertNull(new ItemStackLoader().load(section));
		section.set("material", "NO_SUCH_MATERIAL");
		// load gives null, rather than throwing, both without a material and with a name Bukkit
		// does not know.
		assertNull(new ItemStackLoader().load(section));
	}
}
