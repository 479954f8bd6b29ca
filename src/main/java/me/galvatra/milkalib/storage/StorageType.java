package me.galvatra.milkalib.storage;

/**
 * Storage backends, each with its JDBC driver class and the start of its JDBC URL.
 */
public enum StorageType {
    SQLITE("org.sqlite.JDBC", "jdbc:sqlite:"),
    MYSQL("com.mysql.cj.jdbc.Driver", "jdbc:mysql://");

    private final String driver;
    private final String url;

    StorageType(String driver, String url) {
        this.driver = driver;
        this.url = url;
    }

    public String getDriver() {
        return driver;
    }

    public String getUrl() {
        return url;
    }
}
