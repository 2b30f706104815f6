// Stand-in for the Bukkit API: colour codes in chat text
package org.bukkit;

/**
 * Only the two static helpers are imitated; the Bukkit ChatColor is an enum with colour constants
 * such as RED, which this class lacks.
 */
public final class ChatColor {

	private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] chars = textToTranslate.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) {
				chars[i] = '§';
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}

	public static String stripColor(String input) {
		return input == null ? null : input.replaceAll("§[0-9a-fk-orA-FK-OR]", "");
	}
}
