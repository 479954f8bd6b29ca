/*
 * Checks a Spigot resource's latest version through the legacy update endpoint. Fetched text goes
 * to onSuccess, while a null body or any exception goes to onFail.
 */
package me.galvatra.milkalib.utils.updates;

import me.galvatra.milkalib.MilkaPlugin;

public class SpigotUpdater extends MilkaUpdateChecker {

    public SpigotUpdater(MilkaPlugin plugin, String pluginId) {
        super(plugin, "https://api.spigotmc.org/legacy/update.php?resource=" + pluginId);
    }

    @Override
    public void checkForUpdates() {
        try {
            String content = readWithInputStream(getApiEndPoint());
            if (content == null)
                onFail();
            else
                onSuccess(content);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            onFail();
        }
    }

}
