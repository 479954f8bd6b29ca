/*
 * Chooses and starts a storage backend from DatabaseSettings, then lets a subclass create its
 * tables. The constructor does it all at once: it stores the settings, builds a SQLite or pooled
 * backend from the storage type, and if the backend loaded, runs createDefaultTables inside a
 * connect callback; otherwise it disables the plugin.
 */
package me.galvatra.milkalib.storage;

import java.sql.Connection;

import me.galvatra.milkalib.loaders.DatabaseSettingsLoader;
import me.galvatra.milkalib.storage.hikaricp.HikariDatabase;
import me.galvatra.milkalib.storage.sqlite.SQLiteDatabase;
import me.galvatra.milkalib.utils.MilkaUtils;
import me.galvatra.milkalib.utils.logger.MilkaLogger;

import org.bukkit.configuration.ConfigurationSection;

public abstract class StorageManager extends MilkaUtils {

    private final DatabaseSettings settings;
    private final Database database;

    public StorageManager(DatabaseSettings settings) {
        // Must be assigned before createDatabase, because the pooled backend's constructor already
        // asks getDatabaseCredentials for these settings.
        this.settings = settings;
        this.database = createDatabase();
        this.checkDatabase();
    }

    public StorageManager(ConfigurationSection settingsSection) {
        this(new DatabaseSettingsLoader().load(settingsSection));
    }

    protected String getTableName(String name) {
        // The prefix is prepended as is, so prefix "mk_" and name "users" give "mk_users".
        return settings.prefix() + name;
    }

    private void checkDatabase() {
        // The pooled backend is created even when it cannot connect, so its load state counts too.
        if (database == null || !database.isLoaded()) {
            disablePlugin("Cannot connect to database, check your configuration !");
            return;
        }

        database.connect(connection -> {
            MilkaLogger.success("Connected to database");
            createDefaultTables();
        });
    }

    private Database createDatabase() {
        if (settings.getStorageType().equals(StorageType.SQLITE))
            return new SQLiteDatabase(getMilkaPlugin());

        return new HikariDatabase(getMilkaPlugin()) {
            @Override
            public DatabaseSettings getDatabaseCredentials() {
                return StorageManager.this.settings;
            }
        };
    }

    /**
     * Called from the StorageManager constructor, so fields a subclass sets in its own
     * declarations or constructor are not yet assigned when this runs.
     */
    protected abstract void createDefaultTables();

    protected Connection getConnection() {
        return this.database.getConnection();
    }

    public Database getDatabase() {
        return database;
    }

    public DatabaseSettings getSettings() {
        return settings;
    }
}
