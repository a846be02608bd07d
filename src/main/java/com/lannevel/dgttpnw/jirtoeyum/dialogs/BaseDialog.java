/*
 * Base for modal dialog scenes. A translucent black rect covers the whole engine area, and a
 * window sprite is centred on it, using the full or the mini frame image. On start the window
 * grows from nearly nothing with a back-out easing after a short delay. Subclasses add their
 * content as children of window.
 */
package com.lannevel.dgttpnw.jirtoeyum.dialogs;

import android.content.Intent;

import com.evnolio.test.BaseGameActivity;
import com.evnolio.test.anime.AnimeScale;
import com.evnolio.test.engine.Engine;
import com.evnolio.test.entity.Sprite;
import com.evnolio.test.entity.primitives.GLRect;
import com.evnolio.test.modifiers.easy.EasyBackOut;
import com.evnolio.test.textures.Texture;
import com.evnolio.test.views.SceneView;
import com.lannevel.dgttpnw.jirtoeyum.Const;

public class BaseDialog extends SceneView {

	protected Sprite window;

	public BaseDialog(BaseGameActivity context, boolean mini) {
		super(context);
		GLRect bgRect = new GLRect(Const.GAME_WIDTH / 2, Const.GAME_HEIGHT / 2, 
				Engine.gameWidth, Engine.gameHeight, 0xAA000000);
		addChild(bgRect);
		window = new Sprite(Const.GAME_WIDTH / 2, 600f, tx(mini ? "window_mini.png" : "window.png"));
		bgRect.addChild(window);
	}
	
	protected Texture tx(String path) {
		return loadTextureNative("gfx/dialogs/" + path);
	}

	@Override
	public void onStart(Intent savedIntent) {
		// The scale is set before the anime runs so the window does not show at full size during
		// the 200 ms delay; it then grows to 1 over 500 ms.
		window.setScale(0.001f);
		AnimeScale anime = new AnimeScale(window, 0.001f, 1f, 500);
		anime.setDelay(200);
		anime.setEasy(EasyBackOut.getInstance());
		addAnime(anime);
		super.onStart(savedIntent);
	}
	
}
