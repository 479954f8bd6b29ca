/*
 * Stores homes as rows of one SQL table, one row per player UUID and home name, holding the world
 * name, the coordinates and the facing. Each public method builds a statement and passes it to
 * execute for writes or to select for reads. Both of those go through prepare, which binds the
 * values to the ? marks in order. Errors are logged, not thrown: a failed write changes nothing,
 * and a failed read returns the homes gathered before the failure.
 */
package me.galvatra.ultrahomes.storage;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.galvatra.milkalib.storage.StorageManager;
import me.galvatra.milkalib.utils.logger.MilkaLogger;
import me.galvatra.ultrahomes.configuration.Configuration;
import me.galvatra.ultrahomes.homes.Home;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;

/**
 * Homes table of the database set in the config's data section. StorageManager's constructor
 * calls createDefaultTables(), so this class keeps no fields.
 */
public class UHStorage extends StorageManager {
	
	public UHStorage(Configuration config) {
		super(config.get().getConfigurationSection("data"));
	}
	
	@Override
	protected void createDefaultTables() {
		// IF NOT EXISTS lets this run at every start without touching an existing table. No key
		// covers uuid and name, so inserting the same pair twice adds a second row. The coordinate
		// columns accept NULL, and ResultSet.getDouble and getFloat read SQL NULL as 0.
		execute("CREATE TABLE IF NOT EXISTS " + getTableName("homes") + " (uuid VARCHAR(36) NOT NULL, name VARCHAR(64) NOT NULL, world VARCHAR(64) NOT NULL, "
				+ "x DOUBLE, y DOUBLE, z DOUBLE, yaw FLOAT, pitch FLOAT)");
	}
	
	public List<Home> getHomes() {
		// An empty where clause selects every row of every player.
		return select("");
	}
	
	public List<Home> getPlayerHomes(OfflinePlayer player) {
		// The leading space keeps the clause apart from the table name. The UUID is bound as its
		// 36-character text, the same form insert stores.
		return select(" WHERE uuid = ?", player.getUniqueId().toString());
	}
	
	public void insert(Home home) {
		Location l = home.getLocation();
		// Values follow the order of the column list. The world is stored by its name, so the
		// location's world must not be null here.
		execute("INSERT INTO " + getTableName("homes") + " (uuid, name, world, x, y, z, yaw, pitch) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
				home.getPlayer().getUniqueId().toString(), home.getName(), l.getWorld().getName(), l.getX(), l.getY(), l.getZ(), l.getYaw(), l.getPitch());
	}
	
	public void update(Home home) {
		Location l = home.getLocation();
		// Only the location columns change. Owner and name pick the row, so a home's name cannot
		// be changed through this method.
		execute("UPDATE " + getTableName("homes") + " SET world = ?, x = ?, y = ?, z = ?, yaw = ?, pitch = ? WHERE uuid = ? AND name = ?",
				l.getWorld().getName(), l.getX(), l.getY(), l.getZ(), l.getYaw(), l.getPitch(), home.getPlayer().getUniqueId().toString(), home.getName());
	}
	
	public void delete(Home home) {
		// Rows match on both owner and name, so two players' homes with the same name stay apart.
		execute("DELETE FROM " + getTableName("homes") + " WHERE uuid = ? AND name = ?", home.getPlayer().getUniqueId().toString(), home.getName());
	}
	
	/**
	 * Runs an update with the values as parameters, in order.
	 */
	private void execute(String sql, Object... values) {
		// try-with-resources closes the statement even when executeUpdate fails. The failure is
		// only logged, so callers cannot tell the write did not happen.
		try(PreparedStatement statement = prepare(sql, values)) {
			statement.executeUpdate();
		} catch (SQLException e) {
			MilkaLogger.error("Error while perform command : " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Homes of the rows matching the where clause, in a new list
	 */
	private List<Home> select(String where, Object... values) {
		List<Home> homes = new ArrayList<>();
		// The result set closes before the statement. The where text is appended as is, and its
		// values are bound separately by prepare.
		try(PreparedStatement statement = prepare("SELECT * FROM " + getTableName("homes") + where, values); ResultSet rs = statement.executeQuery()) {
			while(rs.next()) {
				// The world is found again by its name
				Location location = new Location(Bukkit.getWorld(rs.getString("world")), rs.getDouble("x"), rs.getDouble("y"), rs.getDouble("z"), rs.getFloat("yaw"), rs.getFloat("pitch"));
				// Bukkit.getWorld gives null for a world that is not loaded, which leaves this
				// Location without a world. The owner is looked up as an offline player, so homes
				// load for players who are not online.
				homes.add(new Home(Bukkit.getOfflinePlayer(UUID.fromString(rs.getString("uuid"))), location, rs.getString("name")));
			}
		} catch (SQLException e) {
			MilkaLogger.error("Error while loading homes : " + e.getMessage());
			e.printStackTrace();
		}
		return homes;
	}
	
	private PreparedStatement prepare(String sql, Object... values) throws SQLException {
		// The shared connection is never closed here, only the statement
		PreparedStatement statement = getConnection().prepareStatement(sql);
		// JDBC parameters count from 1, so values[0] fills the first ?. With no values, as in
		// getHomes, nothing is bound.
		for(int i = 0; i < values.length; i++)
			statement.setObject(i + 1, values[i]);
		return statement;
	}
}
