/*
 * Checkbox with no image: the text sprite itself toggles on press when enabled, and its colour
 * shows the state, textColorChecked when checked and textColor otherwise. Touch up does nothing,
 * and setChecked recolours without calling the listener.
 */
package com.evnolio.test.entity;

import com.evnolio.test.engine.Font;
import com.evnolio.test.interfaces.CheckedChangedListener;

//Флажок в виде текста: состояние отображается цветом текста
public class CheckBoxTextSprite extends TextSprite {

    private int textColor, textColorChecked;
	private boolean checked;
    private CheckedChangedListener listener;

	public CheckBoxTextSprite(float x, float y, String text, Font font, int textSize, int textColor, int textColorChecked) {
		super(font, text, textSize, textColor, x, y);
        this.textColor = textColor;
		this.textColorChecked = textColorChecked;
    }

    @Override
    public void onTouchDown(float touchX, float touchY) {
        if (isEnabled()) {
            checked = !checked;
            // The listener fires after the state flips but before the recolour, so inside the
            // callback the text still has its old colour.
            if (listener != null) listener.onCheckedChanged(this, checked);
			setTextColor(checked ? textColorChecked : textColor);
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
		setTextColor(checked ? textColorChecked : textColor);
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
