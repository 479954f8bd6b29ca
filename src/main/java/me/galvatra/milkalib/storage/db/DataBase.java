/*
 * Base for SQL storage classes: it holds a JDBC connection and runs statements on it, printing SQL
 * errors instead of throwing them. Every method goes through getConnection, so the connection
 * field must be assigned before any statement runs; while it is null, preparing a statement throws
 * NullPointerException. It extends the message utilities and uses their scheduler for asyncQuery.
 */
package me.galvatra.milkalib.storage.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import me.galvatra.milkalib.MilkaPlugin;
import me.galvatra.milkalib.utils.MUtils;
import me.galvatra.milkalib.utils.logger.MilkaLogger;

public abstract class DataBase extends MUtils implements DataBaseImpl {

    protected Connection connection;
    protected MilkaPlugin plugin;

    public DataBase(MilkaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Runs a statement that returns no rows, such as an insert or update, and closes it
     * afterwards; a failure is logged and printed, and the caller is not told.
     */
    public void query(String command) {
        try (PreparedStatement statement = getConnection().prepareStatement(command)) {
            statement.executeUpdate();
        } catch (SQLException e) {
            MilkaLogger.error("Error while perform command : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the statement cannot run, so callers must check before reading rows.
     * Closing the result set closes its statement.
     */
    public ResultSet executeQuery(String command) {
        ResultSet rs = null;
        PreparedStatement ps = createStatement(command);
        if (ps == null) return null;
        try {
            ps.closeOnCompletion();
            rs = ps.executeQuery();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        return rs;
    }

    /**
     * Runs query on a Bukkit async thread, so the caller returns at once and errors only appear in
     * the log.
     */
    public void asyncQuery(String command) {
        runAsync(() -> query(command));
    }

    /**
     * Any SQLException is printed and gives null instead of being thrown.
     */
    public PreparedStatement createStatement(String command) {
        try {
            return getConnection().prepareStatement(command);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Connection getConnection() {
        return connection;
    }
}
