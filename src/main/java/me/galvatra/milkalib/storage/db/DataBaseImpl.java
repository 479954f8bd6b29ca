/*
 * Contract for a database backend: settings, load state, closing, and connecting with a callback
 * that receives the Connection.
 */
package me.galvatra.milkalib.storage.db;

import java.sql.Connection;

public interface DataBaseImpl {

    DataBaseSettings getDataBaseSettings();

    boolean isLoaded();

    void closeConnection();
    void connect(ConnectionCall callback);

    interface ConnectionCall {
        void onConnect(Connection connection);
    }

}
