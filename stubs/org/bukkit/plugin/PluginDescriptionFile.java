// Stand-in for Bukkit's PluginDescriptionFile: plugin.yml's name, version, main, website.
package org.bukkit.plugin;

import java.io.Reader;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final Map<?, ?> yml;

	/**
	 * Unlike Bukkit's, no check that name, main and version exist.
	 */
	public PluginDescriptionFile(Reader reader) {
		yml = new Yaml().load(reader);
	}

	private String get(String key) {
		Object value = yml.get(key);
		return value == null ? null : value.toString();
	}

	public String getName() {
		return get("name");
	}

	public String getVersion() {
		return get("version");
	}

	public String getMain() {
		return get("main");
	}

	public String getWebsite() {
		return get("website");
	}
}
