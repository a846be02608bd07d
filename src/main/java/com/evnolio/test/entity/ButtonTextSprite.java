/*
 * Panel holding a ButtonImageSprite background and a TextSprite label, both placed at the panel's
 * centre, with the label shifted by a stored offset. Touch events go to the background sprite and
 * switch the label between its normal and pressed colours. All scale setters funnel into
 * setScaleXY, which scales only the background, resizes the panel to match it, then recentres both
 * children and reapplies the saved label offset.
 */
package com.evnolio.test.entity;

import com.evnolio.test.engine.Font;
import com.evnolio.test.textures.Texture;

//Кнопка из двух дочерних спрайтов: кнопки-фона и текста по центру
public class ButtonTextSprite extends Panel {

	private ButtonImageSprite buttonSprite;
	public TextSprite textSprite;
	/**
	 * pressedColor starts equal to the normal colour, so pressing changes nothing visible until
	 * setPressedTextColor is called; textColor is set only in the constructor.
	 */
	private int textColor, pressedColor;
	private int offsetX, offsetY;

	public ButtonTextSprite(float x, float y, Texture textureUp, Texture texturePress, Font font, String text, int textSize, int color) {
		//размер панели берется по текстуре отжатой кнопки
		super(x, y, textureUp == null ? 0 : textureUp.width, textureUp != null ? textureUp.height : 0);
		textColor = color;
		pressedColor = color;
		buttonSprite = new ButtonImageSprite(getWidth() / 2, getHeight() / 2, textureUp, texturePress);
		textSprite = new TextSprite(font, text, textSize, color, getWidth() / 2, getHeight() / 2);
		addChilds(buttonSprite, textSprite);
	}

	//масштабируется только кнопка, размер панели подгоняется под нее
	@Override
	public void setScaleXY(float sx, float sy) {
		buttonSprite.setScaleXY(sx, sy);
		// The resize must come first, because the recentring below reads getWidth and getHeight;
		// for example, a 100x40 button scaled by 2 gives a 200x80 panel with the button at
		// (100,40).
		setSize(buttonSprite.getWidth(), buttonSprite.getHeight());
		buttonSprite.setXY(getWidth() / 2, getHeight() / 2);
		setTextOffset(offsetX, offsetY);
	}

	@Override
	public Entity setScaleX(float sx) {
		setScaleXY(sx, scaleY);
		return this;
	}

	@Override
	public Entity setScaleY(float sy) {
		setScaleXY(scaleX, sy);
		return this;
	}

	@Override
	public Entity setScale(float scale) {
		setScaleXY(scale, scale);
		return this;
	}

	@Override
	public Entity setScale(float sx, float sy) {
		setScaleXY(sx, sy);
		return this;
	}

	public void setText(String str) {
		textSprite.setText(str);
	}

	public void setText(String str, int textSize) {
		textSprite.setText(str, textSize);
	}

	public void setTextSize(int textSize) {
		textSprite.setTextSize(textSize);
	}

	public void setTextColor(int color) {
		textSprite.setTextColor(color);
	}

	public void setPressedTextColor(int color) {
		pressedColor = color;
	}

	public String getText() {
		return textSprite.getText();
	}

	public void setTextOffset(int tx, int ty) {
		offsetX = tx;
		offsetY = ty;
		// The offsets are stored so that a later rescale keeps them; a 200x80 panel with offset
		// (0,-5) places the text at (100,35).
		textSprite.setXY(getWidth() / 2 + tx, getHeight() / 2 + ty);
	}

	public void setTextXOffset(int tx) {
		// The assignment inside the argument is repeated by setTextOffset; only offsetX changes.
		setTextOffset(offsetX = tx, offsetY);
	}

	public void setTextYOffset(int ty) {
		setTextOffset(offsetX, offsetY = ty);
	}

	public void setTextShadow(int blur, int x, int y, int color) {
		textSprite.setShadow(blur, x, y, color);
	}

	public void setTextStroke(int strokeMiter, int strokeWidth, int strokeColor) {
		textSprite.setStroke(strokeMiter, strokeWidth, strokeColor);
	}

	public void setOptimalTextSize(int width, int min, int max) {
		textSprite.setOptimalTextSize(width, min, max);
	}

	@Override
	public void onTouchDown(float touchX, float touchY) {
		buttonSprite.onTouchDown(touchX, touchY);
		textSprite.setTextColor(pressedColor);
	}

	@Override
	public void onTouchUp(float touchX, float touchY) {
		buttonSprite.onTouchUp(touchX, touchY);
		// This sets the label back to the constructor colour, replacing any colour given through
		// setTextColor.
		textSprite.setTextColor(textColor);
	}

	public float getTextureWidth() {
		return buttonSprite.getTextureWidth();
	}

	public float getTextureHeight() {
		return buttonSprite.getTextureHeight();
	}

	public void updateTextures(Texture textureUp, Texture texturePress) {
		buttonSprite.updateTextures(textureUp, texturePress);
	}

	public void updateUpTexture(Texture texture) {
		buttonSprite.updateUpTexture(texture);
	}

	public void updatePressTexture(Texture texture) {
		buttonSprite.updatePressTexture(texture);
	}
}
