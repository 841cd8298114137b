/*
 * Renders content as a CODE_128 barcode bitmap. It encodes the content to a ZXing bit matrix and
 * copies each module into an opaque black-or-white ARGB pixel array. Encoding errors propagate as
 * WriterException.
 */
package com.syvivio.emb.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * 生成条形码图片
 */
public class CreateBarCode {

	/** 一维码（CODE_128） */
	public static Bitmap CreateOneDCode(String content) throws WriterException {
		// Asks for a 500x200 matrix. ZXing may widen a one-dimensional code to fit its modules, so
		// the real size is read back from the matrix.
		BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, 500, 200);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixels are stored row-major, so (x, y) sits at y*width+x. For example, with
				// width 500, (3, 2) lands at index 1003.
				pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
