/* Stand-in for the Bukkit server API (stubs/): the potion effects the plugin gives. */
package org.bukkit.potion;

public enum PotionEffectType {
	CONFUSION, SLOW;

	public String getName() {
		return name();
	}

	/**
	 * Names other than these two give null here, unlike Bukkit.
	 */
	public static PotionEffectType getByName(String name) {
		for (PotionEffectType t : values()) {
			if (t.name().equalsIgnoreCase(name)) {
				return t;
			}
		}
		return null;
	}
}
