/*
 * Settings a storage backend is built from. Only host, database, username, password and prefix
 * must be supplied; the defaults match the fallbacks used by DatabaseSettingsLoader.
 */
package me.galvatra.milkalib.storage;

public interface DatabaseSettings {

    String host();

    default String port() {
        return "3306";
    }

    String database();

    String username();

    String password();

    String prefix();

    default int getMaximumPoolSize() {
        return 10;
    }

    default int getMinimumIdle() {
        return 10;
    }

    default long getMaximumLifeTime() {
        // 30 * 60 * 1000 is 1,800,000 milliseconds, computed as an int and widened to long.
        return 30 * 60 * 1000;
    }

    default long getConnectionTimeout() {
        return 5000;
    }

    default String getCharset() {
        return "utf8";
    }

    default boolean useUnicode() {
        return true;
    }

    default StorageType getStorageType() {
        return StorageType.SQLITE;
    }

    default boolean useSSL() {
        return false;
    }
}
