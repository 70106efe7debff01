/* Stand-in for the Bukkit server API (stubs/): settings read from and written to a YAML file, through snakeyaml. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try {
				Object read = ConfigurationSerialization.fromSaved(new Yaml().load(Files.readString(file.toPath(), StandardCharsets.UTF_8)));
				// A file whose top level is not a map silently leaves the configuration empty
				// here; Bukkit logs that it cannot load it.
				if (read instanceof Map) {
					config.root = (Map<String, Object>) read;
				}
			} catch (Exception e) {
				System.err.println("Cannot load " + file + ": " + e);
			}
		}
		return config;
	}

	@Override
	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(file.toPath(), new Yaml(options).dump(ConfigurationSerialization.toSaved(root)), StandardCharsets.UTF_8);
	}
}
