/*
 * Static facade that forwards each call unchanged to NativeBuffer and returns its result, keeping
 * no state and adding no checks of its own. The set methods return an int, and the get and free
 * methods take an int position.
 */
package com.evnolio.test.nativebuffer;

import android.graphics.Bitmap;

public class Buffer {

	public static int setIntData(int[] data) {

		return NativeBuffer.setIntData(data);

	}

	public static int setBitmapData(Bitmap bitmap) {

		return NativeBuffer.setBitmapData(bitmap);

	}

	public static int setData(byte[] data) {

		return NativeBuffer.setData(data);

	}

	public static int[] getIntData(int position) {

		return NativeBuffer.getIntData(position);

	}

	public static void getBitmapData(int position, Bitmap bitmap) {

		NativeBuffer.getBitmapData(position, bitmap);

	}

	public static byte[] getData(int position) {

		return NativeBuffer.getData(position);

	}

	public static void free(int position) {

		NativeBuffer.free(position);

	}

	public static int getMemFree() {

		return NativeBuffer.getMemFree();

	}

	public static int getMemTotal() {

		return NativeBuffer.getMemTotal();

	}

	public static int getBytes() {

		return NativeBuffer.getBytes();

	}
	
}
