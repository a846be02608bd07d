/*
 * A pressable sprite that drops by a fixed amount while touched, through DownSprite, and carries a
 * TextSprite label as a child so the label moves with it. The label starts at the sprite's centre.
 * The offset setters store both offsets and re-place the label relative to that centre. The other
 * setters pass straight through to the TextSprite.
 */
package com.evnolio.test.entity.widgets;

import com.evnolio.test.engine.Font;
import com.evnolio.test.entity.TextSprite;
import com.evnolio.test.textures.Texture;

public class ButtonDownTextSprite extends DownSprite {
    public TextSprite textSprite;
    private int offsetX, offsetY;

    public ButtonDownTextSprite(float x, float y, Texture textureUp, Font typeface,
                                String text, int textSize, int textColor,
                                int spriteDown) {
        super(x, y, spriteDown, textureUp);

        // The label goes at half the sprite's current width and height, so a 200 by 80 sprite puts
        // it at (100, 40).
        this.textSprite = new TextSprite(typeface, text, textSize, textColor, getWidth() / 2.0F,
                getHeight() / 2.0F);

        addChilds(textSprite);
    }

    public void setText(String text) {
        textSprite.setText(text);
    }

    public String getText() {
        return textSprite.getText();
    }

    public void setTextSize(int textSize) {
        textSprite.setTextSize(textSize);
    }

    /**
     * Offsets are measured from the centre, not added to the label's current position, so repeated
     * calls don't add up; (10, -5) on a 200 by 80 sprite gives (110, 35).
     */
    public void setTextOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
        textSprite.setXY(getWidth() / 2.0F + offsetX, getHeight() / 2.0F + offsetY);
    }

    public void setTextShadow(int radius, int dx, int dy, int color) {
        textSprite.setShadow(radius, dx, dy, color);
    }

    public void setTextStroke(int miter, int width, int color) {
        textSprite.setStroke(miter, width, color);
    }

    /**
     * Changes one axis and reuses the stored value of the other, so an offset set earlier on the
     * other axis survives.
     */
    public void setTextXOffset(int x) {
        offsetX = x;
        setTextOffset(offsetX, offsetY);
    }

    public void setTextYOffset(int y) {
        offsetY = y;
        setTextOffset(offsetX, offsetY);
    }

    @Override
    public void onTouchDown(float x, float y) {
        super.onTouchDown(x, y);
    }

    @Override
    public void onTouchUp(float x, float y) {
        super.onTouchUp(x, y);
    }
}
