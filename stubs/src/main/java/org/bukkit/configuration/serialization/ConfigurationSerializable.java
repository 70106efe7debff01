/* Stand-in for the Bukkit server API (stubs/): an object that a configuration saves as its map. */
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
	Map<String, Object> serialize();
}
