/*
 * Builds and matches the configured items and applies their effects. Each item under Weeds is
 * identified only by its display name, which is dark green and bold plus the configured Name,
 * compared ignoring case. startSmoking spawns smoke, then gives each nearby player in the same
 * world the item's potion effects after their delays and may kill them. Names of players killed
 * that way go into deathList for the listener's death handler.
 */
package me.renrenor.weed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class WeedManager {
	public Weed plugin;
	public Configuration config;
	public ArrayList<String> deathList = new ArrayList<>();
	
	public WeedManager(Weed plugin){
		this.plugin = plugin;
		config = plugin.getConfig();
	}
	
	/**
	 * The d argument is both the half-width of the smoke cube and half the effect range, so d 0.5
	 * reaches players within 1 block and d 1.5 within 3.
	 */
	public void startSmoking(final Location loc, ItemStack is, double d){
		// Gets smoke to spawn
		spawnSmoke(loc, d);
		for (final Player other : plugin.getServer().getOnlinePlayers()){
			// Player in other world?
			if (other.getLocation().getWorld() != loc.getWorld()){
				continue;
			}
			// Player in range?
			if (other.getLocation().distance(loc)<= d*2){
				// Both lists come from the same keys and effect entries in the same order, so
				// index i in each describes one effect.
				ArrayList<PotionEffect> potions = getPotionsEffects(is);
				final ArrayList<Integer> potionst = getPotionStartTime(is);
				for (int index = 0; index < potions.size(); index++){
					final PotionEffect pe = potions.get(index);
					final int time = potionst.get(index);
					// Runs the effect on the main thread after time ticks.
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
						@Override
						public void run() {
							other.addPotionEffect(pe);
						}
					}, time);
					
				}
				// DeathChance?
				if (config.getBoolean("Options.DeathChance")){
					deathChance(other);
				}
			}
		}
	}
	
	public void deathChance(Player p){
		// The cast gives a whole number from 1 to 200 and only 1 kills, so each call has a 1 in
		// 200 chance.
		int zahl = (int) (Math.random() * 200+1);
		if (zahl == 1){
			if (!deathList.contains(p.getName())){
				deathList.add(p.getName());
			}
			// The name is recorded before health is set to zero so the death handler can find it.
			Damageable d = p;
			d.setHealth(0);
		}
	}
	
	public ArrayList<Integer> getPotionStartTime(ItemStack is){
		Set<String> cs = config.getConfigurationSection("Weeds").getKeys(false);
		ArrayList<Integer> potionst = new ArrayList<>();
		for (String weed : cs){
			String name = ChatColor.DARK_GREEN + "" + ChatColor.BOLD + config.getString("Weeds." + weed + ".Name");
			// Weed is?
			String itemname = is.getItemMeta().getDisplayName();
			if (itemname.equalsIgnoreCase(name)){
				
				ArrayList<String> clist = (ArrayList<String>) config.getList("Weeds." + weed + ".Effects");
				// Split Effects
				for (String effect : clist){
					// Each effect is written "TYPE, amplifier, delay, duration" and split on comma
					// plus space, with seconds times 20 ticks: "SPEED, 1, 5, 10" gives a delay of
					// 100 ticks.
					String[] split1 = effect.split(", ");
						// Time to int? (Calculating "Wait ticks")
						int estart = Integer.valueOf(split1[2])*20;
						potionst.add(estart);
				}
			}
		}
		return potionst;
	}
	
	public ArrayList<PotionEffect> getPotionsEffects(ItemStack is){
		Set<String> cs = config.getConfigurationSection("Weeds").getKeys(false);
		ArrayList<PotionEffect> potions = new ArrayList<>();
		for (String weed : cs){
			
			String name = ChatColor.DARK_GREEN + "" + ChatColor.BOLD + config.getString("Weeds." + weed + ".Name");
			// Weed is?
			String itemname = is.getItemMeta().getDisplayName();
			if (itemname.equalsIgnoreCase(name)){
				
				ArrayList<String> clist = (ArrayList<String>) config.getList("Weeds." + weed + ".Effects");
				// Split Effects
				for (String effect : clist){
					String[] split1 = effect.split(", ");
						// Effect to String
						String etype = split1[0];
						// Strenght to Integer
						int estrenght = Integer.valueOf(split1[1]);
						// Time to int
						int eduration = Integer.valueOf(split1[3]);
						// Combine all this Strings to a PotionEffect
						PotionEffect pe = new PotionEffect(PotionEffectType.getByName(etype), eduration*20, estrenght);
						potions.add(pe);
				}
			}
		}
		return potions;
	}
	
	public void spawnSmoke(Location location, double distance){
		// Each loop steps one block from the coordinate minus distance to plus distance, so 0.5
		// gives 2 positions per axis (8 puffs) and 1.5 gives 4 (64); the int casts truncate to
		// block coordinates.
		for(double x = location.getX() -distance; x <= location.getX() + distance; x++){
		    for(double y = location.getY() -distance; y <= location.getY() + distance; y++){
		        for(double z = location.getZ() -distance; z <= location.getZ() + distance; z++){
		            location.getWorld().playEffect(location.getWorld().getBlockAt((int)x, (int)y, (int)z).getLocation(), Effect.SMOKE, 0);
		        }
		    }
		}
	}
	
	public boolean isWeed(ItemStack is){
		Set<String> cs = config.getConfigurationSection("Weeds").getKeys(false);
		for (String weed : cs){
			// Items without a display name never match.
			if (is.getItemMeta().hasDisplayName()){
				String name = ChatColor.DARK_GREEN + "" + ChatColor.BOLD + config.getString("Weeds." + weed + ".Name");
				String itemname = is.getItemMeta().getDisplayName();
				if (itemname.equalsIgnoreCase(name)){
					return true;
				}
			}
		}
		return false;
	}
	
	public String getWeedPermission(ItemStack is){
		Set<String> cs = config.getConfigurationSection("Weeds").getKeys(false);
		for (String weed : cs){
			String name = ChatColor.DARK_GREEN + "" + ChatColor.BOLD + config.getString("Weeds." + weed + ".Name");
			String itemname = is.getItemMeta().getDisplayName();
			if (itemname.equalsIgnoreCase(name)){
				// Returns the config key of the first matching item, or an empty string when none
				// matches.
				return weed;
			}
		}
		return "";
	}
	
	public void loadItems(){
		// The config is fetched again because reloadConfig replaces it, and the cached object
		// would keep the old values.
		config = plugin.getConfig();
		Set<String> cs = config.getConfigurationSection("Weeds").getKeys(false);
		for (String weed : cs){
			String name = ChatColor.DARK_GREEN + "" + ChatColor.BOLD + config.getString("Weeds." + weed + ".Name");
			String description = ChatColor.GRAY + config.getString("Weeds." + weed + ".Description");
			String strenght = ChatColor.DARK_GRAY + config.getString("Weeds." + weed + ".Strenght");
			String fullid = config.getString("Weeds." + weed + ".CraftItem");
			// Weed Drug
			ItemStack drug = new ItemStack(Material.LONG_GRASS, 1);
			ItemMeta im = drug.getItemMeta();
			im.setDisplayName(name);
			List<String> ll = new ArrayList<String>();
			ll.add(description);
			ll.add(strenght);
			im.setLore(ll);
			drug.setItemMeta(im);
			// FullID to ID + DataValue (Legacy ID)
			int id;
			String data = "0";
			// CraftItem is a legacy id with an optional data value after a comma: "5,1" gives id 5
			// and data 1, while "5" keeps data 0.
			String[] split = fullid.split(",");
			id = Integer.parseInt(split[0]);
			if (split.length==2){
				data = split[1];
			}
			@SuppressWarnings("deprecation")
			MaterialData md = new MaterialData(Material.getMaterial(id),Byte.parseByte(data));
			// New Recipe
			ShapelessRecipe recipe = new ShapelessRecipe(drug);
			recipe.addIngredient(Material.LONG_GRASS, 1);
			recipe.addIngredient(md);
			plugin.getServer().addRecipe(recipe);
		}
	}
	
}
