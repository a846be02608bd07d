/*
 * Small dialog asking the player to rate the app, with three buttons under a centred title. Both
 * the rate and no buttons store KEY_RATE_CANCELLED as true. Rate then opens the app's store page,
 * while no and later end the process. Back closes the dialog without storing anything.
 */
package com.lannevel.dgttpnw.jirtoeyum.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.evnolio.test.BaseGameActivity;
import com.evnolio.test.engine.Align;
import com.evnolio.test.engine.Font;
import com.evnolio.test.entity.ButtonTextSprite;
import com.evnolio.test.entity.Entity;
import com.evnolio.test.entity.MultilineTextSprite;
import com.evnolio.test.entity.Panel;
import com.evnolio.test.interfaces.EntityClickListener;
import com.evnolio.test.textures.Texture;
import com.lannevel.dgttpnw.jirtoeyum.Const;
import com.lannevel.dgttpnw.jirtoeyum.Dynamics;
import com.lannevel.dgttpnw.jirtoeyum.R;
import com.lannevel.dgttpnw.jirtoeyum.SoundPlayer;

public class RateDialog extends BaseDialog implements EntityClickListener {

	private MultilineTextSprite textTitle;
	private ButtonTextSprite buttonRate;
	private ButtonTextSprite buttonNo;
	private ButtonTextSprite buttonLater;
	private String packageName;

	public RateDialog(BaseGameActivity context) {
		super(context, true);
		// The store link is built from this package name, so it points at this app's own listing.
		packageName = context.getPackageName();
		Font font = Dynamics.font;
		textTitle = new MultilineTextSprite(font, context.getString(R.string.rate), 40, 500, Color.WHITE,
				window.getWidth() / 2, 100f);
		textTitle.setTextAlign(MultilineTextSprite.TextAlign.CENTER);
		
		Texture btx = tx("button-mini.png");
		Texture btxp = tx("button-mini-press.png");
		float cx = window.getWidth() / 2f;
		buttonNo = new ButtonTextSprite(cx - 200f, 260f - 5, btx, btxp, font, 
				context.getString(R.string.rate_no), 26, Color.WHITE);
		buttonNo.setOnClickListener(this);
		buttonLater = new ButtonTextSprite(cx, 260f - 5, btx, btxp, font, 
				context.getString(R.string.rate_later), 26, Color.WHITE);
		buttonLater.setOnClickListener(this);
		buttonRate = new ButtonTextSprite(cx + 200f, 260f - 5, btx, btxp, font, 
				context.getString(R.string.rate_ok), 26, Color.WHITE);
		buttonRate.setOnClickListener(this);
		
		Panel panel = new Panel(window.getWidth() / 2, 0f, window.getWidth(), window.getHeight());
		panel.setAlign(Align.TOP);
		window.addChild(panel);
		
		panel.addChilds(textTitle, buttonNo, buttonLater, buttonRate);
		addTouchAreas(buttonNo, buttonLater, buttonRate);
		
		buttonNo.setScale(0.9f);
		buttonLater.setScale(0.9f);
		buttonRate.setScale(0.9f);
	}

	public void setTexts(String title, int score) {
		textTitle.setText(title);
	}
	
	@Override
	public void onStart(Intent intent) {
		super.onStart(intent);
	}
	
	@Override
	public boolean onBack() {
		dismissDialogScene();
		return true;
	}

	@Override
	public void onClick(Entity entity) {
		SoundPlayer.playClick();
		if (entity == buttonRate) {
			// The flag is written before the launch, so it is stored even when no app can open the
			// link.
			Dynamics.settings.putBoolean(Const.KEY_RATE_CANCELLED, true);
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, 
						Uri.parse("market://details?id=" + packageName)));
			} catch (ActivityNotFoundException e) {
				// No app store to open the link: the dialog just closes.
			}
		} else if (entity == buttonNo) {
			Dynamics.settings.putBoolean(Const.KEY_RATE_CANCELLED, true);
			// System.exit ends the process at once, so the dismissDialogScene call below is
			// reached only for the rate button or some other entity.
			System.exit(1);
		} else if (entity == buttonLater) {
			System.exit(1);
		}
		dismissDialogScene();
	}
	
}
