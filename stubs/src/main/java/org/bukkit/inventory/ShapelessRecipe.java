// Stand-in for Bukkit's ShapelessRecipe.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class ShapelessRecipe extends Recipe {
	private final List<MaterialData> ingredients = new ArrayList<>();

	public ShapelessRecipe(ItemStack result) {
		super(result);
	}

	public ShapelessRecipe addIngredient(Material ingredient) {
		return addIngredient(ingredient, -1);
	}

	public ShapelessRecipe addIngredient(Material ingredient, int data) {
		return addIngredient(new MaterialData(ingredient, (byte) data));
	}

	public ShapelessRecipe addIngredient(MaterialData ingredient) {
		// Any number of ingredients can be added, unlike Bukkit, which throws past nine.
		ingredients.add(ingredient);
		return this;
	}

	@Override
	protected List<MaterialData> getIngredients() {
		return ingredients;
	}
}
