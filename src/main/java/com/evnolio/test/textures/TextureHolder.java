/*
 * Loads images from raw resources, file or asset paths, or Bitmaps into Texture objects, caches
 * them in a SparseArray keyed by the hash of a name string, and later uploads them to GL. There
 * are two decode paths: loadBitmap keeps a power-of-two Bitmap on the Texture, while the native
 * paths put pixels into a native buffer through NativeBuffer and Buffer and keep only its pointer.
 * glInitTexture creates a GL id, uploads from whichever source the Texture has, and builds its
 * quad buffers through glInitCoordinates. The releaseTexture methods drop cache entries and queue
 * each released Texture in a garbage store, which gc(gl) later drains with a live GL. onGLCreated
 * repeats the upload for every cached texture when a new context is created.
 */
package com.evnolio.test.textures;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLUtils;
import android.util.Log;
import android.util.SparseArray;

import com.evnolio.test.Debug;
import com.evnolio.test.engine.Engine;
import com.evnolio.test.helpers.MathUtils;
import com.evnolio.test.helpers.Storage;
import com.evnolio.test.nativebuffer.Buffer;
import com.evnolio.test.nativebuffer.NativeBuffer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

/**
 * Loads and caches textures for openGL identification. Textures are kept in a sparse array keyed by name hash.
 */
public class TextureHolder {

	/**
	 * Single shared holder, created on the first getInstance call; the constructor reads Engine
	 * sizes, so those must be set before that call.
	 */
	private static TextureHolder instance = null;
	/**
	 * The key is the hashCode of a resource id string, path or name, so a later put under an equal
	 * hash replaces the earlier entry.
	 */
	private SparseArray<Texture> textures = new SparseArray<Texture>();
	/**
	 * Released textures wait here until gc(gl) frees them with a live GL instance.
	 */
	private Storage<Texture> garbage = new Storage<Texture>();
	private BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
	/**
	 * Used only when Engine.lowMemory is set and the name ends in "jpg"; RGB_565 has no alpha
	 * channel.
	 */
	private BitmapFactory.Options sBitmapOptionsJPEG;
	/**
	 * Scratch sizes overwritten by each load, so they hold the values of the most recent image
	 * only.
	 */
	private int powerOfTwoWidth, powerOfTwoHeight, rawWidth, rawHeight;

	// //////////////////////////////////
	// font management
	// //////////////////////////////////

	// bitmap for current text for glyph text caching

	public Bitmap mTextBitmap;
	/**
	 * Draws into mTextBitmap; extractTextPixels reads those pixels back.
	 */
	public Canvas mTextCanvas;
	/**
	 * Counter that gives each Bitmap-based texture its own number, used in its name and as its
	 * second cache key.
	 */
	private int handledTextures = 0;


	/**
	 * The text bitmap is the game size rounded up to powers of two, e.g. 800x480 becomes 1024x512;
	 * ARGB_4444 uses half the bytes per pixel of ARGB_8888.
	 */
	private TextureHolder() {
		if (Engine.lowMemory) {
			sBitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
			mTextBitmap = Bitmap.createBitmap(MathUtils.nextPowerOfTwo(Engine.gameWidth), MathUtils.nextPowerOfTwo(Engine.gameHeight), Bitmap.Config.ARGB_4444);
		} else {
			sBitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			mTextBitmap = Bitmap.createBitmap(MathUtils.nextPowerOfTwo(Engine.gameWidth), MathUtils.nextPowerOfTwo(Engine.gameHeight), Bitmap.Config.ARGB_8888);
		}

		sBitmapOptionsJPEG = new BitmapFactory.Options();
		sBitmapOptionsJPEG.inPreferredConfig = Bitmap.Config.RGB_565;
		mTextCanvas = new Canvas(mTextBitmap);

	}

	public static TextureHolder getInstance() {
		if (instance == null) {
			instance = new TextureHolder();
		}
		return instance;
	}

	// Sets the bitmap config used when decoding textures.
	public void setPreferedConfig(Bitmap.Config c) {
		// Affects only later decodes that use sBitmapOptions; the low-memory JPEG options keep
		// RGB_565.
		sBitmapOptions.inPreferredConfig = c;
	}

	/**
	 * Creates GL textures for all cached textures once the GL context
	 * has been created.
	 */
	public void onGLCreated(GL10 gl) {
		// This re-creates GL names for every cached texture, because earlier ids are invalid in a
		// new context. A texture kept under two keys is created once, at its first key.
		int size = textures.size();
		for (int i = 0; i < size; i++) {
			Texture p = textures.valueAt(i);
			// indexOfValue compares by identity and returns the first index holding that object,
			// so a later index holding the same Texture differs from i and is skipped.
			if (textures.indexOfValue(p) == i) glInitTexture(gl, p);
		}
	}

	@Deprecated
	public Texture loadTexture(Context context, int resource) {
		// The key is the hash of the decimal id string, which is the same key releaseTexture(int)
		// builds.
		int key = (resource+"").hashCode();
		Texture rv = textures.get(key);
		if (rv == null) {
			try {
				InputStream is = context.getResources().openRawResource(resource);
				rv = loadBitmap(is, String.valueOf(resource));
				// A failed decode stores null here, and get returns null for it, so the next call
				// tries to load again.
				textures.put(key, rv);
			} catch (Resources.NotFoundException ex) {
				Debug.print(ex);
			}
		}
		return rv;
	}

	public Texture loadTextureNative(Context context, int resource) {
		Texture rv = null;
		int key = (resource+"").hashCode();
		Texture result = null;
		rv = textures.get(key);

		if (rv == null) {// not set -load
			InputStream is = null;
			try {
				is = context.getResources().openRawResource(resource);
				// Decodes through loadBitmap, so the cached Texture keeps a Bitmap rather than a
				// native buffer.
				result = loadBitmap(is, String.valueOf(resource));
				textures.put(key, result);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			rv = result;
		}
		return rv;
	}

	@Deprecated
	public Texture loadTexture(Context context, String texture) {

		int key = texture.hashCode();

		Texture rv = textures.get(key);
		InputStream is = null;
		if (rv == null) {// not set -load
			try {
				File file = new File(texture);
				// A path that exists on the filesystem is read from there; any other path is
				// opened as an asset.
				if (file.exists()) {
					is = new FileInputStream(texture);
				} else {
					is = context.getAssets().open(texture);
				}
				rv = loadBitmap(is, texture);
				textures.put(key, rv);
			} catch (IOException ex) {
				Log.w("tag", "Error in loading " + texture + " asset");
			}finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
		return rv;
	}

	public Texture loadTextureNative(Context context, String texture) {
		int key = texture.hashCode();
		Texture rv = textures.get(key);
		Texture result = null;

		if (rv == null) {// not set -load
			InputStream is = null;
			try {
				File file = new File(texture);
				if (file.exists()) {
					is = new FileInputStream(texture);
				} else {
					is = context.getAssets().open(texture);
				}

				// The native loader fills a native buffer and records its pointer on the Texture;
				// this method closes the stream in finally.
				result = loadBitmapNative(is, texture);
				textures.put(key, result);
			} catch (IOException ex) {
				ex.printStackTrace();
			}finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			rv = result;
		}
		return rv;
	}

	public Texture loadTextureNative(Bitmap bitmap) {
		// Recycles the Bitmap by default once its pixels are copied.
		return loadTextureNative(bitmap, true);
	}

	public void putTexture(String key, Texture texture) {
		// Replaces any entry already stored under the same hash.
		textures.put(key.hashCode(), texture);
	}

	public Texture getTexture(String key) {
		return textures.get(key.hashCode());
	}

	/**
	 * Copies Bitmap pixels into a native buffer padded to power-of-two sizes: a 100x60 bitmap gets
	 * glWidth 128 and glHeight 64, while width and height stay 100 and 60.
	 */
	public Texture loadTextureNative(Bitmap bitmap, boolean recycle) {
		Texture rv = null;
		int key;
		// Incremented before use, so the first texture is numbered 1.
		handledTextures++;
		key = handledTextures;

		rv = textures.get(key);
		if (rv == null) { // not set -load
			try {
				rv = new Texture();
				rv.name = "BitmapTexture" + key;
				// First key: the hash of the generated name.
				textures.put(rv.name.hashCode(), rv);

				if (bitmap != null) {
					rawWidth = bitmap.getWidth();
					rawHeight = bitmap.getHeight();

					rv.width = rawWidth;
					rv.height = rawHeight;
					powerOfTwoWidth = MathUtils.nextPowerOfTwo(rawWidth);
					powerOfTwoHeight = MathUtils.nextPowerOfTwo(rawHeight);
					rv.glWidth = powerOfTwoWidth;
					rv.glHeight = powerOfTwoHeight;

					rv.bitmap = bitmap;
					int[] mPixels = extractPixelsNative(rv, rawWidth, rawHeight, powerOfTwoWidth, powerOfTwoHeight);
					rv.bufferPointer = Buffer.setIntData(mPixels);

					// The reference is dropped whether or not the Bitmap is recycled, so
					// glInitTexture takes the native-buffer branch for this texture.
					if (recycle) {
						rv.bitmap.recycle(); // release bitmap memory
					}
					rv.bitmap = null;
				}
				// Second key: the counter value itself.
				textures.put(key, rv);
			} catch (Exception ex) {
				// The exception is only printed, so the texture may be returned with just its name
				// set.
				ex.printStackTrace();
			}
		}

		return rv;
	}

	/**
	 * Decodes the stream and stretches a non-power-of-two image with filtering, e.g. 300x200 to
	 * 512x256, while width and height keep 300 and 200. The stream is closed in finally, even on
	 * the early null return.
	 */
	public Texture loadBitmap(InputStream is, String name) {
		Bitmap mBitmap;

		Texture rv = new Texture();
		rv.name = name;

		try {
			// This "jpg" test is case-sensitive, unlike loadBitmapNative, which lowercases the
			// name first.
			if (Engine.lowMemory && name != null && name.endsWith("jpg")) {
				mBitmap = BitmapFactory.decodeStream(is, null, sBitmapOptionsJPEG);
			} else {
				mBitmap = BitmapFactory.decodeStream(is, null, sBitmapOptions);
			}

			if (mBitmap != null) {
				rawWidth = mBitmap.getWidth();
				rawHeight = mBitmap.getHeight();

				rv.width = rawWidth;
				rv.height = rawHeight;
				powerOfTwoWidth = MathUtils.nextPowerOfTwo(rawWidth);
				powerOfTwoHeight = MathUtils.nextPowerOfTwo(rawHeight);

				if (powerOfTwoWidth != rawWidth || powerOfTwoHeight != rawHeight) {
					Bitmap temp = Bitmap.createScaledBitmap(mBitmap, powerOfTwoWidth, powerOfTwoHeight, true);
					// The original is recycled once the scaled copy exists.
					mBitmap.recycle(); // release bitmap memory
					mBitmap = temp;
				}
				rv.bitmap = mBitmap;
			} else {
				return null;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return rv;
	}

	/**
	 * The mark lets each loader reset the stream and retry the other format; without mark support,
	 * no fallback happens. This method leaves the stream open, so the caller closes it.
	 */
	public Texture loadBitmapNative(InputStream is, String name) {
		int result = -1;
		Texture rv = new Texture();
		rv.name = name;

		try {
			if (is.markSupported()) {
				is.mark(10000000);
			}

			// Locale.US keeps the lowercasing independent of the device locale, so ".JPG" also
			// matches.
			String path = name.toLowerCase(Locale.US);
			// decode by extension; each loader falls back to the other format
			if (path.endsWith("jpg")) {
				result = loadAsJPEG(is, rv);
				if (result == -1) {
					return null;
				}
			} else {
				result = loadAsPNG(is, rv);
				if (result == -1) {
					return null;
				}
			}
			// Reached only when result is not -1; that value is registered with the texture's
			// buffer pointer.
			NativeBuffer.addPointer(rv.bufferPointer, result);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return rv;
	}

	private int loadAsPNG(InputStream is, Texture rv) throws IOException {
		int result = NativeBuffer.loadBitmapPNG(is, rv);
		if (result == -1) { // not a PNG, try JPEG
			if (is.markSupported()) {
				// Rewinds to the mark set in loadBitmapNative before the second decoder reads.
				is.reset();
				result = NativeBuffer.loadBitmapJPEG(is, rv);
			}
		}
		return result;
	}

	private int loadAsJPEG(InputStream is, Texture rv) throws IOException {
		int result;
		result = NativeBuffer.loadBitmapJPEG(is, rv);
		if (result == -1) { // not a JPEG, try PNG
			if (is.markSupported()) {
				is.reset();
				result = NativeBuffer.loadBitmapPNG(is, rv);
			}
		}
		return result;
	}

	/**
	 * Returns the decoded Bitmap as is, without scaling or caching, or null when decoding fails.
	 */
	public Bitmap loadBitmap(Context context, String texture) {
		Bitmap mBitmap = null;
		InputStream is = null;
		try {
			File file = new File(texture);
			if (file.exists()) {
				is = new FileInputStream(texture);
			} else {
				is = context.getAssets().open(texture);
			}

			if (Engine.lowMemory && texture != null && texture.endsWith("jpg")) {
				mBitmap = BitmapFactory.decodeStream(is, null, sBitmapOptionsJPEG);
			} else {
				mBitmap = BitmapFactory.decodeStream(is, null, sBitmapOptions);
			}

		} catch (IOException ex) {
			ex.printStackTrace();
		}finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return mBitmap;
	}

	public void releaseTexture(int resource) {
		// Converts the id to the same decimal string used as the key by loadTexture(Context, int).
		String texture = "" + resource;
		releaseTexture(texture);
	}

	public void releaseTexture(String texture) {
		int key = texture.hashCode();
		Texture rv = textures.get(key);
		if (rv != null) {
			// The texture is not freed here; gc(gl) frees it later.
			garbage.push(rv);
		}
		textures.remove(key);
	}

	public void releaseTexture(Texture tx) {
		if (tx != null) {
			// A texture made from a Bitmap is kept under two keys; both are removed.
			int ind;
			// Keeps removing until indexOfValue returns a negative value, meaning no key holds
			// this object.
			while ((ind = textures.indexOfValue(tx)) >= 0) {
				int key = textures.keyAt(ind);
				textures.remove(key);
			}
			garbage.push(tx);
		}
	}

	public void releaseAll() {
		if (textures != null) {
			int size = textures.size();
			for (int i = 0; i < size; i++) {
				Texture p = textures.valueAt(i);
				// Releases immediately with a null GL instead of queuing for gc.
				p.release(null);
			}
			textures.clear();
		}
	}

	public void gc(GL10 gl) {
		while (true) {
			// Drains the queue until poll returns null, freeing each texture with the given GL.
			Texture temp = garbage.poll();
			if (temp == null) {
				break;
			}
			temp.release(gl);
		}

	}

	/**
	 * Builds a quad of four vertices (0,h), (w,h), (0,0) and (w,0), with texture coordinates in
	 * the same order and two triangles 0-1-2 and 1-3-2. Sizes are scaled by the Engine sprite
	 * ratios, e.g. width 100 with ratio 2 gives x = 200.
	 */
	public void glInitCoordinates(GL10 gl, Texture texture) {

		final float textureCoordinates[] = { 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f };
		// indices[0] keeps its default 0, which completes the first triangle.
		final short indices[] = new short[6];
		indices[1] = 1;
		indices[2] = 2;
		indices[3] = 1;
		indices[4] = 3;
		indices[5] = 2;

		final float[] coordinates;
		// Buffered textures use the padded size so the whole padded buffer maps onto the quad;
		// Bitmap textures were already scaled to a power of two, so the raw size is used.
		if (!texture.buffered) {
			coordinates = new float[] { 0.0f, texture.height * Engine.spriteRatioY, 0.0f, texture.width * Engine.spriteRatioX, texture.height * Engine.spriteRatioY, 0.0f, 0.0f, 0.0f, 0.0f, texture.width * Engine.spriteRatioX, 0.0f, 0.0f };

		} else {
			coordinates = new float[] { 0.0f, texture.glHeight * Engine.spriteRatioY, 0.0f, texture.glWidth * Engine.spriteRatioX, texture.glHeight * Engine.spriteRatioY, 0.0f, 0.0f, 0.0f, 0.0f, texture.glWidth * Engine.spriteRatioX, 0.0f, 0.0f };

		}

		// Four bytes per float, in native byte order, which GL expects from direct buffers.
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(coordinates.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		texture.mVerticesBuffer = byteBuf.asFloatBuffer();
		texture.mVerticesBuffer.put(coordinates);
		texture.mVerticesBuffer.position(0);
		byteBuf.clear();

		ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
		ibb.order(ByteOrder.nativeOrder());
		texture.mIndicesBuffer = ibb.asShortBuffer();
		texture.mIndicesBuffer.put(indices);
		texture.mIndicesBuffer.position(0);
		texture.mNumOfIndices = indices.length;
		ibb.clear();

		/*
		 * The texture buffer
		 */
		ByteBuffer tbb = ByteBuffer.allocateDirect(textureCoordinates.length * 4);

		tbb.order(ByteOrder.nativeOrder());
		texture.mTextureBuffer = tbb.asFloatBuffer();
		texture.mTextureBuffer.put(textureCoordinates);
		texture.mTextureBuffer.position(0);
		tbb.clear();

	}

	/**
	 * Must run with a current GL context. It sets linear filtering, edge clamping and modulate
	 * mode, uploads the pixels, builds the quad buffers, and logs any GL error.
	 */
	public void glInitTexture(GL10 gl, Texture texture) {

		final int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		texture.id = textures[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.id);

		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

		try {
			// With no live Bitmap, the pixels come from the native buffer. The buffer is kept until
			// the texture is released, so a new GL context can upload the pixels again.
			if (texture.bitmap == null || texture.bitmap.isRecycled()) {
				if (texture.bufferPointer != -1) {
					int[] mPixels = Buffer.getIntData(texture.bufferPointer);
					// This flag makes glInitCoordinates size the quad from glWidth and glHeight.
					texture.buffered = true;
					gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, texture.glWidth, texture.glHeight, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, IntBuffer.wrap(mPixels));

				}

			} else {

				if (texture.bitmap.hasAlpha()) {
					int[] mPixels = extractPixels(texture);
					// swap red and blue channels (ARGB -> ABGR)
					for (int i = 0; i < mPixels.length; i++) {
						int r = (((mPixels[i])) & 0xff) << 16;
						int g = ((mPixels[i]) & 0xff00ff00);
						int b = ((mPixels[i] >> 16) & 0xff);

						mPixels[i] = r | g | b;

					}

					// Uses the bitmap's own size, which loadBitmap has already made a power of
					// two.
					gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, texture.bitmap.getWidth(), texture.bitmap.getHeight(), 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, IntBuffer.wrap(mPixels));

				} else {

					// Opaque bitmaps are uploaded directly by GLUtils, without the channel swap.
					GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, texture.bitmap, 0);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs after the upload, so the buffered flag is already set.
		glInitCoordinates(gl, texture);
		int error = gl.glGetError();
		if (error != 0) {
			Debug.e("Texture Load GLError: " + error);
		}
	}

	public int[] extractPixels(Texture src) {
		int[] mPixels;

		if (src == null) {
			return new int[0];
		}

		// A null texture or bitmap yields an empty array; a recycled bitmap yields a full-size
		// array of zeros.
		if (src.bitmap == null) {
			return new int[0];
		}

		try {
			int mWidth = src.bitmap.getWidth();
			int mHeight = src.bitmap.getHeight();
			mPixels = new int[mWidth * mHeight];

			if (!src.bitmap.isRecycled()) {
				src.bitmap.getPixels(mPixels, 0, mWidth, 0, 0, mWidth, mHeight);
			}

		} catch (NullPointerException ex) {
			ex.printStackTrace();
			mPixels = new int[0];
		}
		return mPixels;

	}

	public int[] extractPixelsNative(Texture src, int mWidth, int mHeight, int powerOfTwoWidth, int powerOfTwoHeight) {
		int[] mPixels = null;
		try {
			mPixels = new int[mWidth * mHeight];
			// There is no null check on the bitmap; the NullPointerException is caught and null is
			// returned.
			src.bitmap.getPixels(mPixels, 0, mWidth, 0, 0, mWidth, mHeight);
			mPixels = NativeBuffer.convertPixels(mPixels, mWidth, mHeight, powerOfTwoWidth, powerOfTwoHeight);

		} catch (NullPointerException ex) {
			ex.printStackTrace();
			mPixels = null;
		}
		return mPixels;
	}

	public int[] extractTextPixels(float width, float height) {
		// Casting truncates fractional sizes, e.g. 10.7 becomes 10, and the read always starts at
		// the top-left corner of mTextBitmap.
		int mWidth = (int) width;
		int mHeight = (int) height;
		int[] mColors = new int[mWidth * mHeight];
		try {

			instance.mTextBitmap.getPixels(mColors, 0, mWidth, 0, 0, mWidth, mHeight);

		} catch (Exception e) {
			// On failure, such as a region larger than the bitmap, an array of zeros is returned.
			Log.e("tag", "Error pixel access");
		}
		return mColors;

	}

	public int GetCount() {
		// Counts cache entries, so a texture stored under two keys counts twice.
		return textures.size();
	}
}
