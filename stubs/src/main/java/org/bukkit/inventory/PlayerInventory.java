// Stand-in for Bukkit's PlayerInventory: the stack in hand and the other stacks a player carries.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public class PlayerInventory {
	private ItemStack hand = new ItemStack(Material.AIR, 0);
	private final List<ItemStack> items = new ArrayList<>();

	public ItemStack getItemInHand() {
		return hand;
	}

	/** No stack, or one of amount 0 or less, leaves the hand empty. */
	public void setItemInHand(ItemStack item) {
		hand = item != null && item.getAmount() > 0 ? item : new ItemStack(Material.AIR, 0);
	}

	public void addItem(ItemStack item) {
		items.add(item);
	}

	public boolean contains(Material material) {
		if (hand.getType() == material) {
			return true;
		}
		for (ItemStack item : items) {
			if (item.getType() == material && item.getAmount() > 0) {
				return true;
			}
		}
		return false;
	}
}
