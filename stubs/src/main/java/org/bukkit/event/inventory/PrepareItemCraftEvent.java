// Stand-in for Bukkit's PrepareItemCraftEvent: a crafting grid matches a recipe and is about to
// show its result.
package org.bukkit.event.inventory;

import java.util.Collections;
import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Recipe;

public class PrepareItemCraftEvent extends Event {
	private final CraftingInventory inventory;
	private final Recipe recipe;
	private final List<HumanEntity> viewers;

	public PrepareItemCraftEvent(CraftingInventory inventory, Recipe recipe, HumanEntity viewer) {
		this.inventory = inventory;
		this.recipe = recipe;
		this.viewers = Collections.singletonList(viewer);
	}

	public CraftingInventory getInventory() {
		return inventory;
	}

	public Recipe getRecipe() {
		return recipe;
	}

	public List<HumanEntity> getViewers() {
		return viewers;
	}
}
