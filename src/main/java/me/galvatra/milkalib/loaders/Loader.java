/*
 * Reads or writes one T at a given path of a YAML configuration.
 */
package me.galvatra.milkalib.loaders;

import org.bukkit.configuration.file.YamlConfiguration;

public interface Loader<T> {

    T load(YamlConfiguration configuration, String path);
    void save(T t, YamlConfiguration configuration, String path);

}
