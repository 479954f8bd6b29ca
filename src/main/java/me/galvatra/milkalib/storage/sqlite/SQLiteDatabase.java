/*
 * File-based backend that ignores DatabaseSettings: it opens one JDBC connection to a SQLite file
 * in the plugin's data folder during construction and hands that same connection to every connect
 * callback.
 */
package me.galvatra.milkalib.storage.sqlite;

import java.io.File;
import java.sql.DriverManager;
import java.sql.SQLException;

import me.galvatra.milkalib.MilkaPlugin;
import me.galvatra.milkalib.storage.Database;
import me.galvatra.milkalib.storage.DatabaseSettings;
import me.galvatra.milkalib.storage.IDatabase;
import me.galvatra.milkalib.utils.logger.MilkaLogger;

public class SQLiteDatabase extends Database {

    public SQLiteDatabase(MilkaPlugin plugin) {
        super(plugin);
        createConnection();
    }

    private void createConnection() {
        try {
            // The file name is the lowercase plugin name plus .db, so a plugin named MyPlugin uses
            // myplugin.db; the file is created empty if missing.
            File file = new File(plugin.getDataFolder(), plugin.getName().toLowerCase() + ".db");
            if (!file.exists())
                file.createNewFile();
            Class.forName("org.sqlite.JDBC");
            connection = DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
        } catch (Exception ex) {
            MilkaLogger.error("&cCannot create SQLite Connection :");
            ex.printStackTrace();
        }
    }

    @Override
    public DatabaseSettings getDatabaseCredentials() {
        return null;
    }

    @Override
    public boolean isLoaded() {
        // Always true, so StorageManager goes on to connect even when createConnection failed and
        // left connection null.
        return true;
    }

    @Override
    public void closeConnection() {
        try {
            if (connection != null) connection.close();
        } catch (SQLException throwable) {
            MilkaLogger.error("&cCannot close SQLite connection :");
            throwable.printStackTrace();
        }
    }

    @Override
    public void connect(IDatabase.ConnectionCall call) {
        // A failed construction leaves connection null, so one more attempt is made here before
        // the callback runs; the callback may still receive null, and the connection is not closed
        // afterwards.
        if (connection == null) {
            try {
                createConnection();
            } catch (Exception ex) {
                MilkaLogger.error("&cCannot connect with SQLite database:");
                ex.printStackTrace();
            }
        }
        try {
            call.onConnect(connection);
        } catch (Exception ex) {
            // getDatabaseCredentials() is null for SQLite, so the type name is written out
            MilkaLogger.error("&cCannot execute SQLite connection call:");
            ex.printStackTrace();
        }
    }

}
