/*
 * Loads weed types from the config's Weeds section and turns each into a named LONG_GRASS item, a
 * shapeless crafting recipe and a list of delayed potion effects. initItems fills four static
 * collections that WeedListener reads: weed holds item metas for isWeed, ids maps display names to
 * config keys for getWeedName, and effects and potiontime hold lists that are read together by
 * index. onEnable loads the config before initItems runs and before the listener is registered.
 * The weedreload command empties all four collections and then calls initItems again.
 */
package me.renrenor.weed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Weed extends JavaPlugin {
	public static ArrayList<ItemMeta> weed = new ArrayList<ItemMeta>();
	public static HashMap<String, String> ids = new HashMap<String, String>();
	public static HashMap<String, ArrayList<PotionEffect>> effects = new HashMap<String, ArrayList<PotionEffect>>();
	/**
	 * Start delays in ticks; entry k belongs to entry k of the same key's list in effects.
	 */
	public static HashMap<String, ArrayList<Integer>> potiontime = new HashMap<String, ArrayList<Integer>>();
	public static Configuration config;
	/**
	 * Read from Options.DeathChance; when true, each player reached by the smoke goes through
	 * WeedListener.deathChance.
	 */
	public static boolean deathchance;
	@Override
	public void onEnable() {
		loadConfig();
		config = getConfig();
		initItems();
		regEvents();
		System.out.println("[Weed] Plugin activated!");
		System.out.println("[Weed] Plugin by greenleaf_dev");
	}
	@Override
	public void onDisable() {
		System.out.println("[Weed] Plugin deactivated!");
	}
	/**
	 * Writes the bundled default config only when the file is missing; otherwise it only turns on
	 * copying of defaults into the loaded config.
	 */
	public void loadConfig() {
		if(new File("plugins/Weed/config.yml").exists()) {
			FileConfiguration config = getConfig();
			config.options().copyDefaults(true);
		} else {
			saveDefaultConfig();
			System.out.println("[Weed] Config created!");
		}
	}
	/**
	 * Console senders get a plain printed line with the prefix, players get a colored chat line.
	 */
	public void sendMessage(CommandSender sender, String message) {
		if(!(sender instanceof Player)) {
			System.out.println("[Weed]" + message);
		} else {
			Player p = (Player)sender;
			p.sendMessage(ChatColor.DARK_GREEN + "[Weed] " + ChatColor.WHITE + message);
		}
	}
	 public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args){
		  if(cmd.getName().equalsIgnoreCase("weedreload")) {
			   if(sender instanceof Player && !((Player) sender).hasPermission("weed.reload")) {
				sendMessage(sender, "You don't have permissions to do this!");
				return true;
			  } else if(args.length > 0) {
			   sendMessage(sender, "Too many arguments!");
			  }
			  // Extra arguments were already reported above, so the reload runs only when there
			  // are no arguments.
			  if(args.length == 0) {
				reloadConfig();
				// initItems appends to these collections, so they are emptied first or each reload
				// would add every entry a second time.
				weed.clear();
				ids.clear();
				effects.clear();
				potiontime.clear();
				initItems();
				sendMessage(sender, "Config reloaded...");
			  }
			  return true;
		  }
		  // Only commands this plugin does not handle return false, so the server shows their usage.
		  return false;
	 }
	public void regEvents() {
		new WeedListener(this);
	}
	/**
	 * Compares the string form of the item's meta with each stored meta, so display name and lore
	 * must match a configured weed exactly.
	 */
	public static boolean isWeed(ItemStack is) {
		ItemMeta im = is.getItemMeta();
		for(ItemMeta wis : weed) {
			if(im.toString().equals(wis.toString())) {
				return true;
			}
		}
		return false;
	}
	public static String getWeedName(ItemStack is) {
		// Returns the weed key mapped to the item's display name, or null when no weed has that name.
		String isid = is.getItemMeta().getDisplayName();
		for(Map.Entry<String, String> weed : ids.entrySet()) {
			String id = weed.getKey();
			String name = weed.getValue();
			if(isid.equals(id)) {
				return name;
			}
		}
		return null;
	}
	public void initItems() {
		deathchance = getConfig().getBoolean("Options.DeathChance");
		Set<String> cs = getConfig().getConfigurationSection("Weeds").getKeys(false);
		for(String weed : cs) {
			// Name, description and strength get formatting prefixes; the prefixed name is the key
			// that getWeedName later matches.
			String name = "§2§l" + getConfig().getString("Weeds." + weed + ".Name");
			String description = "§7" + getConfig().getString("Weeds." + weed + ".Description");
			String strenght = "§8" + getConfig().getString("Weeds." + weed + ".Strenght");
			String fullid = getConfig().getString("Weeds." + weed + ".CraftItem");
			@SuppressWarnings("unchecked")
			ArrayList<String> elist = (ArrayList<String>)getConfig().getList("Weeds." + weed + ".Effects");
			ItemStack drug = new ItemStack(Material.LONG_GRASS, 1);
			ItemMeta im = drug.getItemMeta();
			im.setDisplayName(name);
			List<String> ll = new ArrayList<String>();
			ll.add(description);
			ll.add(strenght);
			im.setLore(ll);
			drug.setItemMeta(im);
			Weed.weed.add(drug.getItemMeta());
			// Every weed is built on the same material, so the display name tells them apart.
			ids.put(name, weed);
			// CraftItem is a numeric material id with an optional data value: "351,2" gives id 351
			// and data 2, while "5" leaves data at 0.
			String[] split = fullid.split(",");
			int id = Integer.parseInt(split[0]);
			String data = "0";
			if(split.length == 2) {
				data = split[1];
			}
			MaterialData md = new MaterialData(Material.getMaterial(id), Byte.parseByte(data));
			ShapelessRecipe recipe = new ShapelessRecipe(drug);
			recipe.addIngredient(Material.LONG_GRASS, 1);
			recipe.addIngredient(md);
			getServer().addRecipe(recipe);
			ArrayList<PotionEffect> potions = new ArrayList<PotionEffect>();
			ArrayList<Integer> potionst = new ArrayList<Integer>();
			// Each effect string is "TYPE, strength, start, duration", split on comma plus space;
			// start and duration are seconds times 20 ticks, so "SPEED, 1, 2, 10" starts after 40
			// ticks and lasts 200 ticks at amplifier 1.
			for(String effect : elist) {
				String[] split1 = effect.split(", ");
				String etype = split1[0];
				int estrenght = Integer.valueOf(split1[1]);
				int estart = Integer.valueOf(split1[2])*20;
				int eduration = Integer.valueOf(split1[3]);
				PotionEffect pe = new PotionEffect(PotionEffectType.getByName(etype), eduration*20, estrenght);
				potionst.add(estart);
				potions.add(pe);
			}
			potiontime.put(weed, potionst);
			effects.put(weed, potions);
		}
	}
}
