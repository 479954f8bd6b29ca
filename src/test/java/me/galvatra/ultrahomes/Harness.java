package me.galvatra.ultrahomes;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import me.galvatra.ultrahomes.homes.HomesManager;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInPlayer;
import standin.StandInServer;

/** Starts the stand-in server in a temporary folder, drives it and reads what it answers. */
abstract class Harness {

	@TempDir
	File dir;
	StandInServer server;

	static YamlConfiguration packed() {
		return YamlConfiguration.loadConfiguration(new InputStreamReader(Harness.class.getResourceAsStream("/config.yml"), StandardCharsets.UTF_8));
	}

	static String packed(String path) {
		return packed().getString(path);
	}

	/** plugins/UltraHomes/config.yml: the packed one with check-for-update false, then the overrides (path, value, ...). */
	void writeConfig(Object... overrides) throws IOException {
		YamlConfiguration config = packed();
		config.set("check-for-update", false);
		for (int i = 0; i < overrides.length; i += 2) config.set((String) overrides[i], overrides[i + 1]);
		config.save(new File(dir, "plugins/UltraHomes/config.yml"));
	}

	void startWith(boolean placeholderApi, Object... overrides) throws IOException {
		stop();
		writeConfig(overrides);
		server = StandInServer.start(dir, placeholderApi);
	}

	void start(Object... overrides) throws IOException {
		startWith(false, overrides);
	}

	@AfterEach
	void stop() {
		if (server != null) server.stop();
		server = null;
	}

	StandInPlayer join(String name, String... permissions) {
		return server.join(name, false, permissions);
	}

	void cmd(StandInPlayer player, String line) {
		server.command(player, line);
	}

	/** The lines the player receives for this command line. */
	List<String> run(StandInPlayer player, String line) {
		player.received().clear();
		server.command(player, line);
		return player.received();
	}

	/** The lines the console receives for this command line. */
	List<String> console(String line) {
		server.getConsoleSender().received().clear();
		server.command(server.getConsoleSender(), line);
		return server.getConsoleSender().received();
	}

	/** Opens the homes menu as a client does (typing closes the open view); its line. */
	String menu(StandInPlayer player) {
		cmd(player, "/home");
		server.tick(1);
		return last(player.received());
	}

	HomesManager homes() {
		return ((UH) server.getPlugin()).getHomesManager();
	}

	static String last(List<String> lines) {
		return lines.isEmpty() ? null : lines.get(lines.size() - 1);
	}

	/** A message as received: placeholders (key, value, ...) replaced, colours stripped. */
	static String text(Object message, String... placeholders) {
		String text = message.toString();
		for (int i = 0; i < placeholders.length; i += 2) text = text.replace(placeholders[i], placeholders[i + 1]);
		return ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', text));
	}

	static String chat(Object message, String... placeholders) {
		return "chat: " + text(message, placeholders);
	}

	List<String> sqlite(String sql) throws SQLException {
		return sql("jdbc:sqlite:" + new File(dir, "plugins/UltraHomes/ultrahomes.db"), sql);
	}

	/** Runs the statement with the values as parameters; the first column of its rows. */
	static List<String> sql(String url, String sql, Object... values) throws SQLException {
		List<String> column = new ArrayList<>();
		try (Connection connection = DriverManager.getConnection(url); PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) statement.setObject(i + 1, values[i]);
			if (statement.execute())
				try (ResultSet rows = statement.getResultSet()) {
					while (rows.next()) column.add(rows.getString(1));
				}
		}
		return column;
	}
}
