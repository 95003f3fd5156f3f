package app.map.util;

import android.graphics.Color;

/**
 * Color palette and darken helper
 */
public class ColorPalette {

	public static final int[] palette = {
			-3775131, -5177286, -5225532, -9481818, -6049025, -15757327, -11549705,
			-13070182, -12156035, -8271996, -5319295, -39626, -2825897, -473295,
			-4228586, -5998487, -9993327, -16745446, -11110265, -4456448, -15839043,
			-13402545,
	};

	// Darkens the color by reducing its HSV value to 90%.
	public static int darken(final int color) {
		final float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] *= 0.9f;
		return Color.HSVToColor(hsv);
	}
}
