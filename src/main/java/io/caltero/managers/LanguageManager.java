/*
 * Loads the messages under the Mensagens section of lang.yml into a map keyed by lowercased name
 * and returns them colorized. If lang.yml is missing from the data folder, the bundled copy is
 * saved first. Keys whose value is null get a fallback text.
 */
package io.caltero.managers;

import io.caltero.CalteRo;
import io.caltero.utils.Text;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import org.bukkit.configuration.file.YamlConfiguration;

public class LanguageManager{
	
	private CalteRo plugin;
	private File langFile;
	private YamlConfiguration langConfig;
	private Map<String, Object> messages;
	
	public LanguageManager(CalteRo plugin) {
		this.plugin = plugin;
		this.langFile = new File(plugin.getDataFolder(), "lang.yml");
		
		if(!langFile.exists()) plugin.saveResource("lang.yml", false);
		
		this.langConfig = YamlConfiguration.loadConfiguration(langFile);
		this.messages = new HashMap<>();
		
		loadMessages();
	}
	
	private void loadMessages() {
		// getConfigurationSection returns null when Mensagens is absent, so the file must contain
		// that section.
		langConfig.getConfigurationSection("Mensagens").getKeys(false).forEach(message -> {
			String fullMsg = new StringBuilder("Mensagens.").append(message).toString();
			messages.put(message.toLowerCase(), langConfig.get(fullMsg) == null ? "&cAlgo deu errado!" : langConfig.get(fullMsg));
		});
	}
	
	private String getMessage(String key) {
		return Text.colorize((String) messages.get(key.toLowerCase()));
	}
	
	@SuppressWarnings("unchecked")
	private List<String> getStringList(String key){
		return (List<String>) messages.get(key.toLowerCase());
	}
	
	public String getString(String key) {
		// List values are colorized line by line and joined with newlines; any other value is cast
		// to String.
		if(messages.get(key.toLowerCase()) instanceof List) {
			StringJoiner joiner = new StringJoiner("\n");
			
			getStringList(key).forEach(string -> {
				joiner.add(Text.colorize(string));
			});
			
			return joiner.toString();
		}
		
		return getMessage(key);
	}
	
	/**
	 * @return the plugin
	 */
	protected CalteRo getPlugin() {
		return plugin;
	}
	
}
