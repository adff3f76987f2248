// Stand-in for Bukkit's PluginCommand: a command of plugin.yml and the executor that handles it.
package org.bukkit.command;

public class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String name, String usage, CommandExecutor executor) {
		super(name, usage);
		this.executor = executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** An executor that returns false makes the server send the command's usage. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		boolean handled = executor.onCommand(sender, this, label, args);
		if (!handled && getUsage() != null) {
			sender.sendMessage(getUsage().replace("<command>", label));
		}
		return handled;
	}
}
