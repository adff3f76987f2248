/*
 * Registers the plugin's custom items and crafting recipes from the "Seeds" config section, keeps
 * a MexDB record for each planted crop, grows those crops with repeating scheduler tasks, and
 * turns cookies and joints into timed potion effects. Each crop record is keyed by a "x:y:z:world"
 * string and holds configname, displayname, indica, sativa, thc, data, size and feminised;
 * planting, growth, inspection and harvest all read or write these fields. Growth tasks move size
 * from 0 to 3 and adjust thc by light and soil moisture, and harvest turns the record into dropped
 * items. loadPotionEffectTypes must run before any cookie or joint effects are built, because the
 * effect pickers index into the sativa and indica lists.
 */
package me.renrenor.weed;

import com.xemsdoom.mexdb.MexDB;
import com.xemsdoom.mexdb.exception.EmptyIndexException;
import com.xemsdoom.mexdb.system.Entry;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class WeedManager {
	
	/**
	 * Owning plugin; supplies the live config, the scheduler owner and the server used for recipes
	 * and player lookups.
	 */
	public Weed plugin;
	/**
	 * Crop store shared with the plugin through Weed.db; every change here is followed by push()
	 * so that it is written out.
	 */
	private MexDB db;
	/**
	 * Config snapshot used by the name-matching methods; loadItems refreshes it from the plugin.
	 */
	public Configuration config;
	
	/**
	 * Strain key to plain sugar-cane item whose durability is the strain's 1-based position in the
	 * Seeds section; filled by loadItems.
	 */
	public static HashMap<String, ItemStack> weeds = new HashMap<String, ItemStack>();
	/**
	 * Effect pools the cookie and joint pickers draw from by random index; both are empty until
	 * loadPotionEffectTypes fills them.
	 */
	public ArrayList<PotionEffectType> sativa = new ArrayList<PotionEffectType>();
	public ArrayList<PotionEffectType> indica = new ArrayList<PotionEffectType>();
	
	DecimalFormat f = new DecimalFormat("#0.0");
	
	/**
	 * Reads the database from the plugin's static field, so Weed.db must be set before this
	 * manager is built.
	 */
	public WeedManager(Weed plugin) {
		this.plugin = plugin;
		this.config = plugin.getConfig();
		this.db = Weed.db;
	}
	
	/**
	 * Each stored index is a location key. Growth timers are restarted for each one. Entries whose
	 * world is not loaded are skipped.
	 */
	public void loadWeedBlocks() {
		for(String index: db.getIndices()) {
			// A world name that matches no loaded world gives a Location with a null world, which
			// the next check skips.
			Location loc = stringToLocation(index);
			if(loc.getWorld() == null) 
				continue;
			if(loc.getBlock() == null)
				return;
			// Each stored crop gets a fresh repeating growth task, since tasks do not survive a
			// restart.
			startBlockGrowScheduler(loc.getBlock());
		}
		System.out.println("[Weed] Plants loaded");
	}

	/**
	 * Registers the fixed utility items, then, for each strain key in the Seeds section, seeds,
	 * feminised seeds and a joint, each tagged with durability i so recipes can tell strains apart
	 * by data value.
	 */
	public void loadItems() {
		config = plugin.getConfig();
		Set<String> cs = config.getConfigurationSection("Seeds").getKeys(false);
		List<String> ll = new ArrayList<String>();
		
		//Cookie recipe
		ItemStack cookie = new ItemStack(Material.COOKIE ,1 ,(short) 1);
		ItemMeta cookieim = cookie.getItemMeta();
		cookieim.setDisplayName("§2§lSpacecookie");
		ll.clear();
		ll.add("§7Eat this cookie to get high");
		cookieim.setLore(ll);
		cookie.setItemMeta(cookieim);
		// The cookie carries durability 1, which separates it from a plain cookie that has the
		// same material.
		ShapelessRecipe cookierecipe = new ShapelessRecipe(cookie);
		cookierecipe.addIngredient(Material.COOKIE);
		cookierecipe.addIngredient(Material.SUGAR_CANE);
		plugin.getServer().addRecipe(cookierecipe);
		
		//Feminiser Recipe
		ItemStack feminiser = new ItemStack(Material.BUCKET, 1, (short) 1);
		ItemMeta feminiserim = feminiser.getItemMeta();
		feminiserim.setDisplayName("§2§lFeminizer");
		ll.clear();
		ll.add("§7Use this feminiser to feminize your seeds");
		feminiserim.setLore(ll);
		feminiser.setItemMeta(feminiserim);
		ShapelessRecipe feminiserrecipe = new ShapelessRecipe(feminiser);
		feminiserrecipe.addIngredient(Material.BUCKET);
		// The 9 is the ink sack's data value, not a count; the resulting bucket has durability 1,
		// which the feminised-seed recipe asks for later.
		feminiserrecipe.addIngredient(Material.INK_SACK, 9);
		plugin.getServer().addRecipe(feminiserrecipe);
		
		//Tip recipe
		ItemStack tip = new ItemStack(Material.PAPER, 6, (short) 1);
		ItemMeta tipim = tip.getItemMeta();
		tipim.setDisplayName("§2§lTip");
		ll.clear();
		ll.add("§7Use this tip to roll a joint");
		tipim.setLore(ll);
		tip.setItemMeta(tipim);
		// One plain paper yields six papers with durability 1; the joint recipe's 'T' ingredient
		// asks for that data value.
		ShapelessRecipe tiprecipe = new ShapelessRecipe(tip);
		tiprecipe.addIngredient(Material.PAPER);
		plugin.getServer().addRecipe(tiprecipe);
		
		//Papes recipe
		ItemStack papes = new ItemStack(Material.PAPER, 6, (short) 2);
		ItemMeta papesim = papes.getItemMeta();
		papesim.setDisplayName("§2§lPapes");
		ll.clear();
		ll.add("§7Use this papes to roll a joint");
		papesim.setLore(ll);
		papes.setItemMeta(papesim);
		// A row of three papers yields six papers with durability 2, matched by the joint recipe's
		// 'P' ingredient.
		ShapedRecipe papesrecipe = new ShapedRecipe(papes);
		papesrecipe.shape("PPP");
		papesrecipe.setIngredient('P', Material.PAPER);
		plugin.getServer().addRecipe(papesrecipe);
		
		//Gage recipe
		ItemStack gage = new ItemStack(Material.BLAZE_ROD, 1, (short) 1);
		ItemMeta gageim = gage.getItemMeta();
		gageim.setDisplayName("§2§lGage");
		ll.clear();
		ll.add("§7Use this to get information");
		ll.add("§7about your plants");
		gageim.setLore(ll);
		gage.setItemMeta(gageim);
		ShapedRecipe gagerecipe = new ShapedRecipe(gage);
		gagerecipe.shape("RRR","RTR","RRR");
		gagerecipe.setIngredient('R', Material.REDSTONE);
		// The stick is pinned to data 0, so only a data-0 stick fits this slot and joints (sticks
		// with data 1 and up) do not.
		gagerecipe.setIngredient('T', Material.STICK, 0);
		plugin.getServer().addRecipe(gagerecipe);
		
		// i runs from 1, so the first strain gets data 1 and data 0 stays free for vanilla items.
		for(int i=1;i< cs.size()+1;i++) {
			
			// Strain order follows the key set's iteration order; that position becomes the
			// strain's data value everywhere else, including the crop record's data field.
			String weed = cs.toArray()[i - 1].toString();
			String name = config.getString("Seeds." + weed + ".Name");
			// The value must hold two comma-separated numbers, for example "70,30", or the index
			// [1] below throws.
			String[] sativaindica = config.getString("Seeds." + weed + ".Sativa,Indica").split(",");
			double thc = config.getDouble("Seeds." + weed + ".THC");
			String fullid = config.getString("Seeds." + weed + ".CraftItem");
			
			//Pure Weed Item
			ItemStack pureweed = new ItemStack(Material.SUGAR_CANE ,1 ,(short) i);
			weeds.put(weed, pureweed);
			
			//Seeds Item
			ItemStack seeds = new ItemStack(Material.SEEDS, 1, (short) i);
			ItemMeta seedsim = seeds.getItemMeta();
			seedsim.setDisplayName("§2§l" + name + " Seeds");
			ll.clear();
			ll.add("§7Sativa: " + sativaindica[0] + "% Indica: " + sativaindica[1] + "%");
			// Rounds to one decimal: 17.46 becomes 174.6, rounds to 175, and is divided back to
			// 17.5.
			ll.add("§8THC: " + (Math.round(thc * 10) / 10D) + "%");
			seedsim.setLore(ll);
			seeds.setItemMeta(seedsim);
			
			//Seeds recipe
			String[] split = fullid.split(",");
			int id = Integer.parseInt(split[0]);
			String data = "0";
			if(split.length == 2)
				data = split[1];
			
			// The data part must fit a byte, or Byte.parseByte throws.
			MaterialData md = new MaterialData(Material.getMaterial(id), Byte.parseByte(data));
			ShapelessRecipe seedsrecipe = new ShapelessRecipe(seeds);
			seedsrecipe.addIngredient(Material.SEEDS);
			seedsrecipe.addIngredient(md);
			plugin.getServer().addRecipe(seedsrecipe);
			
			//Feminised seeds item
			ItemStack femseeds = seeds;
			ItemMeta femseedsim = femseeds.getItemMeta();
			femseedsim.setDisplayName(seeds.getItemMeta().getDisplayName() + " Feminised");
			femseeds.setItemMeta(femseedsim);
			
			//Feminised seeds recipe
			ShapelessRecipe femseedsrecipe = new ShapelessRecipe(femseeds);
			// Asks for seeds with data i plus the bucket with data 1 made by the feminiser recipe
			// above.
			femseedsrecipe.addIngredient(seeds.getType(), i);
			femseedsrecipe.addIngredient(Material.BUCKET ,1);
			plugin.getServer().addRecipe(femseedsrecipe);
			
			//Joint item
			ItemStack joint = new ItemStack(Material.STICK ,1 ,(short) i);
			ItemMeta jointim = joint.getItemMeta();
			jointim.setDisplayName("§2§l" + name + " Joint");
			ll.clear();
			ll.add("§7Sativa: " + sativaindica[0] + "% Indica: " + sativaindica[1] + "%");
			ll.add("§8THC: " + (Math.round(thc * 10) / 10D) + "%");
			jointim.setLore(ll);
			joint.setItemMeta(jointim);
			
			//Joint recipe
			ShapedRecipe jointrecipe = new ShapedRecipe(joint);
			// The middle row needs one tip ('T', data 1) and two pure weed items of this strain
			// ('W', data i), framed by papes ('P', data 2).
			jointrecipe.shape("PPP", "TWW", "PPP");
			jointrecipe.setIngredient('T', tip.getType(), 1);
			jointrecipe.setIngredient('P', papes.getType(), 2);
			jointrecipe.setIngredient('W', pureweed.getType(), i);
			plugin.getServer().addRecipe(jointrecipe);
			
		}
		System.out.println("[Weed] Items loaded");
	}
	
	/**
	 * Clears both lists before filling them, so repeated calls (for example on reload) do not add
	 * duplicates; the result is 5 sativa and 9 indica types.
	 */
	public void loadPotionEffectTypes() {
		//Sativa
		sativa.clear();
		indica.clear();
		sativa.add(PotionEffectType.FAST_DIGGING);
		indica.add(PotionEffectType.CONFUSION);
		sativa.add(PotionEffectType.JUMP);
		indica.add(PotionEffectType.BLINDNESS);
		sativa.add(PotionEffectType.WATER_BREATHING);
		sativa.add(PotionEffectType.SPEED);
		sativa.add(PotionEffectType.INCREASE_DAMAGE);
		//Indica
		indica.add(PotionEffectType.HEAL);
		indica.add(PotionEffectType.SATURATION);
		indica.add(PotionEffectType.NIGHT_VISION);
		indica.add(PotionEffectType.HUNGER);
		indica.add(PotionEffectType.SLOW);
		indica.add(PotionEffectType.SLOW_DIGGING);
		indica.add(PotionEffectType.WEAKNESS);
	}
	
	/**
	 * Applies a cookie's effects to the eater one at a time, each on its own delayed sync task.
	 */
	public void startEating(final Player p) {
		ArrayList<PotionEffect> potions = getCookieEffects();
		while(!potions.isEmpty()) {
			// The delay depends on how many effects are still waiting: with 4 effects, the first
			// picked starts within 0 to 9 seconds and the last at 25 to 39 seconds.
			int schedulerTimer = getPotionStartTime(potions.size());
			// The effect is drawn at random, so the order of effects differs on each use even
			// though the delays rise with each pick.
			final PotionEffect pe = potions.get((int) (Math.random() * potions.size()));
			potions.remove(pe);
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				@Override
				public void run() {
					p.addPotionEffect(pe);
				}
			}, schedulerTimer);
		}
	}
	
	/**
	 * Gives every online player in the same world within d + 2 blocks of loc, the smoker included
	 * when in range, an independently rolled set of joint effects.
	 */
	public void startSmoking(Location loc, ItemStack is, double d, final Player p) {
		spawnSmokeEffect(p);
		for(final Player other : plugin.getServer().getOnlinePlayers()) {
			// Skips players in another world, for whom distance() would not apply.
			if(other.getLocation().getWorld() != loc.getWorld())
				continue;
			if(other.getLocation().distance(loc) <= d + 2) {
				// The list is rebuilt for each player, so nearby players roll their own effect
				// types, strengths and durations.
				ArrayList<PotionEffect> potions = getJointEffects(is);
				while(!potions.isEmpty()) {
					int schedulerTimer = getPotionStartTime(potions.size());
					final PotionEffect pe = potions.get((int) (Math.random() * potions.size()));
					potions.remove(pe);
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
						@Override
						public void run() {
							other.addPotionEffect(pe);
						}
					}, schedulerTimer);
				}
			}
		}
		// Outside creative mode one joint is used up; when the stack reaches 0 the hand is emptied
		// instead of holding a zero-size stack.
		if(p.getGameMode() != GameMode.CREATIVE) {
			is.setAmount(is.getAmount() - 1);
			p.setItemInHand(is.getAmount() > 0 ? is : null);
		}
	}

	/**
	 * Maps the number of effects still to schedule to a delay in ticks, in whole seconds times 20:
	 * 4 gives 0 to 180, 3 gives 100 to 380, 2 gives 300 to 580, 1 gives 500 to 780; 5 and above
	 * start at once.
	 */
	public int getPotionStartTime(int listsize) {
		switch (listsize) {
		// The int cast happens before the multiply by 20, so the delay is a whole number of
		// seconds.
		case 0: return (int) ((Math.random() * 15) + 35) * 20;
		case 1: return (int) ((Math.random() * 15) + 25) * 20;
		case 2: return (int) ((Math.random() * 15) + 15) * 20;
		case 3: return (int) ((Math.random() * 15) + 5) * 20;
		case 4: return (int) (Math.random() * 10) * 20;
		case 5: return 0;
		default: return 0;
		}
	}
	
	/**
	 * Amplifier from THC: (int)(Math.random() * 1) is always 0, so the result is 0 up to 15, 1
	 * above 15 up to 20, and 2 above 20.
	 */
	private int getPotionStrenght(double thc) {
		if(thc <= 15) {
			return ((int) (Math.random() * 1) + 0);
		} else if(thc > 15 && thc <= 20) {
			return ((int) (Math.random() * 1) + 1);	
		} else if(thc > 20) {
			return 2;
		} else {
			return 0;
		}
	}
	
	/**
	 * Duration in seconds from THC: 0 to 14 up to 15, 10 to 19 above 15 up to 20, and 15 to 29
	 * above 20; callers multiply by 20 for ticks.
	 */
	private int getPotionDuration(double thc) {
		if(thc <= 15) {
			return ((int) (Math.random() * 15) + 0);
		} else if(thc > 15 && thc <= 20) {
			return ((int) (Math.random() * 10) + 10);	
		} else if(thc > 20) {
			return ((int) (Math.random() * 15) + 15);
		} else {
			return 0;
		}
	}
	
	/**
	 * The sound and each particle are gated on separate config options, read again for every
	 * effect.
	 */
	private void spawnSmokeEffect(Player p) {
		if(plugin.getConfig().getBoolean("Options.Sounds"))
			p.getWorld().playSound(p.getLocation(), Sound.FIZZ, 1, 1);
		if(plugin.getConfig().getBoolean("Options.Effects"))
			p.getWorld().playEffect(p.getTargetBlock(null, 1).getLocation(), Effect.MOBSPAWNER_FLAMES, 0);
		if(plugin.getConfig().getBoolean("Options.Effects"))
			p.getWorld().playEffect(p.getTargetBlock(null, 1).getLocation(), Effect.SMOKE, 0);
		if(plugin.getConfig().getBoolean("Options.Effects"))
			p.getWorld().playEffect(p.getTargetBlock(null, 1).getLocation(), Effect.SMOKE, 0);
		if(plugin.getConfig().getBoolean("Options.Effects"))
			p.getWorld().playEffect(p.getTargetBlock(null, 1).getLocation(), Effect.SMOKE, 0);
		if(plugin.getConfig().getBoolean("Options.Effects"))
			p.getWorld().playEffect(p.getTargetBlock(null, 1).getLocation(), Effect.SMOKE, 0);
	}
	
	/**
	 * Matches the display name, ignoring case, against each strain's "<prefix><Name> Seeds" and
	 * "... Seeds Feminised" forms, using the same §2§l prefix loadItems gives the items.
	 */
	public boolean isWeedSeed(ItemStack is) {
		Set<String> cs = config.getConfigurationSection("Seeds").getKeys(false);
		for(String weed : cs) {
			// Items without a display name are skipped, so plain vanilla seeds never match.
			if(is.getItemMeta().hasDisplayName()) {
				String name = "§2§l" + config.getString("Seeds." + weed + ".Name") + " Seeds";
				String namefem = "§2§l" + config.getString("Seeds." + weed + ".Name") + " Seeds Feminised";
				String itemname = is.getItemMeta().getDisplayName();
				if(itemname.equalsIgnoreCase(name) || 
						itemname.equalsIgnoreCase(namefem)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Same matching as isWeedSeed but returns the strain key; it returns "" when nothing matches,
	 * so callers should check isWeedSeed first.
	 */
	public String getWeedSeedConfigName(ItemStack is) {
		Set<String> cs = config.getConfigurationSection("Seeds").getKeys(false);
		for(String configname : cs) {
			String name = "§2§l" + config.getString("Seeds." + configname + ".Name") + " Seeds";
			String namefem = "§2§l" + config.getString("Seeds." + configname + ".Name") + " Seeds Feminised";
			String itemname = is.getItemMeta().getDisplayName();
			if(itemname.equalsIgnoreCase(name) || 
					itemname.equalsIgnoreCase(namefem)) {
				return configname;
			}
		}
		return "";
	}
	
	/**
	 * Cookie effects use a fixed 50/50 split and THC 25, which gives amplifier 2 and 15 to 29
	 * second durations.
	 */
	public ArrayList<PotionEffect> getCookieEffects() {
		ArrayList<PotionEffect> potions = new ArrayList<PotionEffect>();
		double sativapercent = 50 / 100D;
		double indicapercent = 50 / 100D;
		double thc = 25;
		
		// 3 or 4 potions; with 50% each side, ceil(1.5) and ceil(2.0) are both 2, so a cookie
		// always yields 2 sativa and 2 indica effects.
		int potionsamount = (int) (Math.random() * 2) + 3; // Ammount of potions
		int sativaamount = (int) Math.ceil(potionsamount * sativapercent); // Ammount of SativaPotions
		int indicaamount = (int) Math.ceil(potionsamount * indicapercent); // Ammount of IndicaPotions
		
		ArrayList<Integer> sativalast = new ArrayList<Integer>();
		ArrayList<Integer> indicalast = new ArrayList<Integer>();
		//Sativa Loop
		for(int isativa = 0;isativa < sativaamount;isativa++) {
			int random = (int) (Math.random() * sativa.size());
			// Redraws until the index is unused, so one roll never holds the same effect twice;
			// this needs the count asked for to stay at or below the list size, or the loop never
			// ends.
			while(sativalast.contains(random))
				random = (int) (Math.random() * sativa.size());
			
			sativalast.add(random);
			PotionEffect sativaeffect = new PotionEffect(sativa.get(random), getPotionDuration(thc) * 20, getPotionStrenght(thc));

			potions.add(sativaeffect);
		}
		
		//Indica Loop
		for(int iindica = 0;iindica < indicaamount;iindica++) {
			int random = (int) (Math.random() * indica.size());
			while(indicalast.contains(random))
				random = (int) (Math.random() * indica.size());
			
			indicalast.add(random);
			PotionEffect indicaeffect = new PotionEffect(indica.get(random), getPotionDuration(thc) * 20, getPotionStrenght(thc));
			potions.add(indicaeffect);
		}
		
		return potions;
	}
	
	/**
	 * Returns the strain key whose "<prefix><Name> Joint" name matches the item ignoring case, or
	 * "" when none does.
	 */
	public String getJointPermission(ItemStack is) {
		Set<String> cs = config.getConfigurationSection("Seeds").getKeys(false);
		for(String jointpermission : cs) {
			String name = "§2§l" + config.getString("Seeds." + jointpermission + ".Name") + " Joint";
			String itemname = is.getItemMeta().getDisplayName();
			if(itemname.equalsIgnoreCase(name)) {
				return jointpermission;
			}
		}
		return "";
	}
	
	/**
	 * Like isWeedSeed but for the joint name; items without a display name never match.
	 */
	public boolean isJoint(ItemStack is) {
		Set<String> cs = config.getConfigurationSection("Seeds").getKeys(false);
		for(String weed : cs) {
			if(is.getItemMeta().hasDisplayName()) {
				String name = "§2§l" + config.getString("Seeds." + weed + ".Name") + " Joint";
				String itemname = is.getItemMeta().getDisplayName();
				if(itemname.equalsIgnoreCase(name)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Builds effects for the matching strain: the sativa/indica split sets how many of each kind,
	 * and the THC read from the joint's lore sets strength and duration.
	 */
	public ArrayList<PotionEffect> getJointEffects(ItemStack is) {
		Set<String> cs = config.getConfigurationSection("Seeds").getKeys(false);
		ArrayList<PotionEffect> potions = new ArrayList<PotionEffect>();
		for(String weed : cs) {
			String name = "§2§l" + config.getString("Seeds." + weed + ".Name") + " Joint";
			String itemname = is.getItemMeta().getDisplayName();
			if(itemname.equalsIgnoreCase(name)) {
				String[] sativaindica = config.getString("Seeds." + weed + ".Sativa,Indica").split(",");
				double sativapercent = Double.valueOf(sativaindica[0]) / 100;
				double indicapercent = Double.valueOf(sativaindica[1]) / 100;
				// The second lore line reads like "§8THC: 18.5%"; splitting on the space and then
				// on "%" leaves 18.5, so the lore format set in loadItems must not change.
				String[] thcstring = is.getItemMeta().getLore().get(1).split(" "); // 2nd lore line
				String[] percentthcstring = thcstring[1].split("%");
				double thc = Double.valueOf(percentthcstring[0]);
				
				// 3 or 4 potions split by the ratio and rounded up on both sides: at 70/30, 3
				// gives ceil(2.1)=3 and ceil(0.9)=1, 4 gives 3 and 2.
				int potionsamount = (int) (Math.random() * 2) + 3; // Ammount of potions
				int sativaamount = (int) Math.ceil(potionsamount * sativapercent); // Ammount of SativaPotions
				int indicaamount = (int) Math.ceil(potionsamount * indicapercent); // Ammount of IndicaPotions
				
				ArrayList<Integer> sativalast = new ArrayList<Integer>();
				ArrayList<Integer> indicalast = new ArrayList<Integer>();
				//Sativa Loop
				for(int isativa = 0;isativa < sativaamount;isativa++) {
					int random = (int) (Math.random() * sativa.size());
					while(sativalast.contains(random))
						random = (int) (Math.random() * sativa.size());
					
					sativalast.add(random);
					PotionEffect sativaeffect = new PotionEffect(sativa.get(random), getPotionDuration(thc) * 20, getPotionStrenght(thc));
				
					potions.add(sativaeffect);
				}
				
				//Indica Loop
				for(int iindica = 0;iindica < indicaamount;iindica++) {
					int random = (int) (Math.random() * indica.size());
					while(indicalast.contains(random))
						random = (int) (Math.random() * indica.size());
					
					indicalast.add(random);
					PotionEffect indicaeffect = new PotionEffect(indica.get(random), getPotionDuration(thc) * 20, getPotionStrenght(thc));
					potions.add(indicaeffect);
				}
			}
		}
	
		return potions;
	}
	
	/**
	 * Tells the player the growth stage, light rating and moisture rating of a crop, read from its
	 * record and the block around it.
	 */
	public void showBlockInformation(Block b, Player p) {
		Location loc = b.getLocation();
		// Only the stored lower block has a record, so clicking the top half of a plant ends here.
		if(!db.getIndices().contains(locToString(loc))) {
			p.sendMessage(ChatColor.RED + "Please click on the lower part of a weed plant.");
			return;
		}
		String state = "";
		String brightness = "";
		String moisture = "";
		int size = db.getInt(locToString(b.getLocation()), "size");
		int bright = 0;
		// The farmland's data value below the crop is its moisture, 0 to 7.
		int moist = b.getRelative(BlockFace.DOWN).getData();
		// Whichever light source is stronger is rated; when block light and sky light are equal
		// neither branch runs and brightness stays empty.
		if(b.getLightFromBlocks() > b.getLightFromSky()) {
			bright = b.getLightFromBlocks();
			if (bright <= 11)
				brightness = ChatColor.RED + "Bad";
			if (bright == 12)
				brightness = ChatColor.YELLOW + "Good";
			if (bright == 13)
				brightness = ChatColor.GREEN + "Perfect";	
		}		
		if(b.getLightFromBlocks() < b.getLightFromSky()) {
			bright = b.getLightFromSky();
			if (bright <= 13)
				brightness = ChatColor.RED + "Bad";
			if (bright == 14)
				brightness = ChatColor.YELLOW + "Good";
			if (bright == 15)
				brightness = ChatColor.GREEN + "Perfect";
		}
		if(size == 0)
			state = ChatColor.RED + "Sown";
		if(size == 1)
			state = ChatColor.GOLD + "Growth";
		if(size == 2)
			state = ChatColor.YELLOW + "Bloom";
		if(size == 3)
			state = ChatColor.GREEN + "Mature";

		if(moist < 2) 
			moisture = ChatColor.RED + "Bad";
		if(moist >= 2 && moist <= 4) 
			moisture = ChatColor.GOLD + "Okay";
		if(moist > 4) 
			moisture = ChatColor.YELLOW + "Good";
		// This check runs last, so a moisture of 7 replaces "Good" with "Perfect".
		if(moist == 7) 
			moisture = ChatColor.GREEN + "Perfect";
		
		p.sendMessage(ChatColor.DARK_GREEN + "[]=== Plant Information ===[]");
		p.sendMessage(ChatColor.DARK_GREEN + "State: " + ChatColor.RED + state);
		p.sendMessage(ChatColor.DARK_GREEN + "Brightness: " + ChatColor.RED + brightness);
		p.sendMessage(ChatColor.DARK_GREEN + "Moisture: " + ChatColor.RED + moisture);
	}
	
	/**
	 * Harvests a crop: a click on the top half is moved to the lower block, the record is removed,
	 * and either pure weed or seeds drop.
	 */
	public void giveWeedFromBlock(Block b) {
		Location loc = b.getLocation();
		// A type-175 block with no record of its own counts as the top half when the block below
		// has one.
		if(!db.getIndices().contains(locToString(loc)) && loc.getBlock().getTypeId() == 175) {
			if(db.getIndices().contains(locToString(new Location(loc.getWorld(), loc.getBlockX(), loc.getBlockY() - 1, loc.getZ()))))
				b = loc.getWorld().getBlockAt(new Location(loc.getWorld(), loc.getBlockX(), loc.getBlockY() - 1, loc.getZ()));
		}
		
		String name = db.getString(locToString(b.getLocation()), "displayname");
		int indica = db.getInt(locToString(b.getLocation()), "indica");
		int sativa = db.getInt(locToString(b.getLocation()), "sativa");
		// cthc is the strain's base THC from config, used for dropped seeds; thc is the grown
		// value, used for the weed.
		double cthc = config.getDouble("Seeds." + db.getString(locToString(b.getLocation()), "configname") + ".THC");
		double thc = db.getDouble(locToString(b.getLocation()), "thc");
		boolean feminised = db.getBoolean(locToString(b.getLocation()), "feminised");
		int data = db.getInt(locToString(b.getLocation()), "data");
		
		//Pure Weed Item
		ItemStack pureweed = new ItemStack(Material.SUGAR_CANE ,1 ,(short) data);
		ItemMeta pureweedim = pureweed.getItemMeta();
		pureweedim.setDisplayName("§2§l" + name);
		ArrayList<String> ll = new ArrayList<String>();
		ll.add("§7Sativa: " + sativa + "% Indica: " + indica + "%");
		ll.add("§8THC: " + (Math.round(thc * 10) / 10D) + "%");
		pureweedim.setLore(ll);
		pureweed.setItemMeta(pureweedim);
		
		// Feminised plants go to the weed-only branch.
		if(feminised && Math.random() * 100 != 1) {
			removeWeedBlock(b.getLocation());
			// Math.random() is drawn anew on each check, so i=0 nearly always passes, i=1 passes
			// 2/3 of the time and i=2 1/3 of the time: 1 to 3 items.
			for(int i=0;i<Math.random() * 3;i++) {
				b.getLocation().getWorld().dropItemNaturally(b.getLocation(), pureweed);
			}
			return;
		}
		// Unfeminised plants drop weed in 65% of harvests and seeds otherwise.
		if(Math.random() * 100 <= 65) { // got female seeds
			removeWeedBlock(b.getLocation());
			for(int i=0;i<Math.random() * 3;i++) {
				b.getLocation().getWorld().dropItemNaturally(b.getLocation(), pureweed);
			}
			return;
		}
		// got male seeds
		
		//Seeds Item
		ItemStack seeds = new ItemStack(Material.SEEDS, 1, (short) data);
		ItemMeta seedsim = seeds.getItemMeta();
		// The stored display name already carries the §2§l prefix, so these seeds match isWeedSeed
		// and can be planted again.
		seedsim.setDisplayName(name + " Seeds");
		ll.clear();
		ll.add("§7Sativa: " + sativa + "% Indica: " + indica + "%");
		ll.add("§8THC: " + (Math.round(cthc * 10) / 10D) + "%");
		seedsim.setLore(ll);
		seeds.setItemMeta(seedsim);
		
		removeWeedBlock(b.getLocation());
		// The bound is redrawn each check: i=0 to 2 pass at once, i=3 passes 2/3 of the time and
		// i=4 1/3, so 3 to 5 seeds drop.
		for(int i=0;i<Math.random() * 3 + 2;i++) {
			b.getLocation().getWorld().dropItem(b.getLocation(), seeds);
		}
	}
	
	/**
	 * True for a block with a record, or for a type-175 block whose block below has one.
	 */
	public boolean isWeedBlock(Location loc) {
		if(!db.getIndices().contains(locToString(loc)) && loc.getBlock().getTypeId() == 175) {
			if(db.getIndices().contains(locToString(new Location(loc.getWorld(), loc.getBlockX(), loc.getBlockY() - 1, loc.getZ()))))
				return true;
		} else if(db.getIndices().contains(locToString(loc))) {
			return true;
		}
		return false;
	}
	
	/**
	 * Lists the block states a growing crop may be in; the growth task removes the record as soon
	 * as its block is none of them.
	 */
	public boolean isWeedMaterial(Location loc) {
		if(loc.getBlock().getTypeId() == 60 || //Farmland
				loc.getBlock().getTypeId() == 59 || //Crops
				(loc.getBlock().getTypeId() == 31 && loc.getBlock().getData() == 2) || //Fern
				(loc.getBlock().getTypeId() == 157 && loc.getBlock().getData() == 3) ||
				(loc.getBlock().getTypeId() == 175 && loc.getBlock().getData() == 3) || // Large fern lower half
				(loc.getBlock().getTypeId() == 175 && loc.getBlock().getData() != 3 &&
				new Location(loc.getWorld(), loc.getBlockX(), loc.getBlockY() - 1, loc.getBlockZ()).getBlock().getTypeId() == 157 && 
				new Location(loc.getWorld(), loc.getBlockX(), loc.getBlockY() - 1, loc.getBlockZ()).getBlock().getData() == 3)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Deletes the crop record and writes the store out at once.
	 */
	public void removeWeedBlock(Location loc) {
		db.removeEntry(locToString(loc));
		db.push();
	}
	
	/**
	 * Records a crop at loc for the strain whose seed name matches the item, starting at size 0
	 * with THC rounded to one decimal.
	 */
	public void addWeedBlock(ItemStack is, Location loc) {
		Set<String> cs = config.getConfigurationSection("Seeds").getKeys(false);
		for(String weed : cs) {
			String name = "§2§l" + config.getString("Seeds." + weed + ".Name") + " Seeds";
			String femname = "§2§l" + config.getString("Seeds." + weed + ".Name") + " Seeds Feminised";
			String itemname = is.getItemMeta().getDisplayName();
			if(itemname.equalsIgnoreCase(name) ||
					itemname.equalsIgnoreCase(femname)) {
				String[] sativaindica = config.getString("Seeds." + weed + ".Sativa,Indica").split(",");
				double thc = Double.valueOf(config.getString("Seeds." + weed + ".THC"));
				
				int sativa = Integer.valueOf(sativaindica[0]);
				int indica = Integer.valueOf(sativaindica[1]);
				String dname = "§2§l" + config.getString("Seeds." + weed + ".Name");
				// A fresh location gets a new entry; an existing record is overwritten field by
				// field, which resets its size to 0.
				if(!db.getIndices().contains(locToString(loc))) {
					try {
						Entry e = new Entry(locToString(loc));
						
						e.addValue("configname", weed);
						e.addValue("displayname", dname);
						e.addValue("indica", indica);
						e.addValue("sativa", sativa);
						e.addValue("thc", (Math.round(thc * 10) / 10D));
						// Stores the seed item's data value, the strain number loadItems gave it,
						// which the harvest uses to tag the items it drops.
						e.addValue("data", is.getData().getData());
						e.addValue("size", 0);
						// The feminised flag comes from which of the two seed names matched.
						if(itemname.equalsIgnoreCase(femname)){
							e.addValue("feminised", true);
						} else if(itemname.equalsIgnoreCase(name)) {
							e.addValue("feminised", false);
						}
						db.addEntry(e);
						db.push();
					} catch (EmptyIndexException e) {
						e.printStackTrace();
					}
				} else {
					
					db.setValue(locToString(loc), "configname", weed);
					db.setValue(locToString(loc), "displayname", dname);
					db.setValue(locToString(loc), "indica", indica);
					db.setValue(locToString(loc), "sativa", sativa);
					db.setValue(locToString(loc), "thc", (Math.round(thc * 10) / 10D));
					db.setValue(locToString(loc), "data", is.getData().getData());
					db.setValue(locToString(loc), "size", 0);
					if(itemname.equalsIgnoreCase(femname)){
						db.setValue(locToString(loc), "feminised", true);
					} else if(itemname.equalsIgnoreCase(name)) {
						db.setValue(locToString(loc), "feminised", false);
					}
					db.push();
				}
			}
		}
	}
	
	/**
	 * True when this block's record, or, for a type-175 block with data 8 to 11, the record of the
	 * block below, has reached size 3.
	 */
	public boolean isWeedFinished(Block b) {
		Location loc = b.getLocation();
		if(db.getIndices().contains(locToString(loc)))
			if(db.getInt(locToString(loc), "size") == 3)
				return true;
		if(loc.getBlock().getTypeId() == 175) {
			if(loc.getBlock().getData() == 8 || loc.getBlock().getData() == 9 || loc.getBlock().getData() == 10 || loc.getBlock().getData() == 11) {
				Location nloc = new Location(loc.getWorld(), loc.getBlockX(), loc.getBlockY() - 1, loc.getZ());
				if(db.getIndices().contains(locToString(nloc)))
					if(db.getInt(locToString(nloc), "size") == 3)
						return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds the crop record key, for example "10:64:-5:world"; it uses block coordinates so any
	 * point inside a block gives the same key.
	 */
	public String locToString(Location l) {
		return l.getBlockX() + ":" + l.getBlockY() + ":" + l.getBlockZ() + ":" + l.getWorld().getName();
	}
	
	/**
	 * Reverses locToString; the world is matched ignoring case and stays null when no loaded world
	 * has that name.
	 */
	public static Location stringToLocation(String s) {
		String[] split = s.split(":");
		World cw = null;
		for(World w : Bukkit.getServer().getWorlds()) {
			// split[3] holds only the text up to the next colon, so the world name must not
			// contain ':' to round-trip.
			if(w.getName().equalsIgnoreCase(split[3])) {
				cw = w;
			}
		}
		return new Location(cw, Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]));
	}

	/**
	 * Starts a repeating task that moves the crop one stage per run until it matures, dies or
	 * loses its record.
	 */
	public void startBlockGrowScheduler(final Block b) {
		if(b == null)
			return;
		// Normally 24000 to 35999 ticks, 20 to 30 minutes at 20 ticks per second; dev mode
		// shortens it to 60 ticks.
		int time = (int) ((Math.random() * 12000) + 24000);
		if(plugin.getConfig().getBoolean("Options.DevMode")) //Devmode
			time = 60;
		new BukkitRunnable() {
			public void run() {
			
				if(plugin.getConfig().getBoolean("Options.DevMode")) //Devmode
					Bukkit.broadcastMessage(ChatColor.RED + "[DevMode] " + ChatColor.GREEN + "[]====================[]");
				if(plugin.getConfig().getBoolean("Options.DevMode")) //Devmode
					Bukkit.broadcastMessage(ChatColor.RED + "[DevMode] " + ChatColor.GREEN + "DevMode started.");
				if(plugin.getConfig().getBoolean("Options.DevMode")) //Devmode
					Bukkit.broadcastMessage(ChatColor.RED + "[DevMode] " + ChatColor.GREEN + "Step 1/8");
				
				// A block that is no longer a crop material means the plant was broken or
				// replaced, so its record is dropped and the task stops.
				if(!isWeedMaterial(b.getLocation())) {
					if(plugin.getConfig().getBoolean("Options.DevMode")) //Devmode
						Bukkit.broadcastMessage(ChatColor.RED + "[DevMode] " + ChatColor.RED + "Step 2/8");
					removeWeedBlock(b.getLocation());
					this.cancel();
					return;
				} else {
					if(plugin.getConfig().getBoolean("Options.DevMode")) //Devmode
						Bukkit.broadcastMessage(ChatColor.RED + "[DevMode] " + ChatColor.GREEN + "Step 2/8");
				}
				// With no record at or below this block (for example after a harvest) the task
				// stops without changing the world.
				if(!isWeedBlock(b.getLocation())) {
					if(plugin.getConfig().getBoolean("Options.DevMode")) //Devmode
						Bukkit.broadcastMessage(ChatColor.RED + "[DevMode] " + ChatColor.RED + "Step 3/8");
					this.cancel();
					return;
				} else {
					if(plugin.getConfig().getBoolean("Options.DevMode")) //Devmode
						Bukkit.broadcastMessage(ChatColor.RED + "[DevMode] " + ChatColor.GREEN + "Step 3/8");
				}
				
				// The crop grows only on farmland; any other block below kills it.
				if(b.getRelative(BlockFace.DOWN).getTypeId() == 60) {
					if(plugin.getConfig().getBoolean("Options.DevMode")) //Devmode
						Bukkit.broadcastMessage(ChatColor.RED + "[DevMode] " + ChatColor.GREEN + "Step 4/8");
					
					// Farmland data 0 is dry soil, which kills the crop in the else branch below.
					if(b.getRelative(BlockFace.DOWN).getData() != 0) {
						if(plugin.getConfig().getBoolean("Options.DevMode")) //Devmode
							Bukkit.broadcastMessage(ChatColor.RED + "[DevMode] " + ChatColor.GREEN + "Step 5/8");
						
						// size is read once, so although the three stage checks are separate ifs,
						// each run advances at most one stage.
						double thc = db.getDouble(locToString(b.getLocation()), "thc");
						int size = db.getInt(locToString(b.getLocation()), "size");
						
						if(size == 0) {
							if(plugin.getConfig().getBoolean("Options.DevMode")) //Devmode
								Bukkit.broadcastMessage(ChatColor.RED + "[DevMode] " + ChatColor.GREEN + "Step 6/");
							
							if(plugin.getConfig().getBoolean("Options.Sounds"))
								b.getLocation().getWorld().playEffect(b.getLocation(), Effect.BLAZE_SHOOT, 0);
							
							// Stage 0 to 1: the block becomes a fern; thc is only rounded, not
							// changed.
							b.setType(Material.getMaterial(31)); // Tall grass
							b.setData((byte) 2); // Fern
							db.setValue(locToString(b.getLocation()), "thc", (Math.round(thc * 10) / 10D));
							db.setValue(locToString(b.getLocation()), "size", 1);
							db.push();
						} 
						if(size == 1) {
							if(plugin.getConfig().getBoolean("Options.DevMode")) //Devmode
								Bukkit.broadcastMessage(ChatColor.RED + "[DevMode] " + ChatColor.GREEN + "Step 7/");
							
							if(plugin.getConfig().getBoolean("Options.Sounds"))
								b.getLocation().getWorld().playEffect(b.getLocation(), Effect.BLAZE_SHOOT, 0);
							
							// Stage 1 to 2: a two-block plant is built with the top half above,
							// and THC is scaled by light and moisture.
							b.setType(Material.getMaterial(175)); // DoublePlants
							b.setData((byte) 3); // Type
							
							b.getRelative(BlockFace.UP).setType(Material.getMaterial(175)); // DoublePlants
							b.getRelative(BlockFace.UP).setData((byte) 8); // Top half

							// Stronger light raises THC and weaker lowers it: thc 20 under sky
							// light 15 gains 2% to 20.4; equal block and sky light change nothing.
							if(b.getLightFromBlocks() > b.getLightFromSky()) {
								if (b.getLightFromBlocks() == 13)
									thc += thc / 100 * 2;
								if (b.getLightFromBlocks() == 12)
									thc += thc / 100 * 1;
								if (b.getLightFromBlocks() == 11)
									thc -= thc / 100 * 2;
								if (b.getLightFromBlocks() <= 10)
									thc -= thc / 100 * 5;
							} else if(b.getLightFromBlocks() < b.getLightFromSky()) {
								if (b.getLightFromSky() == 15)
									thc += thc / 100 * 2;
								if (b.getLightFromSky() == 14)
									thc += thc / 100 * 1;
								if (b.getLightFromSky() == 13)
									thc -= thc / 100 * 2;
								if (b.getLightFromSky() == 12)
									thc -= thc / 100 * 5;
								if (b.getLightFromSky() <= 11)
									thc -= thc / 100 * 7;
							}
							
							// Moisture 2, 4, 6 or 7 adds 0.25% to 1%; with data 7, 20.4 becomes
							// 20.604 and is stored as 20.6.
							int data = b.getRelative(BlockFace.DOWN).getData();
							if(data == 2)
								thc += thc / 100 * 0.25;
							if(data == 4)
								thc += thc / 100 * 0.5;
							if(data == 6)
								thc += thc / 100 * 0.75;
							if(data == 7)
								thc += thc / 100 * 1;
							
							db.setValue(locToString(b.getLocation()), "thc", (Math.round(thc * 10) / 10D));
							db.setValue(locToString(b.getLocation()), "size", 2);
							db.push();
						}
						// Stage 2 to 3 uses larger light steps: 20.6 under sky light 15 gains 4%
						// to 21.424, stored as 21.4.
						if(size == 2) {
							if(plugin.getConfig().getBoolean("Options.DevMode")) //Devmode
								Bukkit.broadcastMessage(ChatColor.RED + "[DevMode] " + ChatColor.GREEN + "Step 8/");
							
							if (b.getLightFromBlocks() > b.getLightFromSky()) {
								if (b.getLightFromBlocks() == 13)
									thc += thc / 100 * 4;
								if (b.getLightFromBlocks() == 12)
									thc += thc / 100 * 3;
								if (b.getLightFromBlocks() == 11)
									thc -= thc / 100 * 5;
								if (b.getLightFromBlocks() <= 10)
									thc -= thc / 100 * 10;
							} else if (b.getLightFromBlocks() < b.getLightFromSky()) {
								if (b.getLightFromSky() == 15)
									thc += thc / 100 * 4;
								if (b.getLightFromSky() == 14)
									thc += thc / 100 * 3;
								if (b.getLightFromSky() == 13)
									thc -= thc / 100 * 5;
								if (b.getLightFromSky() == 12)
									thc -= thc / 100 * 7;
								if (b.getLightFromSky() <= 11)
									thc -= thc / 100 * 10;
							}
							
							db.setValue(locToString(b.getLocation()), "thc", (Math.round(thc * 10) / 10D));
							db.setValue(locToString(b.getLocation()), "size", 3);
							db.push();
							
							// Size 3 is final, so the task stops and the crop waits to be
							// harvested.
							this.cancel();
						}
					} else {
						if(plugin.getConfig().getBoolean("Options.DevMode")) //Devmode
							Bukkit.broadcastMessage(ChatColor.RED + "[DevMode] " + ChatColor.RED + "Step 5/8");
						
						if(plugin.getConfig().getBoolean("Options.Sounds"))
							b.getLocation().getWorld().playEffect(b.getLocation(), Effect.ZOMBIE_DESTROY_DOOR, 0);
						
						// Dry soil kills the crop: it turns into tall grass with data 3 and its
						// record is removed.
						b.setType(Material.getMaterial(31)); // Tall grass
						b.setData((byte) 3);
						removeWeedBlock(b.getLocation());
						this.cancel();
					}
				} else {
					if(plugin.getConfig().getBoolean("Options.DevMode")) //Devmode
						Bukkit.broadcastMessage(ChatColor.RED + "[DevMode] " + ChatColor.RED + "Step 4/8");
					
					if(plugin.getConfig().getBoolean("Options.Sounds"))
						b.getLocation().getWorld().playEffect(b.getLocation(), Effect.ZOMBIE_DESTROY_DOOR, 0);
					
					// Soil that is not farmland kills the crop the same way.
					b.setType(Material.getMaterial(31)); // Tall grass
					b.setData((byte) 3);
					removeWeedBlock(b.getLocation());
					this.cancel();
				}
				
				if(plugin.getConfig().getBoolean("Options.DevMode")) //Devmode
					Bukkit.broadcastMessage(ChatColor.RED + "[DevMode] " + ChatColor.GREEN + "DevMode stopped. Report the result to plantkeeper.");
				if(plugin.getConfig().getBoolean("Options.DevMode")) //Devmode
					Bukkit.broadcastMessage(ChatColor.RED + "[DevMode] " + ChatColor.GREEN + "[]====================[]");
			}
		}.runTaskTimer(plugin, time, time);
	}
	
}
