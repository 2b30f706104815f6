// Stand-in for the Bukkit API: a configuration kept as YAML (SnakeYAML)
package org.bukkit.configuration.file;

import java.io.File;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(root);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void loadFromString(String contents) {
		Object loaded = new Yaml().load(contents);
		if (loaded instanceof Map) {
			root.putAll((Map<String, Object>) loaded);
		}
	}

	/*
		The file's configuration; empty when the file is missing.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration configuration = new YamlConfiguration();
		if (file.exists()) {
			try {
				configuration.load(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return configuration;
	}
}
