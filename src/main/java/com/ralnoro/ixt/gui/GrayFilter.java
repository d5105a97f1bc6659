/*
 * Maps each pixel to one of a few opaque grays chosen by the average of its red, green and blue,
 * leaving pixels that match the background color unchanged.
 */
package com.ralnoro.ixt.gui;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

// or ... just implement a gray filter
class GrayFilter extends RGBImageFilter {
	private static int count;
	private Color background = Color.lightGray;

	public GrayFilter(Color bkgrd) // background color, left unchanged
	{
		// The result depends only on the color, not on x or y, so palette entries can be filtered
		// instead of every pixel.
		canFilterIndexColorModel = true;
		background = bkgrd;
	}

	@Override
	public int filterRGB(int x, int y, int rgb) {
		int red = (rgb & 0xff0000) >> 16;
		int green = (rgb & 0xff00) >> 8;
		int blue = (rgb & 0xff);
		// For rgb 0x808080 the average is 128; the 125–131 band is tested before the broader
		// above-127 case, so it becomes the brighter light gray.
		int temp = (red + green + blue) / 3;

		// background pixels are kept as they are
		if ((background.getRed() == red) && (background.getGreen() == green)
				&& (background.getBlue() == blue))
			return rgb;
		else if (temp == 255)
			return Color.lightGray.getRGB();
		else if (temp > 124 && temp < 132)
			return Color.lightGray.brighter().getRGB();
		else if (temp > 127)
			return Color.lightGray.getRGB();
		else if (temp > 64)
			return Color.gray.getRGB();
		else if (temp > 32)
			return Color.gray.darker().getRGB();
		else
			return Color.darkGray.getRGB();
	}
}
