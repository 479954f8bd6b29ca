/*
 * Shared base for the storage backends: subclasses open a JDBC connection and store it with
 * setConnection, and the helpers here run SQL against that one shared connection. Errors are
 * logged and swallowed rather than thrown.
 */
package me.galvatra.milkalib.storage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import me.galvatra.milkalib.MilkaPlugin;
import me.galvatra.milkalib.utils.MilkaUtils;
import me.galvatra.milkalib.utils.logger.MilkaLogger;

public abstract class Database extends MilkaUtils implements IDatabase {

    protected Connection connection;
    protected MilkaPlugin plugin;

    public Database(MilkaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Runs a statement that returns no rows and closes the prepared statement afterwards; a
     * failure is only logged.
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
     * Returns null when the statement cannot be prepared or run. Closing the result set closes its
     * statement.
     */
    public ResultSet executeQuery(String command) {
        ResultSet rs = null;
        // createStatement reports its own failure and returns null, which is passed straight on to
        // the caller.
        PreparedStatement statement = createStatement(command);
        if (statement == null) return null;
        try {
            statement.closeOnCompletion();
            rs = statement.executeQuery();
        } catch (SQLException throwable) {
            throwable.printStackTrace();
        }
        return rs;
    }

    public void asyncQuery(String command) {
        // Same work as query, handed to runAsync so the caller does not wait on the database.
        runAsync(() -> query(command));
    }

    public PreparedStatement createStatement(String command) {
        try {
            return getConnection().prepareStatement(command);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }
}
