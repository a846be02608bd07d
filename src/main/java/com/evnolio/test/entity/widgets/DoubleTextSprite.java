/*
 * Draws one string twice into its own GL texture, in two colours shifted apart by (dx, dy). The
 * setters only record new values and raise needUpdate. The actual drawing waits until onDraw,
 * which runs update on the GL thread: update sizes the texture, draws both copies on the shared
 * TextureHolder canvas, uploads the pixels and resizes the sprite. Height comes from the bounds of
 * a full Latin alphabet rather than from the text, so it stays the same whatever letters are
 * shown.
 */
package com.evnolio.test.entity.widgets;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evnolio.test.engine.Font;
import com.evnolio.test.entity.Sprite;
import com.evnolio.test.helpers.MathUtils;
import com.evnolio.test.textures.Texture;
import com.evnolio.test.textures.TextureAtlas;
import com.evnolio.test.textures.TextureHolder;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class DoubleTextSprite extends Sprite {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Rect textRect = new Rect();
    private Rect alphabetRect;
    private Texture texture;
    private String text;
    /**
     * textColor1 paints the copy shifted half the offset up-left and textColor2 the copy shifted
     * half down-right; dx and dy are the full distance between the two copies.
     */
    private int textColor1, textColor2, dx, dy;
    private float cx, cy;
    /**
     * Raised by the constructor and by every setter, and cleared only at the end of update, which
     * onDraw runs before drawing.
     */
    private boolean needUpdate;

    public DoubleTextSprite(Font typeface, String text, int textSize, int color1, int color2,
                            int dx, int dy, float x, float y) {
        super(x, y, null);

        this.text = text;
        this.textColor1 = color1;
        this.textColor2 = color2;
        this.dx = dx;
        this.dy = dy;
        if (typeface != null) {
            paint.setTypeface(typeface.typeface);
        }
        paint.setTextSize(textSize);

        alphabetRect = new Rect();
        // Measured here once, and measured again in each update because the text size or typeface
        // may have changed since.
        paint.getTextBounds(alphabet, 0, alphabet.length(), alphabetRect);

        paint.setTextAlign(Paint.Align.CENTER);

        texture = new TextureAtlas(1, 1);
        needUpdate = true;
    }

    /**
     * Used only to get a line height that doesn't depend on the text, so words with or without
     * ascenders or descenders get the same texture height.
     */
    private static final String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private void update(GL10 gl) {
        paint.getTextBounds(text, 0, text.length(), textRect);
        paint.getTextBounds(alphabet, 0, alphabet.length(), alphabetRect);
        // Content size is text width (or alphabet height) plus shadow reach, a 2-pixel margin and
        // the offset between the copies; for text 100 wide with no shadow and dx 4, tw is 106.
        float tw = textRect.width() + shadowDx + shadowRadius + 2 + dx;
        float th = alphabetRect.height() + shadowDy + shadowRadius + 2 + dy;

        // Reallocates only when the power-of-two size MathUtils gives for tw or th differs from
        // the current one, and recycles the old bitmap first.
        if (texture.width != MathUtils.nextPowerOfTwo(tw) || texture.height != MathUtils.nextPowerOfTwo(th)) {
            if (texture.bitmap != null) {
                texture.bitmap.recycle();
            }
            ((TextureAtlas) texture).update((int) tw, (int) th);
        }

        // Drawing and upload happen only in this branch, when the texture holds no bitmap.
        if (texture.bitmap == null) {
            // Clears the shared singleton canvas so no earlier pixels remain under the new text.
            TextureHolder.getInstance().mTextBitmap.eraseColor(Color.TRANSPARENT);

            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Text alignment was set to CENTER in the constructor, so cx is the x at which each
            // copy is centred.
            cx = tw / 2f;
            // Puts the baseline so the glyphs sit vertically centred in an alphabet-high band that
            // starts half the offset and half the margin from the top, which leaves the room below
            // for the lower copy and the shadow.
            cy = this.dy / 2f + 1 + alphabetRect.height() / 2f + (-fontMetrics.ascent - fontMetrics.descent) / 2;

            paint.setColor(textColor1);
            // One copy sits half the offset before (cx, cy) and the other half after, so they end
            // up dx and dy apart and the pair stays centred.
            TextureHolder.getInstance().mTextCanvas.drawText(text, cx - (float) this.dx / 2, cy - (float) this.dy / 2, paint);

            paint.setColor(textColor2);
            TextureHolder.getInstance().mTextCanvas.drawText(text, cx + (float) this.dx / 2, cy + (float) this.dy / 2, paint);

            int[] mTextureNameWorkspace = new int[1];

            // A new name is generated before the old one is deleted; an id of -1 means no texture
            // was allocated yet.
            gl.glGenTextures(1, mTextureNameWorkspace, 0);
            if (texture.id != -1) {
                int[] deletetexture = new int[1];
                deletetexture[0] = texture.id;
                gl.glDeleteTextures(1, deletetexture, 0);
                gl.glFlush();
            }
            texture.id = mTextureNameWorkspace[0];

            gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.id);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

            // swap red and blue channels (ARGB -> ABGR) for GL_RGBA upload
            int[] pixels = TextureHolder.getInstance().extractTextPixels(texture.width, texture.height);
            for (int i = 0; i < pixels.length; i++) {
                int pixel = pixels[i];
                // The mask keeps only the red byte after the sign-extending shift; 0xFF112233
                // becomes 0xFF332211.
                pixels[i] = pixel & 0xff00ff00 | (pixel & 0xff) << 16 | (pixel >> 16) & 0xff;
            }

            // Uploads at the texture's stored width and height, the same size passed to
            // extractTextPixels, not at tw by th.
            gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, (int) texture.width, (int) texture.height, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, IntBuffer.wrap(pixels));

            TextureHolder.getInstance().glInitCoordinates(gl, texture);
        }

        needUpdate = false;

        updateTexture(texture);

        // Sprite size comes from tw and th times the current scale, not from the power-of-two
        // texture size.
        width = scaleX * tw;
        height = scaleY * th;
        invalidateCoordinates();
    }

    public void setTextOffset(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
        needUpdate = true;
    }

    @Override
    public void onDraw(GL10 gl) {
        if (needUpdate) {
            update(gl);
        }

        super.onDraw(gl);
    }

    public void setText(String text) {
        this.text = text;
        needUpdate = true;
    }

    public void setText(int num) {
        setText(String.valueOf(num));
    }

    public void setFont(Font typeface) {
        // A null font resets the paint to the default typeface.
        paint.setTypeface(typeface == null ? null : typeface.typeface);
        needUpdate = true;
    }

    public void setShadow(int radius, int dx, int dy, int color) {
        // Twice the blur radius and the absolute shifts are stored, because update only adds them
        // to the content size; radius 3 and dx -2 add 6 and 2 pixels.
        this.shadowRadius = Math.abs(radius * 2);
        this.shadowDx = Math.abs(dx);
        this.shadowDy = Math.abs(dy);
        paint.setShadowLayer(radius, dx, dy, color);
        needUpdate = true;
    }

    public void setTextSize(int textSize) {
        paint.setTextSize(textSize);
        needUpdate = true;
    }

    public void setTextColor(int textColor1, int textColor2) {
        this.textColor1 = textColor1;
        this.textColor2 = textColor2;
        needUpdate = true;
    }
}
