/*
 * Sprite that follows a drag and labels itself with its id and rounded position. On each move the
 * touch point, offset by the sprite's left and top edges, becomes the new position, and the label
 * text is rebuilt from it.
 */
package com.evnolio.test.entity;

import com.evnolio.test.engine.Align;
import com.evnolio.test.textures.Texture;

public class DragSprite extends Sprite {
	private TextSprite text;

	public DragSprite(float x, float y, Texture t) {
		super(x, y, t);
		text = new TextSprite(null, getPosition(), 16, 0xffffffff, 0, 0);
		text.setAlign(Align.LEFT_TOP);
		addChild(text);
	}

	private String getPosition() {
		return String.format("%d (%d; %d)", getId(), Math.round(getX()), Math.round(getY()));
	}

	@Override
	public void onTouchDown(float touchX, float touchY) {
		super.onTouchDown(touchX, touchY);
	}

	@Override
	public void onTouchUp(float touchX, float touchY) {
		super.onTouchUp(touchX, touchY);
	}

	@Override
	public void onTouchMove(float touchX, float touchY) {
		touchY += getTop();
		touchX += getLeft();
		setXY(touchX, touchY);
		text.setText(getPosition());
		super.onTouchMove(touchX, touchY);
	}

}
