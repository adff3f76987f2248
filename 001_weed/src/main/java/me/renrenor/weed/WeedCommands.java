/*
 * Handles the reload command for players with the reload permission: it rereads the config and has
 * the manager rebuild its items, and it rejects any arguments.
 */
package me.renrenor.weed;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class WeedCommands implements CommandExecutor {

	public Weed plugin;
	public String pre;
	public WeedManager wm;
	
	public WeedCommands(Weed plugin){
		this.plugin = plugin;
		pre = plugin.pre;
		wm = plugin.wm;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Console and other non-player senders are ignored, and returning true keeps Bukkit from
		// printing the usage text.
		if (!(sender instanceof Player)) return true;
		Player p = (Player) sender;
		
		// Permission?
		if (p.hasPermission("weed.reload")){
			// Too many arguments
			if (args.length > 0){
				p.sendMessage(pre + "Too many arguments.");
				return true;
			}
			// Config reloaded
			else if (args.length == 0){
				// The config is reread first so that loadItems picks up the new config object.
				plugin.reloadConfig();
				plugin.wm.loadItems();
				p.sendMessage(pre + "Config reloaded!");
				return true;
			}
		}
		// No permission
		else{
			return true;
		}
		
		return false;
	}

}
