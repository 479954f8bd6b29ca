/*
 * Contract for reading a value from a configuration section and writing it back.
 */
package me.galvatra.milkalib.loaders;

import org.bukkit.configuration.ConfigurationSection;

public interface MilkaLoader<T> {

    T load(ConfigurationSection section);

    void save(T object, ConfigurationSection section);
}
