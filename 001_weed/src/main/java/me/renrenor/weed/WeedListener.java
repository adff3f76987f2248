/*
 * Turns player actions and burning items into smoking. Right-clicking air with a configured item
 * while carrying flint and steel, or a dropped configured item catching fire, hands off to the
 * manager. Deaths that the manager marked get a custom message.
 */
package me.renrenor.weed;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class WeedListener implements Listener {
	public Weed plugin;
	public Configuration config;
	public WeedManager wm;
	
	public WeedListener(Weed plugin){
		this.plugin = plugin;
		this.wm = plugin.wm;
		this.config = plugin.getConfig();
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEvent event){
		Player p = event.getPlayer();
		Action a = event.getAction();
		// Air
		if (a == Action.RIGHT_CLICK_AIR){
			// IS Weed?
			if (wm.isWeed(p.getItemInHand())){
				// CONTAINS FLINT AND STEEL?
				if (p.getInventory().contains(Material.FLINT_AND_STEEL)){
					// The held stack is read here, before the hand is reduced below, so the
					// manager can still match its display name; radius 0.5 reaches players within
					// 1 block.
					wm.startSmoking(p.getLocation(), p.getItemInHand(), 0.5D);
					// Copies the held stack and sets the amount one lower; a stack of 1 leaves the
					// hand empty.
					ItemStack is = new ItemStack(p.getItemInHand());
					is.setAmount(is.getAmount()-1);
					p.getInventory().setItemInHand(is.getAmount() > 0 ? is : null);
					
				}
			}
		}
	}
	
	@EventHandler 
	public void onDeath(PlayerDeathEvent event){
		Player p = event.getEntity();
		// The entry is removed once used, so a later ordinary death gets the normal message.
		if (wm.deathList.contains(p.getName())){
			event.setDeathMessage(p.getName() + " smoked to much weed...");
			wm.deathList.remove(p.getName());
		}
	}
	
	@EventHandler
	public void onEntityBurn(EntityCombustEvent event){
		if (event.getEntity() instanceof Item){
			Item i = (Item) event.getEntity();
			Location loc = i.getLocation();
			if (wm.isWeed(i.getItemStack())) {
				if (event.getEntity() instanceof Player){
					Player p = (Player) event.getEntity();
					if (!p.hasPermission("weed." + wm.getWeedPermission(i.getItemStack()))){
						return;
					}
				}
				// A burning dropped item smokes with radius 1.5 and reaches players within 3
				// blocks, wider than the 0.5 used when smoking by hand.
				wm.startSmoking(loc, i.getItemStack(), 1.5D);
			}
		}
	}
}
