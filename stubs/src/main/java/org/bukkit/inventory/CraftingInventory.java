// Stand-in for Bukkit's CraftingInventory: a workbench grid and the result it shows.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class CraftingInventory {
	private final ItemStack[] contents;
	private ItemStack result;

	public CraftingInventory(ItemStack[] contents, ItemStack result) {
		this.contents = contents;
		this.result = result;
	}

	public InventoryType getType() {
		// Always WORKBENCH here; Bukkit gives CRAFTING for a player's own 2x2 grid.
		return InventoryType.WORKBENCH;
	}

	public ItemStack[] getContents() {
		return contents;
	}

	public ItemStack getResult() {
		return result;
	}

	public void setResult(ItemStack result) {
		this.result = result;
	}
}
