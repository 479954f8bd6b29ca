/*
 * Checks the MySQL storage against a real database server whose address and credentials come from
 * the UH_DB_* environment variables. It also checks that an unreachable database disables the
 * plugin. Each run builds its table prefix from System.nanoTime, so separate runs use separate
 * tables. The finally block drops the table whether or not the asserts pass.
 */
package me.galvatra.ultrahomes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

/** The first test needs the MariaDB server that .ci/run starts, and its UH_DB_* variables. */
class MySqlStorageTest extends Harness {

	static String env(String name) {
		String value = System.getenv(name);
		// A missing variable fails the test and names that variable, so no connection is tried
		// with a null address.
		assertNotNull(value, name + " is not set: export the UH_DB_* variables of .ci/run");
		return value;
	}

	@Test
	void homesSetReloadedAndDeletedReachTheTable() throws Exception {
		String prefix = "uh" + System.nanoTime() + "_", table = prefix + "homes";
		String url = "jdbc:mysql://" + env("UH_DB_HOST") + ":" + env("UH_DB_PORT") + "/" + env("UH_DB_NAME")
				+ "?user=" + env("UH_DB_USER") + "&password=" + env("UH_DB_PASSWORD");
		try {
			start("storage-method", "mysql", "data.host", env("UH_DB_HOST"), "data.port", env("UH_DB_PORT"), "data.database", env("UH_DB_NAME"),
					"data.username", env("UH_DB_USER"), "data.password", env("UH_DB_PASSWORD"), "data.tables-prefix", prefix);
			StandInPlayer steve = join("Steve", "ultrahomes.3");
			cmd(steve, "/sethome a");
			cmd(steve, "/sethome b");
			assertEquals(List.of("a", "b"), sql(url, "SELECT name FROM " + table + " ORDER BY name"));

			// This row is written without the plugin and has no coordinates. c can only show up in
			// completion if /uh reload rereads the table.
			sql(url, "INSERT INTO " + table + " (uuid, name, world) VALUES (?, ?, ?)", steve.getUniqueId().toString(), "c", "world");
			console("/uh reload");
			assertTrue(server.tabComplete(steve, "home ").contains("c"));

			cmd(steve, "/delhome a");
			// Only a is gone: the row added outside the plugin stays.
			assertEquals(List.of("b", "c"), sql(url, "SELECT name FROM " + table + " ORDER BY name"));
		} finally {
			sql(url, "DROP TABLE IF EXISTS " + table);
		}
	}

	@Test
	void aDatabaseThatCannotBeReachedDisablesThePlugin() throws Exception {
		start("storage-method", "mysql", "data.host", "127.0.0.1", "data.port", "1"); // nothing listens on port 1
		assertTrue(server.getConsoleSender().received().contains("[MilkaLib] Cannot connect to database, check your configuration !"));
		// A failed connection leaves the plugin disabled rather than running without storage.
		assertFalse(server.getPlugin().isEnabled());
	}
}
