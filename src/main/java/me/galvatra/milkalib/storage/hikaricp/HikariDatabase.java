/*
 * Pooled backend built on HikariCP. The constructor turns getDatabaseCredentials into a
 * HikariConfig, opens the pool and keeps one pooled connection as the shared Database connection;
 * loaded is set only when both steps succeed. connect borrows a separate connection for each
 * callback and returns it to the pool afterwards, and closeConnection shuts the whole pool down.
 */
package me.galvatra.milkalib.storage.hikaricp;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;

import me.galvatra.milkalib.MilkaPlugin;
import me.galvatra.milkalib.storage.Database;
import me.galvatra.milkalib.storage.IDatabase;
import me.galvatra.milkalib.utils.logger.MilkaLogger;

public abstract class HikariDatabase extends Database {

    private HikariDataSource dataSource;
    private boolean loaded;

    public HikariDatabase(MilkaPlugin plugin) {
        super(plugin);
        // getDatabaseCredentials is abstract and called during construction, so a subclass must be
        // able to answer it before its own fields are initialised, as the StorageManager subclass
        // does by reading its outer instance.
        MilkaLogger.log("Connecting to '" + getDatabaseCredentials().host() + ":" + getDatabaseCredentials().port() + "'...");

        HikariConfig cfg = new HikariConfig();
        cfg.setDriverClassName(getDatabaseCredentials().getStorageType().getDriver());
        // The URL prefix comes from the storage type, followed by host:port/database?useSSL=flag;
        // with host localhost, port 3306, database game and SSL off, the tail is
        // localhost:3306/game?useSSL=false.
        cfg.setJdbcUrl(getDatabaseCredentials().getStorageType().getUrl() + getDatabaseCredentials().host()
                + ":" + getDatabaseCredentials().port() + "/"
                + getDatabaseCredentials().database() + "?useSSL="
                + getDatabaseCredentials().useSSL());
        cfg.setPoolName(getDatabaseCredentials().getStorageType().name() + "ConnectionPool");
        cfg.setUsername(getDatabaseCredentials().username());
        cfg.setPassword(getDatabaseCredentials().password());
        cfg.setMaximumPoolSize(getDatabaseCredentials().getMaximumPoolSize());
        cfg.setMinimumIdle(getDatabaseCredentials().getMinimumIdle());
        cfg.setMaxLifetime(getDatabaseCredentials().getMaximumLifeTime());
        cfg.setConnectionTimeout(getDatabaseCredentials().getConnectionTimeout());
        cfg.addDataSourceProperty("characterEncoding", getDatabaseCredentials().getCharset());
        cfg.addDataSourceProperty("useUnicode", getDatabaseCredentials().useUnicode());
        try {
            dataSource = new HikariDataSource(cfg);
            setConnection(dataSource.getConnection());
            loaded = true;
        } catch (Exception ex) {
            MilkaLogger.error("&cCannot connect to " + getDatabaseCredentials().getStorageType().name() + " database:");
            ex.printStackTrace();
        }
    }

    @Override
    public boolean isLoaded() {
        return this.loaded;
    }

    @Override
    public void closeConnection() {
        try {
            if (dataSource != null)
                dataSource.close();
        } catch (Exception ex) {
            MilkaLogger.error("&cCannot close " + getDatabaseCredentials().getStorageType().name() + " connection:");
            ex.printStackTrace();
        }
    }

    @Override
    public void connect(IDatabase.ConnectionCall call) {
        // try-with-resources closes the connection once the callback returns, so the callback must
        // not keep it; if the constructor failed, dataSource is null and the resulting exception
        // is caught and logged here.
        try (Connection connection = dataSource.getConnection()) {
            call.onConnect(connection);
        } catch (Exception ex) {
            MilkaLogger.error("&cCannot execute " + getDatabaseCredentials().getStorageType().name() + " connection call:");
            ex.printStackTrace();
        }
    }

    public boolean hideHikariLogs() {
        return true;
    }
}
