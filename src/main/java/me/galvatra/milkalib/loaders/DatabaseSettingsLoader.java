/*
 * Converts between a Bukkit configuration section and DatabaseSettings in both directions. load
 * returns a view that reads the section again on every getter call, so later edits to the section
 * show up without reloading, and each getter supplies a fallback for keys that are absent. save
 * writes each setting back under the same keys load reads, including storage-method on the parent
 * section, so saving what load returned round-trips the values.
 */
package me.galvatra.milkalib.loaders;

import me.galvatra.milkalib.storage.DatabaseSettings;
import me.galvatra.milkalib.storage.StorageType;

import org.bukkit.configuration.ConfigurationSection;

public class DatabaseSettingsLoader implements MilkaLoader<DatabaseSettings> {

    @Override
    public DatabaseSettings load(ConfigurationSection section) {
        // Anonymous settings bound to the passed section, with nothing copied at load time;
        // database, username, password and tables-prefix have no fallback here and come back as
        // whatever getString gives for a missing key.
        return new DatabaseSettings() {
            @Override
            public String host() {
                return section.getString("host", "localhost");
            }

            @Override
            public String database() {
                return section.getString("database");
            }

            @Override
            public String username() {
                return section.getString("username");
            }

            @Override
            public String password() {
                return section.getString("password");
            }

            @Override
            public String port() {
                return section.getString("port", "3306");
            }

            @Override
            public int getMaximumPoolSize() {
                return section.getInt("pool-settings.maximum-pool-size", 10);
            }

            @Override
            public int getMinimumIdle() {
                return section.getInt("pool-settings.minimum-idle", 10);
            }

            @Override
            public long getMaximumLifeTime() {
                // The fallback is 30 * 60 * 1000 = 1,800,000 milliseconds, thirty minutes.
                return section.getLong("pool-settings.maximum-lifetime", 30 * 60 * 1000L);
            }

            @Override
            public long getConnectionTimeout() {
                return section.getLong("pool-settings.connection-timeout", 5000);
            }

            @Override
            public String getCharset() {
                return section.getString("properties.characterEncoding", "utf8");
            }

            @Override
            public boolean useUnicode() {
                return section.getBoolean("properties.useUnicode", true);
            }

            @Override
            public StorageType getStorageType() {
                // storage-method sits beside this section, on its parent, and is upper-cased to
                // match enum constant names, so "sqlite" becomes SQLITE; a value naming no
                // constant throws IllegalArgumentException, which is swallowed so the SQLITE
                // default stands.
                StorageType type = StorageType.SQLITE;
                try {
                    type = StorageType.valueOf(section.getParent().getString("storage-method", "sqlite").toUpperCase());
                } catch (IllegalArgumentException ignored) {
                }
                return type;
            }

            @Override
            public boolean useSSL() {
                return section.getBoolean("properties.useSSL", false);
            }

            @Override
            public String prefix() {
                return section.getString("tables-prefix");
            }
        };
    }

    @Override
    public void save(DatabaseSettings dbs, ConfigurationSection section) {
        // Written as the enum name, which load upper-cases back to the same constant.
        section.getParent().set("storage-method", dbs.getStorageType().name());
        section.set("host", dbs.host());
        section.set("database", dbs.database());
        section.set("port", dbs.port());
        section.set("username", dbs.username());
        section.set("password", dbs.password());
        section.set("tables-prefix", dbs.prefix());
        section.set("pool-settings.maximum-pool-size", dbs.getMaximumPoolSize());
        section.set("pool-settings.maximum-lifetime", dbs.getMaximumLifeTime());
        section.set("pool-settings.minimum-idle", dbs.getMinimumIdle());
        section.set("pool-settings.connection-timeout", dbs.getConnectionTimeout());
        section.set("properties.useSSL", dbs.useSSL());
        section.set("properties.useUnicode", dbs.useUnicode());
        section.set("properties.characterEncoding", dbs.getCharset());
    }
}
