// Stands in for the Bukkit server API: a plugin's main class, with its config.yml and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
	private File configFile;
	private Map<String, PluginCommand> commands;
	private YamlConfiguration config;

	/**
	 * Called by the console server before onEnable.
	 */
	public void init(File dataFolder, Map<String, PluginCommand> commands) {
		this.configFile = new File(dataFolder, "config.yml");
		this.commands = commands;
	}

	public void onEnable() {
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public YamlConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	/**
	 * Reads config.yml from the data folder, with the jar's config.yml for the keys it lacks.
	 */
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(configFile);
		try (Reader jar = new InputStreamReader(getClass().getResourceAsStream("/config.yml"), StandardCharsets.UTF_8)) {
			config.setDefaults(YamlConfiguration.load(jar));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the jar's config.yml into the data folder when it is not there.
	 */
	public void saveDefaultConfig() {
		if (configFile.exists())
			return;
		configFile.getParentFile().mkdirs();
		try {
			Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
