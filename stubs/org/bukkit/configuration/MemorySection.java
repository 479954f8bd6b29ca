// Stand-in for Bukkit's MemorySection: values under dotted paths, else the defaults.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Values sit in nested sections under dotted paths, and reads fall back to the root's defaults.
 * Unlike Bukkit, the separator here is always a dot, and copyDefaults never makes defaults count
 * as set or adds their keys.
 */
public class MemorySection implements ConfigurationSection {

	private final Map<String, Object> map = new LinkedHashMap<>();
	private final MemorySection parent;
	private final String name;

	// The root, a FileConfiguration.
	protected MemorySection() {
		// Bukkit throws IllegalStateException when a root section is not a Configuration, but this
		// stub accepts any subclass as a root.
		this(null, "");
	}

	protected MemorySection(MemorySection parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	@Override
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		map.forEach((key, value) -> {
			keys.add(key);
			if (deep && value instanceof MemorySection)
				for (String child : ((MemorySection) value).getKeys(true)) keys.add(key + "." + child);
		});
		return keys;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public ConfigurationSection getParent() {
		return parent;
	}

	@Override
	public String getCurrentPath() {
		return parent == null || parent.parent == null ? name : parent.getCurrentPath() + "." + name;
	}

	private String fullPath(String path) {
		return parent == null ? path : getCurrentPath() + "." + path;
	}

	private MemorySection root() {
		return parent == null ? this : parent.root();
	}

	private Object getDefault(String path) {
		Configuration defaults = root() instanceof Configuration ? ((Configuration) root()).getDefaults() : null;
		return defaults == null ? null : defaults.get(fullPath(path));
	}

	@Override
	public void addDefault(String path, Object value) {
		root().addDefault(fullPath(path), value);
	}

	@Override
	public boolean contains(String path) {
		return get(path) != null;
	}

	// Set in this configuration itself, defaults aside.
	@Override
	public boolean isSet(String path) {
		return get(path, null) != null;
	}

	@Override
	public Object get(String path) {
		return get(path, getDefault(path));
	}

	// The value set at path, else def (not the defaults).
	@Override
	public Object get(String path, Object def) {
		// An empty path gives def here, while Bukkit returns this section itself.
		int dot = path.indexOf('.');
		Object value = map.get(dot < 0 ? path : path.substring(0, dot));
		if (dot < 0) return value == null ? def : value;
		return value instanceof MemorySection ? ((MemorySection) value).get(path.substring(dot + 1), def) : def;
	}

	// Null removes the path.
	@Override
	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			if (value == null) map.remove(path);
			else map.put(path, value);
		} else if (value != null || map.get(path.substring(0, dot)) instanceof MemorySection) {
			section(path.substring(0, dot)).set(path.substring(dot + 1), value);
		}
	}

	private MemorySection section(String key) {
		Object value = map.get(key);
		return value instanceof MemorySection ? (MemorySection) value : (MemorySection) createSection(key);
	}

	@Override
	public ConfigurationSection createSection(String path) {
		int dot = path.indexOf('.');
		if (dot >= 0) return section(path.substring(0, dot)).createSection(path.substring(dot + 1));
		MemorySection section = new MemorySection(this, path);
		map.put(path, section);
		return section;
	}

	private <T> T get(String path, Class<T> type, T def) {
		Object value = get(path, def);
		return type.isInstance(value) ? type.cast(value) : def;
	}

	private Number defaultNumber(String path) {
		Object def = getDefault(path);
		return def instanceof Number ? (Number) def : 0;
	}

	@Override
	public String getString(String path) {
		Object def = getDefault(path);
		return getString(path, def == null ? null : def.toString());
	}

	// Any other scalar as text: 5 gives "5".
	@Override
	public String getString(String path, String def) {
		Object value = get(path, def);
		return value == null ? null : value.toString();
	}

	@Override
	public boolean isString(String path) {
		return get(path) instanceof String;
	}

	@Override
	public int getInt(String path) {
		return getInt(path, defaultNumber(path).intValue());
	}

	@Override
	public int getInt(String path, int def) {
		return get(path, Number.class, def).intValue();
	}

	@Override
	public boolean isInt(String path) {
		return get(path) instanceof Integer;
	}

	@Override
	public long getLong(String path) {
		return getLong(path, defaultNumber(path).longValue());
	}

	@Override
	public long getLong(String path, long def) {
		return get(path, Number.class, def).longValue();
	}

	@Override
	public double getDouble(String path) {
		return getDouble(path, defaultNumber(path).doubleValue());
	}

	@Override
	public double getDouble(String path, double def) {
		return get(path, Number.class, def).doubleValue();
	}

	@Override
	public boolean getBoolean(String path) {
		return getBoolean(path, Boolean.TRUE.equals(getDefault(path)));
	}

	@Override
	public boolean getBoolean(String path, boolean def) {
		return get(path, Boolean.class, def);
	}

	@Override
	public boolean isBoolean(String path) {
		return get(path) instanceof Boolean;
	}

	@Override
	public List<?> getList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : null;
	}

	@Override
	public List<?> getList(String path, List<?> def) {
		return get(path, List.class, def);
	}

	@Override
	public boolean isList(String path) {
		return get(path) instanceof List;
	}

	// Empty without a list; scalars as text.
	@Override
	public List<String> getStringList(String path) {
		List<String> result = new ArrayList<>();
		List<?> list = getList(path);
		if (list != null)
			for (Object o : list) if (o instanceof String || o instanceof Number || o instanceof Boolean) result.add(o.toString());
		return result;
	}

	// Empty without a list; what is no integer is left out.
	@Override
	public List<Integer> getIntegerList(String path) {
		List<Integer> result = new ArrayList<>();
		List<?> list = getList(path);
		if (list != null)
			for (Object o : list) {
				if (o instanceof Number) result.add(((Number) o).intValue());
				else if (o instanceof String && ((String) o).matches("-?\\d+")) result.add(Integer.valueOf((String) o));
			}
		return result;
	}

	@Override
	public ConfigurationSection getConfigurationSection(String path) {
		// A section found only in the defaults is returned as it is, so writing to it changes the
		// defaults; Bukkit creates a matching section in this configuration instead.
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	@Override
	public boolean isConfigurationSection(String path) {
		return get(path) instanceof ConfigurationSection;
	}
}
