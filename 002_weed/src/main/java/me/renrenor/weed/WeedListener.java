/*
 * Bridges server events to WeedManager. It gates the crafting of plugin items on permissions and
 * carries the THC value into joints. It starts eating, smoking and block tracking on the matching
 * events, and lets tracked blocks grow only outside vanilla growth. It also handles the plugin's
 * water bucket and Gage tools. Plugin items are recognised by a dark-green bold display name
 * compared ignoring case.
 */
package me.renrenor.weed;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class WeedListener implements Listener {
	
	public Weed plugin;
	public Configuration config;
	public WeedManager wm;
	
	public WeedListener(Weed plugin)
	{
		this.plugin = plugin;
		wm = plugin.wm;
		this.config = plugin.getConfig();
	}
	
	/**
	 * HIGHEST priority runs this after lower-priority handlers, so its result change overrides
	 * theirs.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onItemCraft(PrepareItemCraftEvent event)
	{
		if (event.getInventory().getType() == InventoryType.WORKBENCH)
		{
			// Setting the result to this air stack empties the output slot, which blocks the
			// craft.
			ItemStack air = new ItemStack(Material.AIR, 0);
			if (wm.isJoint(event.getRecipe().getResult()))
			{
				// Only the first viewer's permissions are checked.
				if (!event.getViewers().get(0).hasPermission("weed.craft.joint"))
				{
					event.getInventory().setResult(air);
					return;
				}
				for (ItemStack craft : event.getInventory().getContents())
				{
					if (craft != null && craft.getType() == Material.SUGAR_CANE)
					{
						// Carry the THC value from the weed's lore over to the joint
						ItemMeta craim = craft.getItemMeta();
						String[] thcstring = craim.getLore().get(1).split(" ");
						String[] percentthcstring = thcstring[1].split("%");
						double thc = Double.valueOf(percentthcstring[0]);
						// A fresh single item with the recipe result's type and data value
						// receives the copied meta.
						ItemStack is = new ItemStack(event.getRecipe().getResult().getType(), 1, (short) event.getRecipe().getResult().getData().getData());
						ItemMeta resim = event.getRecipe().getResult().getItemMeta();
						ArrayList<String> ll = (ArrayList<String>) resim.getLore();
						ll.set(1, ChatColor.DARK_GRAY + "THC: " + thc + "%");
						resim.setLore(ll);
						is.setItemMeta(resim);
						event.getInventory().setResult(is);
						// Only the first sugar cane found sets the THC, and returning skips the
						// named-item checks below.
						return;
					}
				}
			}
			// Reached when the result is not a joint, or when a joint recipe held no sugar cane.
			if (event.getRecipe().getResult().getItemMeta().hasDisplayName())
			{
				if (event.getRecipe().getResult().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Feminizer"))
				{
					if (!event.getViewers().get(0).hasPermission("weed.craft.feminizer"))
					{
						event.getInventory().setResult(air);
					}
				}
				if (event.getRecipe().getResult().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Tip"))
				{
					if (!event.getViewers().get(0).hasPermission("weed.craft.tip"))
					{
						event.getInventory().setResult(air);
					}
				}
				if (event.getRecipe().getResult().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Spacecookie"))
				{
					if (!event.getViewers().get(0).hasPermission("weed.craft.cookie"))
					{
						event.getInventory().setResult(air);
					}
					// Even with permission, the cookie is blanked if any grid item carries the
					// dark-green bold name prefix, so named plugin items cannot serve as its
					// ingredients.
					for (ItemStack is : event.getInventory().getContents())
					{
						if (is != null && is.hasItemMeta() && is.getItemMeta().hasDisplayName() && (is.getItemMeta().getDisplayName().contains(ChatColor.DARK_GREEN + "" + ChatColor.BOLD)))
						{
							event.getInventory().setResult(air);
						}
					}
				}
				if (event.getRecipe().getResult().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Papes"))
				{
					if (!event.getViewers().get(0).hasPermission("weed.craft.papes"))
					{
						event.getInventory().setResult(air);
					}
				}
				if (event.getRecipe().getResult().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Gage"))
				{
					if (!event.getViewers().get(0).hasPermission("weed.craft.gage"))
					{
						event.getInventory().setResult(air);
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onItemConsume(PlayerItemConsumeEvent event)
	{
		// hasDisplayName is checked first so that getDisplayName is only compared on items that
		// have a name.
		if (event.getItem().getItemMeta().hasDisplayName() && event.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Spacecookie"))
		{
			wm.startEating(event.getPlayer());
		}
	}
	
	@EventHandler
	public void onBlockGrow(BlockGrowEvent event)
	{
		// Vanilla growth is cancelled at tracked weed locations, and the scheduler started on
		// placement handles them instead.
		if (wm.isWeedBlock(event.getBlock().getLocation()))
		{
			event.setCancelled(true);
		}
	}
	
	/**
	 * ignoreCancelled skips placements that another handler already cancelled, so no tracking is
	 * added for blocks that never appear.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onBlockPlace(BlockPlaceEvent event)
	{
		if (wm.isWeedSeed(event.getItemInHand()))
		{
			wm.addWeedBlock(event.getItemInHand(), event.getBlockPlaced().getLocation());
			wm.startBlockGrowScheduler(event.getBlockPlaced());
		}
	}
	
	@EventHandler(ignoreCancelled = true)
	public void onBlockBreak(BlockBreakEvent event)
	{
		if (wm.isWeedBlock(event.getBlock().getLocation()))
		{
			// A finished plant goes to giveWeedFromBlock, while an unfinished one is only removed
			// from tracking.
			if (wm.isWeedFinished(event.getBlock()))
			{
				wm.giveWeedFromBlock(event.getBlock());
			}
			else
			{
				wm.removeWeedBlock(event.getBlock().getLocation());
			}
		}
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEvent event)
	{
		Player p = event.getPlayer();
		Action a = event.getAction();
		if (a == Action.RIGHT_CLICK_AIR)
		{
			if (wm.isJoint(p.getItemInHand()))
			{
				// The node is "weed.smoke." followed by whatever getJointPermission returns for
				// the held joint.
				if (!p.hasPermission("weed.smoke." + wm.getJointPermission(p.getItemInHand())))
				{
					return;
				}
				// Flint and steel only has to be somewhere in the inventory and is not used up
				// here; creative players need none.
				if (p.getInventory().contains(Material.FLINT_AND_STEEL) || p.getGameMode() == GameMode.CREATIVE)
				{
					wm.startSmoking(p.getLocation(), p.getItemInHand(), 0.5, p);
				}			
			}
		}
		if (a == Action.RIGHT_CLICK_BLOCK)
		{
			if (p.getItemInHand().getType() == Material.WATER_BUCKET)
			{
				if (!p.hasPermission("weed.use.waterbucket"))
				{
					return;
				}
				if (event.getClickedBlock().getType() == Material.SOIL)
				{
					// Each water bucket adds 2 to the soil data, up to the highest moisture 7, and
					// does nothing once it is 7.
					if (event.getClickedBlock().getData() >= 7)
					{
						return;
					}
					// For example, data 4 becomes 6, and data 6 becomes 7 rather than 8.
					event.getClickedBlock().setData((byte) Math.min(event.getClickedBlock().getData() + 2, 7));
					if (p.getGameMode() != GameMode.CREATIVE)
					{
						// Outside creative, the held water bucket turns into an empty bucket.
						p.getItemInHand().setType(Material.BUCKET);
					}
					// Cancelling stops the normal bucket action, so no water is placed on the
					// clicked block.
					event.setCancelled(true);
				}
			}
			if (p.getItemInHand().getType() == Material.BLAZE_ROD)
			{
				// The cancel comes before the permission and name checks, so any blaze rod's
				// right-click on a block is cancelled, even when the rod is not a Gage.
				event.setCancelled(true);
				if (!p.hasPermission("weed.use.gage"))
				{
					return;
				}
				if (p.getItemInHand().getItemMeta().hasDisplayName())
				{
					if (p.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Gage"))
					{
						wm.showBlockInformation(event.getClickedBlock(), p);						
					}
				}
			}
		}
	}

}
