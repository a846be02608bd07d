/*
 * Draws a stretchable panel from a nine-patch image. Marker pixels in the image's first row and
 * first column mark the stretchable middle. The image is cut into a 3x3 grid of child sprites, and
 * only the middle column is widened and the middle row heightened to fill the requested size.
 * create runs once from the constructor. setSize later recomputes the stretched sizes from the
 * unchanged corner textures and repositions the nine children. If the bitmap fails to load, the
 * grid stays empty.
 */
package com.evnolio.test.entity;

import android.graphics.Bitmap;

import com.evnolio.test.BaseGameActivity;
import com.evnolio.test.engine.Align;
import com.evnolio.test.engine.Engine;
import com.evnolio.test.helpers.MathUtils;
import com.evnolio.test.textures.BitmapHolder;
import com.evnolio.test.textures.Texture;

public class NinePatchSprite extends Sprite {
    private Texture[][] textures;
    private Sprite[][] nineChilds;
    private String path;

    public NinePatchSprite(BaseGameActivity activity, float x, float y, float width, float height, String name) {
        super(x, y, null);
        Texture tx = new Texture();
        tx.width = width;
        tx.height = height;

        // The sprite's own texture is a 1x1 placeholder bitmap, using a 16-bit config in
        // low-memory mode; its width and height carry the requested panel size.
        if (Engine.lowMemory)
            tx.bitmap = Bitmap.createBitmap(new int[1], 1, 1, Bitmap.Config.ARGB_4444);
        else
            tx.bitmap = Bitmap.createBitmap(new int[1], 1, 1, Bitmap.Config.ARGB_8888);
        updateTexture(tx);

        path = name;
        nineChilds = new Sprite[3][3];
        textures = new Texture[3][3];
        create(activity, BitmapHolder.get().loadBitmap(activity, name));
    }

    @Override
    public void destroy() {
    }

    private void create(BaseGameActivity activity, Bitmap tx) {
        if (tx == null)
            return;

        int[] colors = new int[tx.getWidth()];
        tx.getPixels(colors, 0, tx.getWidth(), 0, 0, tx.getWidth(), 1);
        int x1 = 0, x2 = 0;
        // On the top row, x1 is the last pixel before a zero-to-nonzero change and x2 the last
        // nonzero pixel before a nonzero-to-zero change, and with several markers the last change
        // wins; e.g. a 20-pixel row with markers at 5..14 gives x1 4 and x2 14.
        for (int i = 0; i < colors.length - 1; i++) {
            if (colors[i] == 0 && colors[i + 1] != 0)
                x1 = i;
            if (colors[i] != 0 && colors[i + 1] == 0)
                x2 = i;
        }

        colors = new int[tx.getHeight()];
        // The same scan runs down the first column to find y1 and y2.
        tx.getPixels(colors, 0, 1, 0, 0, 1, tx.getHeight());
        int y1 = 0, y2 = 0;
        for (int i = 0; i < colors.length - 1; i++) {
            if (colors[i] == 0 && colors[i + 1] != 0)
                y1 = i;
            if (colors[i] != 0 && colors[i + 1] == 0)
                y2 = i;
        }

        int realWidth = tx.getWidth(), realHeight = tx.getHeight();
        Bitmap[][] bitlets = new Bitmap[3][3];

        //нарезка на девять частей
        bitlets[0][0] = Bitmap.createBitmap(tx, 1, 1, x1, y1);
        bitlets[0][1] = Bitmap.createBitmap(tx, x1, 1, x2 - x1, y1);
        bitlets[0][2] = Bitmap.createBitmap(tx, x2, 1, realWidth - x2, y1);
        bitlets[1][0] = Bitmap.createBitmap(tx, 1, y1, x1, y2 - y1);
        bitlets[1][1] = Bitmap.createBitmap(tx, x1, y1, x2 - x1, y2 - y1);
        bitlets[1][2] = Bitmap.createBitmap(tx, x2, y1, realWidth - x2, y2 - y1);
        bitlets[2][0] = Bitmap.createBitmap(tx, 1, y2, x1, realHeight - y2);
        bitlets[2][1] = Bitmap.createBitmap(tx, x1, y2, x2 - x1, realHeight - y2);
        bitlets[2][2] = Bitmap.createBitmap(tx, x2, y2, realWidth - x2, realHeight - y2);

        // The stretched middle gets whatever the corners leave of the panel's size.
        float w = width - bitlets[0][0].getWidth() - bitlets[0][2].getWidth();
        float h = height - bitlets[0][0].getHeight() - bitlets[2][0].getHeight();

        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++) {
                textures[i][j] = new Texture();
                // Sizes record the unscaled slice, taken before the bitmap is replaced by its
                // power-of-two copy below, so layout works in slice pixels.
                textures[i][j].width = bitlets[i][j].getWidth();
                textures[i][j].height = bitlets[i][j].getHeight();
            }

        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++) {
                int w1 = MathUtils.nextPowerOfTwo(textures[i][j].width);
                int h1 = MathUtils.nextPowerOfTwo(textures[i][j].height);

                // Each slice is scaled to power-of-two sides under a key built from path, grid
                // cell and target size; the unscaled slice is recycled right after.
                textures[i][j].bitmap = BitmapHolder.get().loadScaledBitmap(bitlets[i][j], w1, h1, String.format("%s_%d_%d_%d_%d", path, i, j, w1, h1));
                bitlets[i][j].recycle();
                bitlets[i][j] = null;

                nineChilds[i][j] = new Sprite(0, 0, textures[i][j]);
                nineChilds[i][j].setAlign(Align.CENTER);
                addChild(nineChilds[i][j]);
            }

        //установим новые ширины и высоты для текстур
        textures[0][1].width = textures[1][1].width = textures[2][1].width = w;
        textures[1][0].height = textures[1][1].height = textures[1][2].height = h;

        //сбросим информацию о текстуре и координаты для дочерних объектов
        nineChilds[0][1].invalidate();
        nineChilds[1][1].invalidate();
        nineChilds[2][1].invalidate();
        nineChilds[1][0].invalidate();
        nineChilds[1][2].invalidate();

        setPositions();
    }

    private void setPositions() {
        //установим новые координаты
        float x1 = nineChilds[0][0].getWidth();
        float x2 = nineChilds[0][0].getWidth() + nineChilds[0][1].getWidth();
        float y1 = nineChilds[0][0].getHeight();
        float y2 = nineChilds[0][0].getHeight() + nineChilds[1][0].getHeight();
        float x0 = x1 + (x2 - x1) / 2;
        float y0 = y1 + (y2 - y1) / 2;

        nineChilds[0][0].setXY(x1 - nineChilds[0][0].width / 2, y1 - nineChilds[0][0].height / 2);
        nineChilds[0][1].setXY(x0, y1 - nineChilds[0][1].height / 2);
        nineChilds[0][2].setXY(x2 + nineChilds[0][2].width / 2, y1 - nineChilds[0][2].height / 2);
        nineChilds[1][0].setXY(x1 - nineChilds[1][0].width / 2, y0);
        nineChilds[1][1].setXY(x0, y0);
        nineChilds[1][2].setXY(x2 + nineChilds[1][2].width / 2, y0);
        nineChilds[2][0].setXY(x1 - nineChilds[2][0].width / 2, y2 + nineChilds[2][0].height / 2);
        nineChilds[2][1].setXY(x0, y2 + nineChilds[2][1].height / 2);
        nineChilds[2][2].setXY(x2 + nineChilds[2][2].width / 2, y2 + nineChilds[2][2].height / 2);
    }

    @Override
    public void setSize(float width, float height) {
        // Does nothing when the size is unchanged, which matters because the dialog calls this on
        // every frame.
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;

            float w = width - textures[0][0].width - textures[0][2].width;
            float h = height - textures[0][0].height - textures[2][0].height;
            //установим новые ширины и высоты для текстур
            textures[0][1].width = textures[1][1].width = textures[2][1].width = w;
            textures[1][0].height = textures[1][1].height = textures[1][2].height = h;

            //сбросим информацию о текстуре для дочерних объектов
            textures[0][1].id = textures[1][1].id = textures[2][1].id = -1;
            textures[1][0].id = textures[1][1].id = textures[1][2].id = -1;

            nineChilds[0][1].invalidate();
            nineChilds[1][1].invalidate();
            nineChilds[2][1].invalidate();
            nineChilds[1][0].invalidate();
            nineChilds[1][2].invalidate();

            setPositions();
            invalidateCoordinates();
        }
    }
}
