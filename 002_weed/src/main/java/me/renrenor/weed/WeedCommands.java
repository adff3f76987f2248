/*
 * Handles the /weedreload command for players. When the sender passes the permission and argument
 * checks, it reloads the config, has the manager rebuild its items, and then prints an ASCII leaf
 * banner.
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
	
	public WeedCommands(Weed plugin)
	{
		this.plugin = plugin;
		this.pre = plugin.pre;
		// This is captured once at construction, but onCommand reads plugin.wm directly.
		this.wm = plugin.wm;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// Returning true for non-players, such as the console, stops Bukkit from printing the
		// usage text and gives no reply.
		if (!(sender instanceof Player)) {
			
			return true;
		}
		Player p = (Player) sender;
		if (cmd.getName().equalsIgnoreCase("weedreload")) {
			// A player without the permission is refused silently, with true returned and no
			// message.
			if (!p.hasPermission("weed.reload")) 
			{
				return true;
			}
			else 
			{
				if (args.length > 0) 
				{
					p.sendMessage(pre + "Too many arguments.");
					return true;
				}
				else if (args.length == 0)
				{
					// loadItems runs after reloadConfig, so anything it reads from the config sees
					// the reloaded values.
					plugin.reloadConfig();
					plugin.wm.loadItems();
					p.sendMessage(pre + "           W");
					p.sendMessage(pre + "          WW");
					p.sendMessage(pre + "         WWW");
					p.sendMessage(pre + "        WWWW");
					p.sendMessage(pre + " W     WWWWW      W");
					p.sendMessage(pre + "WWW   WWWWW    WWW");
					p.sendMessage(pre + " WWW   WWWW   WWW");
					p.sendMessage(pre + "   WWW  WWW  WWW");
					p.sendMessage(pre + "    WWW WWW WWW");
					p.sendMessage(pre + "      WWWWWWW");
					p.sendMessage(pre + "   WWWW  |  WWWW");
					p.sendMessage(pre + "           |");
					p.sendMessage(pre + "           |");
					p.sendMessage(pre + "Config reloaded!");
					return true;
				}
			}
		}
		// Reached for any other command name, such as weedgive, which is also routed here;
		// returning false makes Bukkit show that command's usage.
		return false;
	}
	
}
