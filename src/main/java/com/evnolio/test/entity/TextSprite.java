package com.evnolio.test.entity;

import android.graphics.Paint;
import android.graphics.Rect;

import com.evnolio.test.engine.Font;
import com.evnolio.test.helpers.MathUtils;
import com.evnolio.test.textures.Texture;
import com.evnolio.test.textures.TextureAtlas;
import com.evnolio.test.textures.TextureHolder;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Строка с текстом. Дочерний класс Sprite, текстура формируется на Bitmap и устанавливается как текстура GL
 * элемента.
 */
public class TextSprite extends Sprite {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private String text;
    /**
     * These fields are volatile, because setters may run on another thread while update reads them
     * on the GL thread.
     */
    private volatile int textColor;
    private volatile boolean needUpdate;
    private boolean isStroke;
    private int strokeColor;
    private float maxFontHeight;
    private String cachingKey;

    public TextSprite(Font font, String text, int textSize, int textColor, float x, float y) {
        super(x, y, null);
        this.text = text;
        this.textColor = textColor;
        if (font != null)
            paint.setTypeface(font.typeface);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        // The initial size is Entity's default, because the real size is known only after update
        // measures the text.
        Texture texture = new TextureAtlas((int) width, (int) height);
        textureReference.set(texture);
        needUpdate = true;
    }

    public void enableCaching(String key) {
        cachingKey = key;
    }

    /**
     * Пересчитывает размеры спрайта по тексту, рисует текст на общем Bitmap и загружает его в GL текстуру.
     * При включенном кэшировании текстура берется из кэша по ключу, а новая текстура сохраняется в кэш.
     */
    public void update(GL10 gl) {
        // Cleared first, so a setter that runs on another thread during this update is drawn on
        // the next one.
        needUpdate = false;
        if (text == null || text.length() == 0) {
            // An empty string is replaced with a single space, so measuring and drawing always get
            // at least one character.
            text = " ";
        }
        maxFontHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
        // The 12 pixels are padding. The larger of the shadow reach and the stroke width is added
        // so the effects are not clipped.
        width = 12 + getCharsWidth(text.length()) + Math.max(shadowDx + shadowRadius, paint.getStrokeWidth());
        height = maxFontHeight + Math.max(shadowDy + shadowRadius, paint.getStrokeWidth());
        invalidateCoordinates();
        boolean needCreateTexture = true;
        if (cachingKey != null) {
            // The cache key joins the caller's key with the text, so each distinct string gets its
            // own cached texture.
            Texture tx = TextureHolder.getInstance().getTexture(cachingKey + text);
            if (tx != null) {
                textureReference.set(tx);
                needCreateTexture = false;
            } else {
                // A fresh atlas is made on a cache miss, so the cached texture that this sprite
                // held before is not overwritten.
                textureReference.set(new TextureAtlas((int) width, (int) height));
            }
        }
        Texture texture = textureReference.get();
        if (texture != null) {
            if (needCreateTexture) {

                // The texture is rebuilt only when its power-of-two size no longer fits the new
                // text size.
                if (texture.width != MathUtils.nextPowerOfTwo(width) || texture.height != MathUtils.nextPowerOfTwo(height)) {
                    if(texture.bitmap != null) {
                        texture.bitmap.recycle();
                    }
                    ((TextureAtlas)texture).update((int) width, (int) height);
                }

                // The shared text bitmap is cleared, so leftovers from a previous string do not
                // show up in this texture.
                TextureHolder.getInstance().mTextBitmap.eraseColor(0);

                Paint.FontMetrics metrics = paint.getFontMetrics();
                // This is the baseline that vertically centres the glyphs in the bottom
                // font-height band of the sprite.
                float cy = height - maxFontHeight / 2f + (-metrics.ascent - metrics.descent) / 2f;
                // The stroke is drawn first, so the fill covers its inner half.
                if (isStroke) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(strokeColor);
                    TextureHolder.getInstance().mTextCanvas.drawText(text, width / 2f, cy, paint);
                }

                paint.setColor(textColor);
                paint.setStyle(Paint.Style.FILL);
                TextureHolder.getInstance().mTextCanvas.drawText(text, width / 2f, cy, paint);

                int mTextureNameWorkspace[] = new int[1];
                // The new name is generated before the old one is deleted, so GL cannot hand back
                // the same id.
                gl.glGenTextures(1, mTextureNameWorkspace, 0);

                // Удалить буффер текстуры
                if (texture.id != -1) {
                    int[] ids = new int[]{texture.id};
                    gl.glDeleteTextures(1, ids, 0);
                    gl.glFlush();
                }

                texture.id = mTextureNameWorkspace[0];

                gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.id);

                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);

                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

                gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
                gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

                gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

                int pixels[] = TextureHolder.getInstance().extractTextPixels(texture.width, texture.height);

                // Перестановка красного и синего каналов: ARGB -> ABGR
                for (int i = 0; i < pixels.length; i++) {
                    // Android pixels are ARGB in an int, but GL_RGBA with unsigned bytes reads
                    // them as RGBA bytes on little-endian devices. Swapping R and B makes the
                    // colours come out right.
                    pixels[i] = (pixels[i] & 0xFF00FF00) | ((pixels[i] & 0x000000FF) << 16) | ((pixels[i] >> 16) & 0x000000FF);
                }

                gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, (int) texture.width, (int) texture.height, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, IntBuffer.wrap(pixels));

                // Инициализация вершин для созданного текста
                TextureHolder.getInstance().glInitCoordinates(gl, texture);

                if (cachingKey != null) {
                    TextureHolder.getInstance().putTexture(cachingKey + text, texture);
                }
            }
        }
    }

    @Override
    public void onDraw(GL10 gl) {
        if (needUpdate) {
            update(gl);
        }
        super.onDraw(gl);
    }

    /**
     * Установка тени текста: радиус размытия и смещение тени по осям.
     *
     * @param radius радиус размытия тени
     * @param dx     смещение тени по x
     * @param dy     смещение тени по y
     * @param color  цвет тени
     *
     * @return этот же спрайт
     */
    public TextSprite setShadow(int radius, int dx, int dy, int color) {
        // The radius is doubled to leave room for the blur, which spreads on both sides. Negative
        // offsets are treated by their size only.
        shadowRadius = Math.abs(radius * 2);
        shadowDx = Math.abs(dx);
        shadowDy = Math.abs(dy);
        paint.setShadowLayer(radius, dx, dy, color);
        needUpdate = true;
        return this;
    }

    /**
     * Устанавливает для текста указатель строки и устанавливает флаг обновления.
     *
     * @param text Строка с текстом
     */
    public void setText(String text) {
        this.text = text;
        needUpdate = true;
    }

    public void setText(String text, int textSize) {
        this.text = text;
        paint.setTextSize(textSize);
        needUpdate = true;
    }

    public void setText(int text) {
        setText(String.valueOf(text));
    }

    public void setFont(Font font) {
        paint.setTypeface(font == null ? null : font.typeface);
        needUpdate = true;
    }

    /**
     * Установить оптимальный размер для текста
     * @param width ширина в пикселях
     * @param minTargetSize минимальный размер текста
     * @param maxTargetSize максимальный размер текста
     */
    public void setOptimalTextSize(int width, int minTargetSize, int maxTargetSize) {
        // Tries every size from min up to max minus one, and keeps the one whose measured width is
        // closest to the target. A copy of this sprite's paint is used, so the typeface and stroke
        // count.
        int optimalTextSize = minTargetSize;
        int deltaX = Integer.MAX_VALUE;
        Rect bounds = new Rect();
        Paint p = new Paint(paint);

        for (int size = minTargetSize; size < maxTargetSize; size++) {
            p.setTextSize(size);
            p.getTextBounds(text, 0, text.length(), bounds);
            if (Math.abs(bounds.width() - width) < deltaX) {
                deltaX = Math.abs(bounds.width() - width);
                optimalTextSize = size;
            }
        }
        setTextSize(optimalTextSize);
    }

    /**
     * Получение ширины заданого количества символов
     *
     * @param symbols количество символов
     * @return ширина символов в пикселях
     */
    public float getCharsWidth(int symbols) {
        return getCharsWidth(text, symbols);
    }

    /**
     * Получение ширины заданого количества символов
     *
     * @param text    строка в которой требуется получить ширину
     * @param symbols количество символов
     * @return ширина символов в пикселях
     */
    public float getCharsWidth(String text, int symbols) {
        if (symbols < 0) {
            return 0f;
        } else {
            // The count is clamped, so asking for more characters than the text has returns the
            // width of the whole text.
            if (symbols > text.length()) {
                symbols = text.length();
            }

            float[] widths = new float[symbols];

            paint.getTextWidths(text, 0, symbols, widths);

            float width = 0f;
            for (float w : widths) {
                width += w;
            }
            return width;
        }
    }

    /**
     * Получение количества символов из заданной в пикселях по ширине строки
     * @param width ширина в пикселях
     * @return колитчество символов
     */
    public int getCharsCount(float width) {
        if (width < 0) {
            return 0;
        } else if (width > getWidth()) {
            return text.length();
        } else {
            // Returns the count before the first prefix that is wider than the target.
            for (int i = 1; i < text.length(); i++) {
                float charsWidth = getCharsWidth(i);
                if (width < charsWidth) {
                    return i - 1;
                }
            }

            return text.length();
        }
    }

    /**
     * Получение ширины заданого количества символов
     * @param symbols количество символов
     * @return ширина строки
     */
    public float getTextWidth(int symbols) {
        if (symbols < 0) {
            return 0f;
        } else {
            Rect bounds = new Rect();
            // Проверка слишкоим ли большое значение для количества символов
            if (symbols > text.length()) {
                symbols = text.length();
            }
            // Подстроку превратить в string
            String s = text.substring(0, symbols) + "|"; // Строка для измерения

            paint.getTextBounds(s, 0, s.length(), bounds);

            float width = bounds.width();
            paint.getTextBounds("|", 0, 1, bounds);
            return width - bounds.width();
        }
    }

    /**
     * Получение количества символов из строки заданной в пикселях по ширине
     * @param width ширина в пикселях
     * @return количество символов
     */
    public int getSymbolCount(float width) {
        if (width < 0) {
            return 0;
        } else {
            Rect bounds = new Rect();

            // Compares against the sprite width, which includes the padding, so a width just below
            // that can still fall through to the loop.
            if (width > getWidth()) {
                return text.length();
            } else {
                for (int i = 1; i < text.length(); i++) {
                    paint.getTextBounds(text, 0, i, bounds);
                    if (width < bounds.width()) {
                        return i - 1;
                    }
                }

                return text.length();
            }

        }
    }

    // Установка размера текста
    public void setTextSize(int textSize) {
        paint.setTextSize(textSize);
        needUpdate = true;
    }

    // Установка цвета текста
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        needUpdate = true;
    }

    // Возврат строки указателя
    public String getText() {
        return text;
    }

    /**
     * Установить параметры обводки шрифта (stroke)
     * @param strokeMiter предел скоса штриха, 0 отключает обводку
     * @param strokeWidth толщина штриха
     * @param strokeColor цвет штриха
     */
    public void setStroke(int strokeMiter, int strokeWidth, int strokeColor) {
        // A miter of 0 turns the stroke pass off but still sets the stroke width, which then still
        // pads the size.
        this.isStroke = strokeMiter != 0;
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeMiter(strokeMiter);
        paint.setStrokeWidth(strokeWidth);
        this.strokeColor = strokeColor;
        needUpdate = true;
    }
}
