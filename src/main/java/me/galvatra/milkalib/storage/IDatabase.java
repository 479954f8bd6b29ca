/*
 * Lifecycle each backend offers: report load state, run a callback with a connection, and close.
 */
package me.galvatra.milkalib.storage;

import java.sql.Connection;

public interface IDatabase {

    DatabaseSettings getDatabaseCredentials();

    boolean isLoaded();

    void closeConnection();

    void connect(ConnectionCall call);

    interface ConnectionCall {
        void onConnect(Connection connection);
    }
}
