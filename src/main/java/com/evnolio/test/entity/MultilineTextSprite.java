/*
 * Renders word-wrapped text into a GL texture. The text is split on spaces, broken into lines no
 * wider than maxWidth, drawn onto a canvas shared through TextureHolder, and uploaded as a fresh
 * texture. Every setter only stores its value and sets needUpdate. onDraw draws with the current
 * texture and then rebuilds it if needed, so a change appears from the following frame. Width and
 * height are recomputed from the wrapped lines on each rebuild, and callers that lay out by this
 * sprite's size read those values.
 */
package com.evnolio.test.entity;

import android.graphics.Paint;

import com.evnolio.test.engine.Font;
import com.evnolio.test.helpers.MathUtils;
import com.evnolio.test.textures.Texture;
import com.evnolio.test.textures.TextureAtlas;
import com.evnolio.test.textures.TextureHolder;

import java.nio.IntBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class MultilineTextSprite extends Sprite {
    private TextAlign textAlign;
    private String text;
    private int textColor, maxWidth;
    private Paint paint;
    private float lineHeight;
    private boolean isStroke;
    private int strokeColor;
    /**
     * Set by the constructor and every setter; update clears it even when the rebuild throws.
     */
    private boolean needUpdate;

    public MultilineTextSprite(Font typeface, String text, int textSize, int maxWidth, int textColor, float x, float y) {
        super(x, y, null);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        textAlign = TextAlign.LEFT;
        // text must not be null. A doubled newline becomes newline, space, tilde, newline, so the
        // space split in update yields an extra word that carries the second newline; update
        // strips the tilde when that word ends its line.
        this.text = text.replace("\n\n", "\n ~\n");
        lineHeight = textSize;
        this.maxWidth = maxWidth;
        this.textColor = textColor;

        if (typeface != null)
            paint.setTypeface(typeface.typeface);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        setXY(x, y);
        needUpdate = true;
        // A 1x1 placeholder; the real size is set by the first update, which needs the GL context
        // passed to onDraw.
        height = 1;
        width = 1;

        Texture tx = new TextureAtlas((int) width, (int) height);
        textureReference.set(tx);
    }

    private void update(GL10 gl) {
        try {
            String[] words = text.split(" ");

            float[] widthWords = new float[words.length];
            for (int i = 0; i < words.length; i++) {
                // Each width includes a trailing space, so a line's width also counts one space
                // after its last word.
                widthWords[i] = paint.measureText(words[i] + " ");
            }

            ArrayList<Integer> countWordOfLine = new ArrayList<Integer>();
            float lineWidth, plusWidth, maxLineWidth = 0;
            int countWord = 0;

            //замер текста
            lineWidth = 0;
            if (widthWords.length > 0)
                maxLineWidth = widthWords[0];
            // E.g. maxWidth 100 and three words each 40 wide: the third word brings the line to
            // 120, so the line keeps two words, i steps back and the third word starts a new line;
            // the lines hold 2 and 1 words and maxLineWidth is 80.
            for (int i = 0; i < words.length; i++) {
                plusWidth = widthWords[i];
                lineWidth += plusWidth;
                countWord++;
                //если перенос строки
                if (words[i].indexOf('\n') != -1) {
                    words[i] = words[i].replace("\n", "");
                    words[i] = words[i].replace("¶", "");
                    words[i] = words[i].replace("~", "");
                    countWordOfLine.add(countWord);
                    if (lineWidth > maxLineWidth)
                        maxLineWidth = lineWidth;
                    countWord = 0;
                    lineWidth = 0;
                } else {
                    //если выходим за границы
                    if (lineWidth > maxWidth) {
                        //назад
                        countWordOfLine.add(countWord > 1 ? countWord - 1 : countWord);
                        // A single word wider than maxWidth is not split: it stays alone on its
                        // line and widens the texture beyond maxWidth.
                        if (countWord != 1)
                            i--;
                        else if (lineWidth > maxLineWidth)
                            maxLineWidth = lineWidth;
                        countWord = 0;
                        lineWidth = 0;
                    }

                    if (lineWidth > maxLineWidth)
                        maxLineWidth = lineWidth;
                }
            }
            //последняя строка
            countWordOfLine.add(countWord);

            // The margin is the larger of the shadow reach and the stroke width; e.g. 3 lines of
            // 24 with no shadow or stroke give height 72.
            float paddingx = Math.max(shadowDx + shadowRadius, paint.getStrokeWidth());
            float paddingy = Math.max(shadowDy + shadowRadius, paint.getStrokeWidth());

            height = countWordOfLine.size() * lineHeight + paddingy;
            width = maxLineWidth + paddingx;
            invalidateCoordinates();

            Texture tx = textureReference.get();
            // Returns without clearing needUpdate, so the rebuild is tried again on the next draw.
            if (tx == null)
                return;

            // The texture is reallocated only when the power-of-two size the new text needs
            // differs from its current size; its old bitmap is recycled first.
            if (tx.width != MathUtils.nextPowerOfTwo(width) || tx.height != MathUtils.nextPowerOfTwo(height)) {
                if (tx.bitmap != null)
                    tx.bitmap.recycle();
                ((TextureAtlas) tx).update((int) width, (int) height);
            }

            // The canvas bitmap is a single shared instance, so it is cleared to transparent
            // before each render.
            TextureHolder.getInstance().mTextBitmap.eraseColor(0x00000000);

            countWord = 0;
            // Words are taken in order by the per-line counts, whose sum equals words.length,
            // including the word revisited after a wrap.
            for (int i = 0; i < countWordOfLine.size(); i++) {
                String line = "";
                for (int j = 0; j < countWordOfLine.get(i); j++) {
                    line += words[countWord] + " ";
                    countWord++;
                }
                line = line.trim();

                // dx anchors Paint's alignment: the left margin, the centre, or the right edge
                // minus the margin. Each line's baseline is lineHeight times its 1-based index.
                float dx = 0;
                switch (textAlign) {
                    case LEFT:
                        dx = paddingx;
                        paint.setTextAlign(Paint.Align.LEFT);
                        break;
                    case CENTER:
                        dx = width / 2;
                        paint.setTextAlign(Paint.Align.CENTER);
                        break;
                    case RIGHT:
                        dx = width - paddingx;
                        paint.setTextAlign(Paint.Align.RIGHT);
                        break;
                }

                // The outline is drawn first and the fill over it, so the fill stays on top.
                if (isStroke) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(strokeColor);
                    TextureHolder.getInstance().mTextCanvas.drawText(line, dx, lineHeight + lineHeight * i, paint);
                }

                paint.setColor(textColor);
                paint.setStyle(Paint.Style.FILL);
                TextureHolder.getInstance().mTextCanvas.drawText(line, dx, lineHeight + lineHeight * i, paint);
            }

            int[] textID = new int[1];
            // A new texture name is generated before the old one is deleted; an id of -1 means
            // nothing has been uploaded yet.
            gl.glGenTextures(1, textID, 0);

            if (tx.id != -1) {
                int[] textIDtemp = new int[1];
                textIDtemp[0] = tx.id;
                gl.glDeleteTextures(1, textIDtemp, 0);
                gl.glFlush();
            }

            tx.id = textID[0];
            gl.glBindTexture(GL10.GL_TEXTURE_2D, tx.id);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

            // Pixels are read at the texture's own power-of-two size, not at the text's measured
            // size.
            int[] pixels = TextureHolder.getInstance().extractTextPixels(tx.width, tx.height);
            int b;
            for (int i = 0; i < pixels.length; i++) {
                b = pixels[i];
                // Swaps the red and blue bytes of each Android ARGB pixel and keeps alpha and
                // green, so the ints match the byte order the GL_RGBA upload reads.
                pixels[i] = b & 0xff00ff00 | ((b & 0x000000ff) << 16) | ((b & 0x00ff0000) >> 16);
            }
            gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, (int) tx.width, (int) tx.height, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, IntBuffer.wrap(pixels));

            TextureHolder.getInstance().glInitCoordinates(gl, tx);

            for (int i = 0; i < words.length; i++)
                words[i] = null;
            countWordOfLine.clear();

        } catch (Exception ext) {
            ext.printStackTrace();
        }

        needUpdate = false;
    }

    @Override
    public void onDraw(GL10 gl) {
        super.onDraw(gl);
        if (needUpdate)
            update(gl);
    }

    @Deprecated
    public void setCenterAlign(boolean isCenterAlign) {
        if (isCenterAlign)
            textAlign = TextAlign.CENTER;
        else
            textAlign = TextAlign.LEFT;

        needUpdate = true;
    }

    public void setTextAlign(TextAlign textAlign) {
        this.textAlign = textAlign;

        needUpdate = true;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        needUpdate = true;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    public void setText(String text) {
        this.text = text.replace("\n\n", "\n ~\n");
        needUpdate = true;
    }

    public void setFont(Font typeface) {
        if (typeface == null)
            paint.setTypeface(null);
        else
            paint.setTypeface(typeface.typeface);
        needUpdate = true;
    }

    public void setTextSize(int textSize) {
        paint.setTextSize(textSize);
        // Also resets line height to the text size, which replaces any earlier setLineHeight.
        lineHeight = textSize;
        needUpdate = true;
    }

    public void setTextColor(int color) {
        textColor = color;
        paint.setColor(color);
        needUpdate = true;
    }

    public void setShadow(int radius, int dx, int dy, int shadowColor) {
        paint.setShadowLayer(radius, dx, dy, shadowColor);
        // Only magnitudes are kept, with the radius doubled, because update uses them as the
        // margin around the text.
        shadowRadius = Math.abs(radius * 2);
        shadowDx = Math.abs(dx);
        shadowDy = Math.abs(dy);
        needUpdate = true;
    }

    /**
     * A miter of 0 turns the stroke off.
     */
    public void setStroke(int miter, int width, int color) {
        // The width is still set on the paint when the stroke is off, so it still widens the
        // margin in update.
        isStroke = miter != 0;
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeMiter(miter);
        paint.setStrokeWidth(width);
        strokeColor = color;
        needUpdate = true;
    }

    public static enum TextAlign {
        LEFT, CENTER, RIGHT
    }

    public String getText() {
        return text;
    }
}
