package com.evnolio.test.entity;

import com.evnolio.test.textures.Texture;

public class ButtonImageSprite extends Sprite {
	protected Texture textureUp, texturePress;

	public ButtonImageSprite(float x, float y, Texture textureUp, Texture texturePress) {
		super(x, y, textureUp);
		this.textureUp = textureUp;
		this.texturePress = texturePress;
		updateTexture(textureUp);
	}

	public void updateTextures(Texture textureUp, Texture texturePress) {
		updateUpTexture(textureUp);
		updatePressTexture(texturePress);
	}

	public void updateUpTexture(Texture texture) {
		textureUp = texture;
		Texture oldTexture = textureReference.get();
		// Compares with the value just read, so it replaces the texture unless another thread
		// changed it in between.
		textureReference.compareAndSet(oldTexture, texture);
		if (texture != null) {
			// The sprite size follows the new texture times the current scale; a null texture
			// keeps the old size.
			width = texture.width * scaleX;
			height = texture.height * scaleY;
		}
		invalidateCoordinates();
	}

	public void updatePressTexture(Texture texture) {
		Texture oldTexture = texturePress;
		texturePress = texture;
		// Only a pressed button shows the new texture now; an idle one shows it at the next touch
		// down. The size follows the texture shown.
		textureReference.compareAndSet(oldTexture, texture);
		invalidate();
	}

	//Реагируем на действие на кнопку - меняем текстуры!
	public void onTouchDown(float touchX, float touchY) {
		updateTexture(texturePress);
	}

	public void onTouchUp(float touchX, float touchY) {
		updateTexture(textureUp);
	}

	public float getTextureWidth() {
		Texture t = textureReference.get();
		return t != null ? t.width : 0;
	}

	public float getTextureHeight() {
		Texture t = textureReference.get();
		return t != null ? t.height : 0;
	}

}
