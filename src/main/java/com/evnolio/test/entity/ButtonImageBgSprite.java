/*
 * Button whose own texture is the background and whose child sprite, placed at half the
 * background's width and height, shows an icon. Touch down gives the icon its pressed texture and
 * moves the whole button by down along Y. Touch up undoes both, so the two calls must alternate.
 */
package com.evnolio.test.entity;

import com.evnolio.test.textures.Texture;

//Кнопка: сам спрайт - фон, дочерний спрайт - иконка
//Текстуру иконки можно менять
public class ButtonImageBgSprite extends Sprite {
	private Texture textureUp, texturePress;
	private Sprite child;
	private int down;

	public ButtonImageBgSprite(float x, float y, Texture textureBg, Texture textureUp, Texture texturePress) {
		super(x, y, textureBg);
		child = new Sprite(width / 2, height / 2, textureUp);
		addChild(child);
		this.textureUp = textureUp;
		this.texturePress = texturePress;
	}

	//down - смещение кнопки по Y при нажатии
	public ButtonImageBgSprite(float x, float y, Texture textureBg, Texture textureUp, Texture texturePress, int down) {
		this(x, y, textureBg, textureUp, texturePress);
		this.down = down;
	}

	public void setTextureXOffset(float x) {
		child.setX(child.getX() + x);
	}

	public void setTextureYOffset(float y) {
		child.setY(child.getY() + y);
	}

	public void updateUpTexture(Texture texture) {
		textureUp = texture;
		child.updateTexture(texture);
	}

	public void updatePressTexture(Texture texture) {
		texturePress = texture;
		// The background is only reapplied; the new pressed texture appears on the icon at the
		// next touch down.
		updateTexture(getTexture());
	}

	public void onTouchDown(float touchX, float touchY) {
		child.updateTexture(texturePress);
		setY(getY() + down);
	}

	public void onTouchUp(float touchX, float touchY) {
		child.updateTexture(textureUp);
		setY(getY() - down);
	}
}
