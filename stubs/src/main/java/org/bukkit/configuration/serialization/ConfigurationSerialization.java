/* Stand-in for the Bukkit server API (stubs/): the classes a configuration may read back through their Map constructor. */
package org.bukkit.configuration.serialization;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigurationSerialization {
	public static final String CLASS_KEY = "==";
	/** Registered classes by name; the server empties it at every start. */
	public static final Map<String, Class<?>> classes = new HashMap<>();

	public static void registerClass(Class<? extends ConfigurationSerializable> type) {
		classes.put(type.getName(), type);
	}

	/** The tree of maps as saved: each serializable becomes its map with the class named under "==". */
	public static Object toSaved(Object value) {
		if (value instanceof ConfigurationSerializable) {
			Map<String, Object> map = new LinkedHashMap<>();
			map.put(CLASS_KEY, value.getClass().getName());
			map.putAll(((ConfigurationSerializable) value).serialize());
			value = map;
		}
		if (value instanceof Map) {
			Map<String, Object> map = new LinkedHashMap<>();
			((Map<?, ?>) value).forEach((k, v) -> map.put(String.valueOf(k), toSaved(v)));
			return map;
		}
		return value;
	}

	/** The tree of maps as read: a map naming a registered class becomes an object of it; any other stays a map. */
	public static Object fromSaved(Object value) throws ReflectiveOperationException {
		if (!(value instanceof Map)) {
			return value;
		}
		Map<String, Object> map = new LinkedHashMap<>();
		for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
			map.put(String.valueOf(e.getKey()), fromSaved(e.getValue()));
		}
		Class<?> type = classes.get(map.get(CLASS_KEY));
		// Only a Map constructor is tried here; Bukkit also tries static deserialize and valueOf
		// methods.
		return type == null ? map : type.getConstructor(Map.class).newInstance(map);
	}
}
