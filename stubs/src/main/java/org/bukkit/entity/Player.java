// Stand-in for Bukkit's Player: keeps the messages and potion effects it gets, and dies as the
// server has it when its health is set to 0.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.potion.PotionEffect;

public class Player extends HumanEntity implements CommandSender {
	private final String name;
	private GameMode gameMode = GameMode.SURVIVAL;
	private final List<String> messages = new ArrayList<>();
	private final List<PotionEffect> potionEffects = new ArrayList<>();

	public Player(String name, Location location) {
		super(location);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
		messages.add(message);
	}

	public List<String> getMessages() {
		return messages;
	}

	public boolean addPotionEffect(PotionEffect effect) {
		return potionEffects.add(effect);
	}

	public List<PotionEffect> getActivePotionEffects() {
		return potionEffects;
	}

	/** The block just above the player's feet, wherever the player looks. */
	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
		Location at = getLocation();
		return getWorld().getBlockAt(at.getBlockX(), at.getBlockY() + 1, at.getBlockZ());
	}

	/** Health 0 or less kills the player. */
	@Override
	public void setHealth(double health) {
		// Health above 0 is not stored, and a negative value kills. Bukkit keeps the health and
		// throws when it is outside 0 to the maximum.
		if (health <= 0) {
			PlayerDeathEvent death = new PlayerDeathEvent(this, name + " died");
			Bukkit.getServer().getPluginManager().callEvent(death);
			Bukkit.broadcastMessage(death.getDeathMessage());
		}
	}
}
