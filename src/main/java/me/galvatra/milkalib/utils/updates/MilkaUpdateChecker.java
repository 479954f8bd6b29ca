/*
 * Holds the update state for one plugin. Code using it reads the latest version string, for
 * instance with readWithInputStream on apiEndPoint, and then calls onSuccess or onFail. onSuccess
 * compares that string with plugin.yml's version and records the result both here and through
 * MilkaPlugin.setNewVersion.
 */
package me.galvatra.milkalib.utils.updates;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import me.galvatra.milkalib.MilkaPlugin;
import me.galvatra.milkalib.utils.logger.MilkaLogger;

/**
 * Compares the latest version an endpoint gives with the plugin's; up to date until told otherwise.
 */
public abstract class MilkaUpdateChecker implements IUpdateChecker {

    private final MilkaPlugin plugin;
    private final String apiEndPoint;
    private boolean upToDate = true;

    public MilkaUpdateChecker(MilkaPlugin plugin, String apiEndPoint) {
        this.plugin = plugin;
        this.apiEndPoint = apiEndPoint;
    }

    /**
     * The first line of the body at url.
     */
    protected String readWithInputStream(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        // Both timeouts are five seconds, so an endpoint that does not answer raises an
        // IOException instead of blocking the caller indefinitely.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            // Only the first line is read; readLine gives null for an empty body.
            return reader.readLine();
        }
    }

    @Override
    public void onSuccess(String latest) {
        String version = plugin.getDescription().getVersion();
        // This is an exact text match after trimming. For example, "1.2.0\n" against 1.2.0 is up
        // to date, while 1.2 against 1.2.0, or an older remote version, both count as a new
        // version.
        upToDate = latest.trim().equals(version);
        plugin.setNewVersion(!upToDate);
        if (!upToDate)
            MilkaLogger.warn("A new version of " + plugin.getName() + " is available: " + latest.trim() + " (current: " + version + ")");
    }

    @Override
    public void onFail() {
        // A failed check counts as up to date, and the plugin's newVersion flag keeps its previous
        // value.
        upToDate = true;
        MilkaLogger.error("Cannot check for updates of " + plugin.getName());
    }

    public String getApiEndPoint() {
        return apiEndPoint;
    }

    public boolean isUpToDate() {
        return upToDate;
    }
}
