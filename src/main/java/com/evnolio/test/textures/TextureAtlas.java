/*
 * Texture whose width and height come from MathUtils.nextPowerOfTwo of the requested size, kept at
 * 1 or more.
 */
package com.evnolio.test.textures;

import android.graphics.Bitmap;

import com.evnolio.test.helpers.MathUtils;

public class TextureAtlas extends Texture
{
    /**
     * Static field, so a change applies to every atlas.
     */
    public static Bitmap.Config config = Bitmap.Config.ARGB_4444;

    public TextureAtlas(final int width, final int height)
    {
        update(width, height);
    }

    public void update(final int width, final int height)
    {
        this.width = MathUtils.nextPowerOfTwo(width);
        this.height = MathUtils.nextPowerOfTwo(height);

        // never allow an empty atlas
        if (this.width <= 0)
            this.width = 1;
        if (this.height <= 0)
            this.height = 1;
    }
}
