// Stand-in for the Bukkit API: the base of a plug-in, with its data folder, config.yml, resources and commands
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {

	private String name;
	private File dataFolder;
	private FileConfiguration config;
	private final Map<String, PluginCommand> commands = new HashMap<>();

	/*
		Called by the plug-in manager before onEnable.
	 */
	public void init(String name, File dataFolder, Collection<String> commandNames) {
		this.name = name;
		this.dataFolder = dataFolder;
		for (String commandName : commandNames) {
			PluginCommand command = new PluginCommand(commandName);
			commands.put(commandName, command);
			Bukkit.getServer().registerCommand(command);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public String getName() {
		return name;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	/*
		The data folder's config.yml, loaded on the first call.
	 */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		}
		return config;
	}

	public InputStream getResource(String filename) {
		return getClass().getClassLoader().getResourceAsStream(filename);
	}
}
