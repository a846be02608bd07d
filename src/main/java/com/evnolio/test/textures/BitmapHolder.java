/*
 * Caches bitmaps in one shared holder, keyed by the hash code of a name. loadBitmap decodes an
 * asset file on its first request. loadScaledBitmap stores a scaled copy of a given bitmap. Later
 * calls with the same name return the cached object, and releaseAll recycles every cached bitmap
 * and empties the cache.
 */
package com.evnolio.test.textures;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;

public class BitmapHolder
{
    public static Bitmap empty = Bitmap.createBitmap(new int[] { Color.RED }, 1, 1, Bitmap.Config.RGB_565);

    private static BitmapHolder instance;

    private SparseArray<Bitmap> textures;

    public BitmapHolder()
    {
        textures = new SparseArray<Bitmap>();
    }

    public static BitmapHolder get()
    {
        if (null == instance)
        {
            instance = new BitmapHolder();
        }
        return instance;
    }

    public Bitmap loadBitmap(final Context context, final String name)
    {
        // The key is only the name's hash, so two names with equal hash codes share one slot, and
        // the second name gets the first one's bitmap.
        final int resId = name.hashCode();
        Bitmap bitmap = textures.get(resId);

        if (null == bitmap)
        {
            try
            {
                InputStream is = context.getAssets().open(name);
                // If the open fails, the IOException is swallowed and nothing is cached, so null
                // is returned and a later call tries again.
                bitmap = BitmapFactory.decodeStream(is, null, null);
                textures.put(resId, bitmap);
                is.close();

            }
            catch (IOException ioe)
            {

            }
        }

        return bitmap;
    }

    public Bitmap loadScaledBitmap(final Bitmap input, final int w, final int h, final String name)
    {
        final int resId = name.hashCode();
        Bitmap bitmap = textures.get(resId);

        if (null == bitmap)
        {
            // Only the name forms the key, so a later call with the same name but different w or h
            // still returns the first scaled size.
            bitmap = Bitmap.createScaledBitmap(input, w, h, true);
            textures.put(resId, bitmap);
        }

        return bitmap;
    }

    public void releaseAll()
    {
        for (int i = 0, count = textures.size(); i < count; i++)
        {
            textures.valueAt(i).recycle();
        }
        textures.clear();
    }

}
