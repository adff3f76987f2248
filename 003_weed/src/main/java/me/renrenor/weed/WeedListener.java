/*
 * Reacts when a dropped weed item catches fire: it shows smoke around the item and gives each
 * online player within three blocks of it that weed's potion effects after their configured
 * delays. When the death option is on, each of those players also has a small chance to die.
 * Players killed that way are kept in list so that their next death event gets a custom message.
 */
package me.renrenor.weed;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.potion.PotionEffect;

public class WeedListener implements Listener {
	public ArrayList<String> list = new ArrayList<String>();
	public Weed plugin;
	public WeedListener(Weed plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	/**
	 * Plays smoke at every block in a cube of side 2*distance+1 around location; distance 3 gives
	 * 7*7*7 = 343 effects.
	 */
	public static void smoke(Location location, double distance) {
		for(double x = location.getX() - distance; x <= location.getX() + distance; x++) {
			for(double y = location.getY() - distance; y <= location.getY() + distance; y++) {
				for(double z = location.getZ() - distance; z <= location.getZ() + distance; z++) {
					location.getWorld().playEffect(location.getWorld().getBlockAt((int)x, (int)y, (int)z).getLocation(), Effect.SMOKE, 0);
				}
			}
		}
	}
	public void deathChance(Player other) {
		// Math.random()*100+1 truncates to a value from 1 to 100, so matching 1 is a 1 in 100
		// chance.
		int zahl = (int)(Math.random()*100+1);
		if(zahl == 1) {
			// The name is recorded before health drops to zero so that the death this causes can
			// find it in list.
			addList(other);
			Damageable d = other;
			d.setHealth(0D);
		}
	}
	public void addList(Player p) {
		// Names are kept only once, and onDeath removes them once their message is used.
		if(list.contains(p.getName())) {
			return;
		}
		list.add(p.getName());
	}
	@EventHandler
	public void onDeath(PlayerDeathEvent event) {
		Player p = event.getEntity();
		if(list.contains(p.getName())) {
			event.setDeathMessage(p.getName() + " smoked to much weed...");
			list.remove(p.getName());
		}
	}
	@EventHandler
	public void onEntityBurn(EntityCombustEvent event) {
		if(event.getEntity() instanceof Item) {
			final Item i = (Item) event.getEntity();
			Location loc = i.getLocation();
			if(Weed.isWeed(i.getItemStack())) {
				if(event.getEntity() instanceof Player) { //Wenn die Entity ein Spieler ist
					Player p = (Player)event.getEntity();
					if(!p.hasPermission("weed." + Weed.getWeedName(i.getItemStack()))) {
						return;
					}
				}
				smoke(loc, 3);
				double maxDist = 3;
				for(final Player other : plugin.getServer().getOnlinePlayers()){
					// Location.distance cannot compare locations in different worlds, so players
					// elsewhere are skipped first.
					if(other.getLocation().getWorld() != loc.getWorld()) {
						continue;
					}
					if(other.getLocation().distance(loc) <= maxDist) {
						ArrayList<PotionEffect> potions = Weed.effects.get(Weed.getWeedName(i.getItemStack()));
						ArrayList<Integer> potionst = Weed.potiontime.get(Weed.getWeedName(i.getItemStack()));
						// potions and potionst are read together, so index k pairs each effect
						// with its start delay in ticks.
						for(int k = 0; k < potions.size(); k++) {
							final PotionEffect pe = potions.get(k);
							int time = potionst.get(k);
							Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
								public void run() {
									other.addPotionEffect(pe);
								}
							}, time);
						}
						if(Weed.deathchance) {
							deathChance(other);
						}
					}
				}
			}
		}
	}
}
