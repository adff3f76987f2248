/*
 * Bukkit plugin entry point: on enable it makes sure a config exists, creates the shared item
 * manager, registers the reload command and the event listener, then builds the configured items
 * and recipes.
 */
package me.renrenor.weed;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Weed extends JavaPlugin{
	public String pre = ChatColor.GREEN + "[WeedPlugin] " + ChatColor.WHITE;
	public WeedManager wm;
	
	/**
	 * The manager must exist before the command and listener are built, because the listener keeps
	 * the plugin's manager reference from its constructor.
	 */
	public void onEnable(){
		loadConfig();
		loadManager();
		loadCommands();
		loadEvents();
		wm.loadItems();
		System.out.println("[Weed] Items loaded");
		System.out.println("[Weed] Plugin enabled");
		System.out.println("[Weed] Plugin by greenleaf");
	}
	
	public void onDisable(){
		System.out.println("[Weed] Plugin disabled");
	}
	
	public void loadConfig(){
		File file = new File("plugins/Weed/config.yml");
		if (file.exists()){
			FileConfiguration config = this.getConfig();
			config.options().copyDefaults(true);
		}
		else{
			saveDefaultConfig();
			System.out.println("[Weed] Config created");
		}
	}
	
	public void loadCommands(){
		this.getCommand("weedreload").setExecutor(new WeedCommands(this));
	}
	
	public void loadEvents(){
		this.getServer().getPluginManager().registerEvents(new WeedListener(this),this);
	}
	
	public void loadManager(){
		wm = new WeedManager(this);
	}
}
