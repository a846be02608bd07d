/*
 * Checkbox drawn as a sprite whose texture shows the checked or unchecked state, optionally with a
 * centred text label child. A touch down on an enabled box flips the state, recolours the label,
 * notifies the listener and swaps the texture. Touch up does nothing, so the state changes on
 * press. setChecked sets the same state, colour and texture without calling the listener. The
 * constructor without text leaves textSprite null, so every text method checks for null and then
 * does nothing, and getText returns an empty string.
 */
package com.evnolio.test.entity;

import com.evnolio.test.engine.Font;
import com.evnolio.test.interfaces.CheckedChangedListener;
import com.evnolio.test.interfaces.EntityClickListener;
import com.evnolio.test.textures.Texture;
import com.evnolio.test.views.SceneView;

public class CheckBoxSprite extends Sprite {

	public TextSprite textSprite;
	private int offsetX, offsetY;

	/**
	 * The texture setters below only store these fields; the drawn texture changes at the next
	 * toggle or setChecked.
	 */
	protected Texture textureUnchecked, textureChecked;
	private boolean checked;
	private CheckedChangedListener listener;

	/**
	 * textPressedColor starts as the normal colour, so checked and unchecked labels look alike
	 * until setTextColorPressed is called.
	 */
	private int textColor, textPressedColor;

	public CheckBoxSprite(float x, float y, Texture textureUnchecked, Texture textureChecked, Font font, String text, int textSize, int color) {
		super(x, y, textureUnchecked);
		textColor = color;
		textPressedColor = color;
		textSprite = new TextSprite(font, text, textSize, color, getWidth() / 2, getHeight() / 2);
		addChild(textSprite);
		this.textureUnchecked = textureUnchecked;
		this.textureChecked = textureChecked;
		updateTexture(textureUnchecked);
	}

	public CheckBoxSprite(float x, float y, Texture textureUnchecked, Texture textureChecked) {
		super(x, y, textureUnchecked);
		this.textureUnchecked = textureUnchecked;
		this.textureChecked = textureChecked;
	}

	/**
	 * Обновляем текстуру кнопки
	 *
	 * @param textureUp   - текстура для отжатого положения
	 * @param texturePress- текстура для нажатого положения
	 */
	public void updateTextures(Texture textureUp, Texture texturePress) {
		textureUnchecked = textureUp;
		textureChecked = texturePress;
	}

	/**
	 * Обновляем текстуру кнопки
	 *
	 * @param textureUp - текстура для отжатого положения
	 */
	public void updateUpTexture(Texture textureUp) {
		textureUnchecked = textureUp;
	}

	/**
	 * Обновляем текстуру кнопки
	 *
	 * @param texturePress- текстура для нажатого положения
	 */
	public void updatePressTexture(Texture texturePress) {
		textureChecked = texturePress;
	}

	private Texture getTexture(boolean checked) {
		return checked ? textureChecked : textureUnchecked;
	}

	public void setTextShadow(int blur, int x, int y, int color) {
		if (textSprite != null) textSprite.setShadow(blur, x, y, color);
	}

	public void setTextStroke(int strokeMiter, int strokeWidth, int strokeColor) {
		if (textSprite != null) textSprite.setStroke(strokeMiter, strokeWidth, strokeColor);
	}

	public void setText(String str) {
		if (textSprite != null) textSprite.setText(str);
	}

	public void setTextSize(int textSize) {
		if (textSprite != null) textSprite.setTextSize(textSize);
	}

	public String getText() {
		return textSprite == null ? "" : textSprite.getText();
	}

	public void setTextXOffset(int tx) {
		offsetX = tx;
		// Each single-axis setter keeps the other stored offset: a 64x32 box with offsetY 4 and tx
		// 10 puts the text at (42,20).
		if (textSprite != null) textSprite.setXY(getWidth() / 2 + tx, getHeight() / 2 + offsetY);
	}

	public void setTextYOffset(int ty) {
		offsetY = ty;
		if (textSprite != null) textSprite.setXY(getWidth() / 2 + offsetX, getHeight() / 2 + ty);
	}

	public void setTextColorPressed(int color) {
		textPressedColor = color;
	}

	//нажатие на текст переключает флажок
	public void setTextClickable(SceneView scene, boolean clickable) {
		if (textSprite != null) {
			if (clickable) {
				scene.addTouchArea(textSprite);
				// The click forwards to onTouchDown, so clicking the label toggles the box exactly
				// as a press on the box does, including the enabled check.
				textSprite.setOnClickListener(new EntityClickListener() {
					@Override
					public void onClick(Entity entity) {
						CheckBoxSprite.this.onTouchDown(0, 0);
					}
				});
			} else {
				// Only the touch area is removed; the click listener stays attached to the label.
				scene.removeTouchArea(textSprite);
			}
		}
	}

	public void setTextOffset(int tx, int ty) {
		offsetX = tx;
		offsetY = ty;
		if (textSprite != null) textSprite.setXY(getWidth() / 2 + offsetX, getHeight() / 2 + offsetY);
	}

	//Реагируем на действие на кнопку - меняем текстуры!
	@Override
	public void onTouchDown(float touchX, float touchY) {
		if (isEnabled()) {
			checked = !checked;
			if (textSprite != null) textSprite.setTextColor(checked ? textPressedColor : textColor);
			// The listener runs after checked is updated and before the texture swap, so it sees
			// the new state.
			if (listener != null) listener.onCheckedChanged(this, checked);
			updateTexture(getTexture(checked));
		}
	}

	@Override
	public void onTouchUp(float touchX, float touchY) {
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		updateTexture(getTexture(checked));
		if (textSprite != null) textSprite.setTextColor(checked ? textPressedColor : textColor);
	}

	/**
	 * Установка слушателя изменения состояния.
	 *
	 * @param listener слушатель CheckedChangedListener
	 */
	public void setOnCheckedChangedListener(CheckedChangedListener listener) {
		this.listener = listener;
	}
}
