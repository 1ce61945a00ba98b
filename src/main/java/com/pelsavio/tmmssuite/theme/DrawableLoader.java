/*
 * Decodes an image file into a Drawable, treating the source image as high density (240) and
 * scaling it to the device's density. If the decoded bitmap carries a nine-patch chunk, it builds
 * a NinePatchDrawable with padding read from that chunk; otherwise it returns a BitmapDrawable.
 */
package com.pelsavio.tmmssuite.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DrawableLoader {

	// reads a little-endian 32-bit int
	private static int readInt(byte[] data, int offset) {
		int val = 0;
		// Each byte is masked after shifting so that sign extension does not spill into the higher
		// bytes. For example, the bytes 10 00 00 00 give 16.
		val =   data[offset++] & 0x000000FF |
			   (data[offset++] << 8  & 0x0000FF00) |
			   (data[offset++] << 16 & 0x00FF0000) |
			   (data[offset++] << 24 & 0xFF000000);
		return val;
	}

	public static Drawable loadDrawable(Context context, String path)
			throws IOException {
		Drawable result = null;
		InputStream input = null;
		input = new FileInputStream(path);

		BitmapFactory.Options opts = new BitmapFactory.Options();
		
		DisplayMetrics dm = context.getApplicationContext().getResources().
		getDisplayMetrics();
		
		opts.inScreenDensity = dm.densityDpi;
		opts.inTargetDensity = dm.densityDpi;
		
		// With the target density set to the device's density, a 100-pixel-wide file decodes 200
		// pixels wide on a 480 dpi screen (480 / 240 = 2).
		opts.inDensity = DisplayMetrics.DENSITY_HIGH;      //240
		Bitmap bitmap = BitmapFactory.decodeStream(input, null, opts);
		input.close();

		byte[] chunk = bitmap.getNinePatchChunk();
		boolean is9Patch = NinePatch.isNinePatchChunk(chunk);
		
		if (!is9Patch) {
			BitmapDrawable bmpDrawable = new BitmapDrawable(context.getResources(), bitmap);
			bmpDrawable.setTargetDensity(dm.densityDpi);
			result = bmpDrawable;
		} else {
			Rect padding = new Rect();
			readNinePatchPadding(bitmap.getNinePatchChunk(), padding);
			result = new NinePatchDrawable(context.getResources(),
					bitmap, bitmap.getNinePatchChunk(), padding, null);
		}

		return result;
	}

	/**
	 * Reads four consecutive little-endian ints starting at byte 12 of the chunk, in the order
	 * left, right, top, bottom.
	 */
	private static void readNinePatchPadding(byte[] chunk, Rect padding) {
		int offset = 12;
		padding.left = readInt(chunk, offset);

		offset += 4;
		padding.right = readInt(chunk, offset);

		offset += 4;
		padding.top = readInt(chunk, offset);

		offset += 4;
		padding.bottom = readInt(chunk, offset);
	}

}
