/*
 * Holds one texture: its source bitmap, GL texture id (UNLOADED until assigned), mesh buffers and
 * sizes. init passes this object to TextureHolder's shared instance for GL setup. release(gl)
 * recycles the bitmap, deletes the GL texture when a GL handle is given, drops the three buffers
 * and frees the native buffer behind bufferPointer.
 */
package com.evnolio.test.textures;

import android.graphics.Bitmap;

import com.evnolio.test.nativebuffer.Buffer;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Texture
{
    public final static int UNLOADED = -1;

    public Bitmap bitmap;
    public int id;
    public String name;


    /**
     * A value of -1 means no native buffer is held; release(gl) frees any other value through
     * Buffer.free and resets it to -1.
     */
    public int bufferPointer = -1;
    public boolean buffered = false;
    public FloatBuffer mVerticesBuffer = null;
    public ShortBuffer mIndicesBuffer = null;
    public FloatBuffer mTextureBuffer = null;
    public int mNumOfIndices;

    public int glWidth;
    public int glHeight;


    public float height = 1;
    public float width = 1;


    public Texture()
    {
        id = UNLOADED;
    }

    public Texture(final Bitmap bitmap)
    {
        this();
        this.bitmap = bitmap;
    }


    public boolean unloaded()
    {
        return id == UNLOADED;
    }

    public void init(final GL10 gl)
    {
        TextureHolder.getInstance().glInitTexture(gl, this);
    }

    public void release()
    {
        if (null != bitmap)
            bitmap.recycle();
        // Clearing the reference lets release run again without recycling the same bitmap twice.
        bitmap = null;
    }

    public void release(final GL10 gl)
    {
        release();

        if (null != gl)
        {
            int[] textures = new int[1];
            textures[0] = id;
            gl.glDeleteTextures(1, textures, 0);
            gl.glFlush();
        }

        if(null != mVerticesBuffer)
            mVerticesBuffer.clear();
        if(null != mIndicesBuffer)
            mIndicesBuffer.clear();
        if(null != mTextureBuffer)
            mTextureBuffer.clear();

        mVerticesBuffer = null;
        mIndicesBuffer = null;
        mTextureBuffer = null;

        if (bufferPointer != -1)
            Buffer.free(bufferPointer);

        bufferPointer = -1;
    }
}
