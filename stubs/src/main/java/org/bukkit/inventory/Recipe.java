// Stand-in for Bukkit's Recipe: keeps its own copy of the result, and tells the server whether
// the items of a crafting grid are its ingredients (their places in the grid are not compared).
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public abstract class Recipe {
	private final ItemStack result;

	protected Recipe(ItemStack result) {
		this.result = new ItemStack(result);
	}

	public ItemStack getResult() {
		return new ItemStack(result);
	}

	/** The ingredients, one per item; data -1 takes any data value. */
	protected abstract List<MaterialData> getIngredients();

	public boolean matches(ItemStack... grid) {
		List<MaterialData> needed = new ArrayList<>(getIngredients());
		for (ItemStack item : grid) {
			if (item == null || item.getType() == Material.AIR) {
				continue;
			}
			MaterialData found = null;
			for (MaterialData ingredient : needed) {
				if (ingredient.getItemType() == item.getType() && (ingredient.getData() == -1 || ingredient.getData() == item.getDurability())) {
					found = ingredient;
					break;
				}
			}
			if (!needed.remove(found)) {
				return false;
			}
		}
		return needed.isEmpty();
	}
}
