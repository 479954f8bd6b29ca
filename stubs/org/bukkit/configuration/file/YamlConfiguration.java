// Stand-in for Bukkit's YamlConfiguration, on SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

	@Override
	public YamlConfigurationOptions options() {
		if (options == null) options = new YamlConfigurationOptions();
		return (YamlConfigurationOptions) options;
	}

	// With copyDefaults, the defaults not set yet are set first, so the file holds them.
	@Override
	public String saveToString() {
		// The missing defaults are written into this configuration itself, so they stay set after
		// saving; Bukkit adds them to the output only and leaves its own values unchanged.
		Configuration defaults = getDefaults();
		if (options().copyDefaults() && defaults != null)
			for (String path : defaults.getKeys(true))
				if (!defaults.isConfigurationSection(path) && !isSet(path)) set(path, defaults.get(path));
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		dumper.setIndent(2);
		Map<String, Object> values = values(this);
		StringBuilder text = new StringBuilder();
		if (options().header() != null) {
			for (String line : options().header().split("\n")) text.append("# ").append(line).append('\n');
			text.append('\n');
		}
		return values.isEmpty() ? text.toString() : text.append(new Yaml(dumper).dump(values)).toString();
	}

	private static Map<String, Object> values(ConfigurationSection section) {
		Map<String, Object> values = new LinkedHashMap<>();
		for (String key : section.getKeys(false)) {
			Object value = section.get(key, null);
			values.put(key, value instanceof ConfigurationSection ? values((ConfigurationSection) value) : value);
		}
		return values;
	}

	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		Object loaded;
		try {
			loaded = new Yaml().load(contents);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException("Invalid YAML", e);
		}
		if (loaded != null && !(loaded instanceof Map)) throw new InvalidConfigurationException("The top level is not a map", null);
		for (String key : getKeys(false)) set(key, null);
		if (loaded != null) fill(this, (Map<?, ?>) loaded);
	}

	private static void fill(ConfigurationSection section, Map<?, ?> values) {
		values.forEach((key, value) -> {
			// A map with a "==" key becomes a plain section here, while Bukkit deserializes it
			// into a ConfigurationSerializable object.
			if (value instanceof Map) fill(section.createSection(String.valueOf(key)), (Map<?, ?>) value);
			else section.set(String.valueOf(key), value);
		});
	}

	// Empty when the file does not exist; a file that cannot be read is logged.
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			if (file.exists()) config.load(file);
		} catch (Exception e) {
			Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
		}
		return config;
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(reader);
		} catch (Exception e) {
			Bukkit.getLogger().log(Level.SEVERE, "Cannot load configuration from stream", e);
		}
		return config;
	}
}
