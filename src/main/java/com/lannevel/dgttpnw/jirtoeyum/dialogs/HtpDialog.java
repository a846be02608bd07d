/*
 * How-to-play dialog: it swaps the base window image for the instructions picture and adds one
 * back button. The button plays the click sound and closes the dialog, while the device back key
 * closes it silently.
 */
package com.lannevel.dgttpnw.jirtoeyum.dialogs;

import android.graphics.Color;

import com.evnolio.test.BaseGameActivity;
import com.evnolio.test.entity.ButtonTextSprite;
import com.evnolio.test.entity.Entity;
import com.evnolio.test.interfaces.EntityClickListener;
import com.evnolio.test.textures.Texture;
import com.lannevel.dgttpnw.jirtoeyum.Dynamics;
import com.lannevel.dgttpnw.jirtoeyum.R;
import com.lannevel.dgttpnw.jirtoeyum.SoundPlayer;

public class HtpDialog extends BaseDialog implements EntityClickListener {

	private ButtonTextSprite btBack;

	public HtpDialog(BaseGameActivity context) {
		super(context, false);
		window.updateTexture(tx("howtoplay.png"));
		float cx = window.getWidth() / 2f;
		Texture btx = tx("bt.png");
		Texture btxp = tx("bt_press.png");
		btBack = new ButtonTextSprite(cx, 820f, btx, btxp, 
				Dynamics.font, context.getString(R.string.m_back), 80, Color.WHITE);
		btBack.setOnClickListener(this);
		window.addChilds(btBack);
		addTouchAreas(btBack);
	}

	@Override
	public boolean onBack() {
		dismissDialogScene();
		return true;
	}

	@Override
	public void onClick(Entity entity) {
		SoundPlayer.playClick();
		dismissDialogScene();
	}
	
}
