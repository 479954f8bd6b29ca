// Stand-in for Bukkit's Configuration: a root section that may have defaults.
package org.bukkit.configuration;

public interface Configuration extends ConfigurationSection {

	void setDefaults(Configuration defaults);

	Configuration getDefaults();
}
