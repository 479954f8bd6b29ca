// Stand-in for Bukkit's Color: an RGB value.
package org.bukkit;

/**
 * Unlike Bukkit's Color, which compares by value, two colours with equal RGB values are not equal
 * here.
 */
public final class Color {

	public static final Color BLACK = fromRGB(0, 0, 0);
	public static final Color WHITE = fromRGB(255, 255, 255);

	private final int rgb;

	private Color(int rgb) {
		this.rgb = rgb;
	}

	public static Color fromRGB(int red, int green, int blue) {
		for (int c : new int[]{red, green, blue})
			if (c < 0 || c > 255) throw new IllegalArgumentException("Colour component " + c + " is not between 0 and 255");
		return new Color(red << 16 | green << 8 | blue);
	}
}
