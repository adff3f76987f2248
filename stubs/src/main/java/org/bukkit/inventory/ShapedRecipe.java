// Stand-in for Bukkit's ShapedRecipe: rows of keys, each key standing for one ingredient.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class ShapedRecipe extends Recipe {
	private String[] rows = new String[0];
	private final Map<Character, MaterialData> keys = new HashMap<>();

	public ShapedRecipe(ItemStack result) {
		super(result);
	}

	public ShapedRecipe shape(String... rows) {
		this.rows = rows.clone();
		return this;
	}

	public ShapedRecipe setIngredient(char key, Material ingredient) {
		return setIngredient(key, ingredient, -1);
	}

	public ShapedRecipe setIngredient(char key, Material ingredient, int data) {
		// Nothing checks that the key appears in the shape. Bukkit rejects such a key, but here it
		// is stored and never counted.
		keys.put(key, new MaterialData(ingredient, (byte) data));
		return this;
	}

	@Override
	protected List<MaterialData> getIngredients() {
		List<MaterialData> ingredients = new ArrayList<>();
		for (String row : rows) {
			for (char key : row.toCharArray()) {
				if (keys.containsKey(key)) {
					ingredients.add(keys.get(key));
				}
			}
		}
		return ingredients;
	}
}
