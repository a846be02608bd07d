package com.evnolio.test.nativebuffer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evnolio.test.helpers.MathUtils;
import com.evnolio.test.textures.Texture;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Keeps decoded pixels and raw data out of the objects that use them; a handle names each stored
 * block. Pixels are kept as GL_RGBA bytes (ABGR ints) padded to a power-of-two size.
 */
public class NativeBuffer {

	private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
	private static final byte[] JPEG = {(byte) 0xff, (byte) 0xd8, (byte) 0xff};

	private static final HashMap<Integer, Object> blocks = new HashMap<Integer, Object>();
	private static final HashMap<Integer, Integer> sizes = new HashMap<Integer, Integer>();
	private static int lastHandle;
	private static int bytes;

	/**
	 * Handles start at 1 and only grow, so none is reused and 0 is never issued.
	 */
	private static synchronized int put(Object block) {
		blocks.put(++lastHandle, block);
		return lastHandle;
	}

	/**
	 * Counts a stored block's size in the bytes held, until it is freed.
	 */
	public static synchronized void addPointer(int handle, int size) {
		sizes.put(handle, size);
		bytes += size;
	}

	public static int setIntData(int[] data) {
		// Stores a copy, so later writes to the caller's array do not reach the block; 4 bytes per
		// int.
		int handle = put(data.clone());
		addPointer(handle, data.length * 4);
		return handle;
	}

	public static int setBitmapData(Bitmap bitmap) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return setIntData(pixels);
	}

	public static int setData(byte[] data) {
		int handle = put(data.clone());
		addPointer(handle, data.length);
		return handle;
	}

	public static synchronized int[] getIntData(int handle) {
		// Returns the stored array itself; null for an unknown or freed handle.
		return (int[]) blocks.get(handle);
	}

	public static void getBitmapData(int handle, Bitmap bitmap) {
		bitmap.setPixels(getIntData(handle), 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	public static synchronized byte[] getData(int handle) {
		return (byte[]) blocks.get(handle);
	}

	public static synchronized void free(int handle) {
		blocks.remove(handle);
		Integer size = sizes.remove(handle);
		// Blocks stored without addPointer have no size and leave the count alone.
		if (size != null) bytes -= size;
	}

	public static synchronized int getBytes() {
		return bytes;
	}

	public static int getMemTotal() {
		// Narrowed from long to int.
		return (int) android.os.Debug.getNativeHeapSize();
	}

	public static int getMemFree() {
		return (int) android.os.Debug.getNativeHeapFreeSize();
	}

	public static int loadBitmapPNG(InputStream is, Texture texture) throws IOException {
		return loadBitmap(is, texture, PNG);
	}

	public static int loadBitmapJPEG(InputStream is, Texture texture) throws IOException {
		return loadBitmap(is, texture, JPEG);
	}

	/**
	 * Returns -1 when the stream does not start with the format's signature, else the size in
	 * bytes of the stored block, which the caller counts with addPointer.
	 */
	private static int loadBitmap(InputStream is, Texture texture, byte[] signature) throws IOException {
		byte[] data = is.readAllBytes();
		// copyOf pads with zeros, so a stream shorter than the signature fails the check.
		if (!Arrays.equals(Arrays.copyOf(data, signature.length), signature)) return -1;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) return -1;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// The pixels are already copied out, so the bitmap's memory can go now.
		bitmap.recycle();
		texture.width = width;
		texture.height = height;
		texture.glWidth = MathUtils.nextPowerOfTwo(width);
		texture.glHeight = MathUtils.nextPowerOfTwo(height);
		// Stored without a size; the returned byte count is what the caller passes to addPointer.
		texture.bufferPointer = put(convertPixels(pixels, width, height, texture.glWidth, texture.glHeight));
		// A 100 x 60 image gives 128 x 64 x 4 = 32768 bytes.
		return texture.glWidth * texture.glHeight * 4;
	}

	/**
	 * Pads ARGB pixels with transparent ones to pw x ph and swaps red and blue (ARGB -> ABGR), the
	 * byte order that glTexImage2D reads as GL_RGBA / GL_UNSIGNED_BYTE.
	 */
	public static int[] convertPixels(int[] pixels, int width, int height, int pw, int ph) {
		int[] result = new int[pw * ph];
		// Padding rows and columns stay 0, which is fully transparent.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int p = pixels[y * width + x];
				// 0x80112233 becomes 0x80332211: alpha and green stay, red and blue swap.
				result[y * pw + x] = (p & 0xff00ff00) | ((p & 0xff) << 16) | ((p >> 16) & 0xff);
			}
		}
		return result;
	}

}
