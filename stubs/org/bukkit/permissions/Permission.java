// Stand-in for Bukkit's Permission.
package org.bukkit.permissions;

public class Permission {

	private final String name;

	/**
	 * Description ignored here.
	 */
	public Permission(String name, String description) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
