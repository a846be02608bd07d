/*
 * Builds a settings dialog scene with sound and music check boxes and a back button. onStart
 * copies the current SoundEngine flags into the boxes. Each toggle goes through onCheckedChanged,
 * which updates the static flag, saves it under a Const key in Dynamics.settings and, for music,
 * starts or pauses playback. The back key and the back button both dismiss the scene.
 */
package com.lannevel.dgttpnw.jirtoeyum.dialogs;

import android.content.Intent;
import android.graphics.Color;

import com.evnolio.test.BaseGameActivity;
import com.evnolio.test.audio.SoundEngine;
import com.evnolio.test.engine.Align;
import com.evnolio.test.engine.Font;
import com.evnolio.test.entity.ButtonTextSprite;
import com.evnolio.test.entity.CheckBoxSprite;
import com.evnolio.test.entity.Entity;
import com.evnolio.test.entity.TextSprite;
import com.evnolio.test.interfaces.CheckedChangedListener;
import com.evnolio.test.interfaces.EntityClickListener;
import com.evnolio.test.textures.Texture;
import com.lannevel.dgttpnw.jirtoeyum.Const;
import com.lannevel.dgttpnw.jirtoeyum.Dynamics;
import com.lannevel.dgttpnw.jirtoeyum.R;
import com.lannevel.dgttpnw.jirtoeyum.SoundPlayer;

public class SettingsDialog extends BaseDialog implements CheckedChangedListener, EntityClickListener {

	private CheckBoxSprite cbSound, cbMusic;
	private Texture btx, btxp;
	private ButtonTextSprite btBack;
	private TextSprite textTitle;

	public SettingsDialog(BaseGameActivity context) {
		super(context, false);
		Font f = Dynamics.font;
		
		// Horizontal center of the window, shared by the title and the back button.
		float x = window.getWidth() / 2;
		textTitle = new TextSprite(f, context.getString(R.string.m_settings), 100, Color.WHITE, x, -50);
		
		btx = tx("bt.png");
		btxp = tx("bt_press.png");
		
		// The boxes are stacked 200 units apart, at y 250 and 450, with the same left edge.
		cbSound = new CheckBoxSprite(180, 250, tx("uncheck.png"), tx("check.png"), f, "SOUND", 100, Color.WHITE);
		cbMusic = new CheckBoxSprite(180, 450, tx("uncheck.png"), tx("check.png"), f, "MUSIC", 100, Color.WHITE);
		
		// Left-aligned labels begin 80 units right of the box and 5 lower, so they sit beside the
		// box graphic.
		cbSound.textSprite.setAlign(Align.LEFT);
		cbSound.setTextOffset(80, 5);
		cbMusic.textSprite.setAlign(Align.LEFT);
		cbMusic.setTextOffset(80, 5);
		cbSound.setOnCheckedChangedListener(this);
		cbMusic.setOnCheckedChangedListener(this);
		
		btBack = new ButtonTextSprite(x, 820, btx, btxp, Dynamics.font, context.getString(R.string.m_back), 80, Color.WHITE);
		btBack.setOnClickListener(this);
		
		// Only the widgets registered with addTouchAreas take input; the title is drawn but not
		// touchable.
		window.addChilds(textTitle, btBack, cbMusic, cbSound);
		addTouchAreas(cbMusic, cbSound, btBack);
	}
	
	@Override
	public void onStart(Intent intent) {
		// Syncs the boxes with the live flags before the base class starts the scene, so each
		// opening shows current values.
		cbMusic.setChecked(SoundEngine.musicEnabled);
		cbSound.setChecked(SoundEngine.soundEnabled);
		super.onStart(intent);
	}
	
	@Override
	public boolean onBack() {
		// Returning true reports the back key as handled, closing only this dialog.
		dismissDialogScene();
		return true;
	}
	
	@Override
	public void onClick(Entity entity) {
		SoundPlayer.playClick();
		dismissDialogScene();
	}

	@Override
	public void onCheckedChanged(Entity entity, boolean isChecked) {
		// Both boxes share this listener, so the entity reference picks which setting changed.
		if (entity == cbMusic) {
			SoundEngine.musicEnabled = isChecked;
			Dynamics.settings.putBoolean(Const.KEY_MUSIC, isChecked);
			// Music reacts at once; the sound flag below only updates the stored value.
			if (isChecked) SoundEngine.getInstance().play();
			else SoundEngine.getInstance().pause();

		} else if (entity == cbSound) {
			SoundEngine.soundEnabled = isChecked;
			Dynamics.settings.putBoolean(Const.KEY_SOUND, isChecked);
		}
		// Plays after either branch, once the new state is stored.
		SoundPlayer.playClick();
	}

}
