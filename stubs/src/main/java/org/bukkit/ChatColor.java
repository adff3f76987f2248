// Stand-in for Bukkit's ChatColor: each colour prints as the section sign and its code.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), WHITE('f'), DARK_GREEN('2'), BOLD('l'), GRAY('7'), DARK_GRAY('8'), RED('c'), YELLOW('e'), GOLD('6');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
