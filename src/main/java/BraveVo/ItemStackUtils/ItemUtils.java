/*
 * Builds a Bukkit item stack with material, count, data value, display name and lore in one call;
 * the overloads differ only in taking lore as varargs or a list.
 */
package BraveVo.ItemStackUtils;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtils {

	
	public static ItemStack getItem(Material material, int amount, int data, String display, String... lores) {
		// The data value is cast to a byte, so values above 127 wrap around.
		ItemStack item = new ItemStack(material, amount, (byte) data);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(display);
		meta.setLore(Arrays.asList(lores));
		item.setItemMeta(meta);
		return item;
	}
	
	public static ItemStack getItem(Material material, int amount, int data, String display, List<String> lores) {
		ItemStack item = new ItemStack(material, amount, (byte) data);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(display);
		meta.setLore(lores);
		item.setItemMeta(meta);
		return item;
	}
}
