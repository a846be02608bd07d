/*
 * Decodes images through TextureHolder, reads the pixels back from the native Buffer through the
 * texture's bufferPointer, and follows Buffer.getBytes() to see memory taken and given back. GL
 * work goes through Host.recordingGl, which logs each call name with its numeric arguments, so
 * uploads and deletions are matched as exact strings.
 */
package com.evnolio.test.textures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.evnolio.test.nativebuffer.Buffer;
import com.lannevel.dgttpnw.jirtoeyum.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Decoding PNG and JPEG data into power-of-two textures kept in the native buffer, and their life
 * on the GL thread.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TextureTest {

    /**
     * Always a 3 by 2 picture, compressed at quality 100. PNG keeps the exact pixels; JPEG may
     * change them.
     */
    private static byte[] image(Bitmap.CompressFormat format, int... pixels) {
        Bitmap bitmap = Bitmap.createBitmap(pixels, 3, 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    /**
     * A new stream for each call; the name is the one the texture is stored under.
     */
    private static Texture load(byte[] data, String name) {
        return TextureHolder.getInstance().loadBitmapNative(new ByteArrayInputStream(data), name);
    }

    @Test
    public void pngIsPaddedToPowersOfTwoInGlByteOrder() {
        // Native memory in use before the load, for the check at the end.
        int bytes = Buffer.getBytes();
        Texture texture = load(image(Bitmap.CompressFormat.PNG,
                0xff112233, 0xff445566, 0x00000000,
                0xffaabbcc, 0xff000000, 0xffffffff), "pixels.png");
        assertEquals(3, texture.width, 0);
        assertEquals(2, texture.height, 0);
        // 3 by 2 is padded up to the next powers of two, 4 by 2.
        assertEquals(4, texture.glWidth);
        assertEquals(2, texture.glHeight);
        // Each ARGB int comes back with red and blue swapped, so 0xff112233 reads 0xff332211. A
        // little-endian int then holds the bytes in R, G, B, A order, as GL_RGBA expects.
        int[] pixels = Buffer.getIntData(texture.bufferPointer);
        assertEquals(8, pixels.length);
        assertEquals(0xff332211, pixels[0]);
        assertEquals(0xff665544, pixels[1]);
        // Index 2 was transparent in the source, and index 3 is padding at the end of the first
        // 4-pixel row.
        assertEquals(0, pixels[2]);
        assertEquals(0, pixels[3]);
        // Index 4 starts the second row, which is the source's fourth pixel; index 7 is that row's
        // padding.
        assertEquals(0xffccbbaa, pixels[4]);
        assertEquals(0, pixels[7]);
        // 4 * 2 pixels of 4 bytes each adds 32 bytes.
        assertEquals(bytes + 8 * 4, Buffer.getBytes());
    }

    @Test
    public void jpegLoadsByItsContentWhateverItsNameAndOtherDataGivesNoTexture() {
        // A single grey everywhere, so JPEG's losses cannot move the checked values.
        byte[] jpeg = image(Bitmap.CompressFormat.JPEG, 0xff808080, 0xff808080, 0xff808080, 0xff808080, 0xff808080, 0xff808080);
        // The JPEG data loads the same way under a .png name, so the decoder is chosen by the
        // data, not by the name.
        for (String name : new String[]{"grey.jpg", "grey.png"}) {
            Texture texture = load(jpeg, name);
            assertEquals(3, texture.width, 0);
            assertEquals(4, texture.glWidth);
            assertEquals(0xff, Buffer.getIntData(texture.bufferPointer)[0] >>> 24);
        }
        // Data that is no image gives null, whatever the extension.
        assertNull(load("not an image at all".getBytes(), "text.png"));
        assertNull(load("not an image at all".getBytes(), "text.jpg"));
    }

    @Test
    public void uploadOnTheGlThreadKeepsTheBufferUntilTheTextureIsReleasedAndDeletedThere() {
        Texture texture = load(image(Bitmap.CompressFormat.PNG, 1, 2, 3, 4, 5, 6), "upload.png");
        // Measured after the load, so this count already includes the texture's 32 bytes.
        int bytes = Buffer.getBytes();
        List<String> calls = new ArrayList<>();
        texture.init(Host.recordingGl(calls));
        // 3553 is GL_TEXTURE_2D, 6408 is GL_RGBA and 5121 is GL_UNSIGNED_BYTE; the upload uses the
        // padded 4 by 2 size.
        assertTrue(calls.contains("glTexImage2D 3553 0 6408 4 2 0 6408 5121"));
        assertTrue(texture.id > 0);
        // Uploading keeps the native buffer, so the byte count does not change.
        assertEquals(bytes, Buffer.getBytes());
        TextureHolder.getInstance().releaseTexture(texture);
        calls.clear();
        TextureHolder.getInstance().gc(Host.recordingGl(calls));
        // Release alone frees nothing. Only gc, given a GL, deletes the one texture name and frees
        // the buffer: the pointer becomes -1 and the count drops by 32.
        assertTrue(calls.contains("glDeleteTextures 1 " + texture.id + " 0"));
        assertEquals(-1, texture.bufferPointer);
        assertEquals(bytes - 8 * 4, Buffer.getBytes());
    }

    @Test
    public void aNewGlContextUploadsEachCachedTextureOnceMoreAndAReleasedOneNoMore() {
        // A 5 by 3 bitmap is padded to 8 by 4, which is the size in the upload string below.
        Texture texture = TextureHolder.getInstance().loadTextureNative(Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888));
        String upload = "glTexImage2D 3553 0 6408 8 4 0 6408 5121";
        texture.init(Host.recordingGl(new ArrayList<>()));
        List<String> calls = new ArrayList<>();
        TextureHolder.getInstance().onGLCreated(Host.recordingGl(calls));
        // A new context uploads this cached texture again, exactly once.
        assertEquals(1, Collections.frequency(calls, upload));
        TextureHolder.getInstance().releaseTexture(texture);
        calls.clear();
        // Once released, the texture is no longer uploaded when a new context is created.
        TextureHolder.getInstance().onGLCreated(Host.recordingGl(calls));
        assertFalse(calls.contains(upload));
    }

}
