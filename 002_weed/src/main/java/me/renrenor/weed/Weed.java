/*
 * Boots the plugin on enable by opening a database in plugins/Weed, writing the default config if
 * it is missing, and building one shared WeedManager. It then registers the command executors and
 * the event listener, and has the manager load its data. The database is held in a static field,
 * so every class can reach it through Weed.db.
 */
package me.renrenor.weed;

import com.xemsdoom.mexdb.MexDB;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class Weed extends JavaPlugin {

	
	public String pre = ChatColor.GREEN + "[WeedPlugin] " + ChatColor.WHITE;
	public WeedManager wm;
	public static MexDB db;
	
	@Override
	public void onEnable()
	{
		this.loadDatabase();
		this.loadConfig();
		// The manager must exist before loadCommands and loadEvents run, because WeedCommands and
		// WeedListener copy plugin.wm in their constructors and would otherwise keep null.
		this.loadManager();
		this.loadCommands();
		this.loadEvents();
		wm.loadPotionEffectTypes();
		wm.loadItems();
		wm.loadWeedBlocks();
		
		System.out.println("[Weed] Plugin enabled");
		System.out.println("[Weed] Plugin by greenfingers");
	}
	
	@Override
	public void onDisable()
	{
		System.out.println("[Weed] Plugin disabled");
	}
	
	public void loadConfig()
	{
		if(!(new File("plugins/Weed/config.yml")).exists())
		{
			this.saveDefaultConfig();
			System.out.println("[Weed] Config created");
		}
	}
	
	public void loadCommands()
	{
		// Each command gets its own WeedCommands instance, but both share this plugin's state.
		this.getCommand("weedreload").setExecutor(new WeedCommands(this));
		this.getCommand("weedgive").setExecutor(new WeedCommands(this));
	}
	
	public void loadEvents()
	{
		this.getServer().getPluginManager().registerEvents(new WeedListener(this), this);
	}
	
	public void loadManager()
	{
		wm = new WeedManager(this);
	}
	
	public void loadDatabase()
	{
		db = new MexDB("plugins/Weed", "plants_database");
	}
	
}
