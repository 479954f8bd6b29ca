package me.galvatra.milkalib.utils.updates;

/**
 * Implementations report the result of checkForUpdates through onSuccess or onFail.
 */
public interface IUpdateChecker {

    /**
     * Check For Updates
     */
    void checkForUpdates();

    /**
     * On Update Checking Success
     * @param data Data
     */
    void onSuccess(String data);

    /**
     * On Update Checking Error
     */
    void onFail();

}
