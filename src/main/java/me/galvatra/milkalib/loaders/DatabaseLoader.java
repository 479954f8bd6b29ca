/*
 * Maps database connection settings to and from keys under a YAML path. load returns a view that
 * reads the configuration on every accessor call, so later edits to the same configuration show up
 * through it. save copies the six current values back under the same keys, so a save followed by a
 * load gives the same values back.
 */
package me.galvatra.milkalib.loaders;

import me.galvatra.milkalib.storage.db.DataBaseSettings;

import org.bukkit.configuration.file.YamlConfiguration;

public class DatabaseLoader implements Loader<DataBaseSettings> {

    @Override
    public DataBaseSettings load(YamlConfiguration configuration, String path) {
        // Each accessor appends its own key to path, so path "mysql" reads "mysql.host",
        // "mysql.database" and so on; host, database, username and password have no default and
        // come back null when the key is absent.
        return new DataBaseSettings() {
            @Override
            public String host() {
                return configuration.getString(path + ".host");
            }

            @Override
            public String port() {
                // The port is kept as text and defaults to "3306" when missing; useSSL below
                // defaults to false.
                return configuration.getString(path + ".port", "3306");
            }

            @Override
            public boolean useSSL() {
                return configuration.getBoolean(path + ".useSSL", false);
            }

            @Override
            public String database() {
                return configuration.getString(path + ".database");
            }

            @Override
            public String username() {
                return configuration.getString(path + ".username");
            }

            @Override
            public String password() {
                return configuration.getString(path + ".password");
            }
        };
    }

    @Override
    public void save(DataBaseSettings dbs, YamlConfiguration configuration, String path) {
        configuration.set(path + ".host", dbs.host());
        configuration.set(path + ".port", dbs.port());
        configuration.set(path + ".useSSL", dbs.useSSL());
        configuration.set(path + ".database", dbs.database());
        configuration.set(path + ".username", dbs.username());
        configuration.set(path + ".password", dbs.password());
    }
}
