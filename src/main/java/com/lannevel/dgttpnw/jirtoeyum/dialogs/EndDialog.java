/*
 * End-of-round dialog that shows each row's hit count with its bonus, the final score and the
 * coins earned, and offers menu or retry. setHits fills the texts, and it also updates the saved
 * best score and adds the coins to the saved total, so every call credits coins again. A button
 * choice is passed to the optional DialogListener, and then the dialog closes.
 */
package com.lannevel.dgttpnw.jirtoeyum.dialogs;

import android.content.Intent;
import android.graphics.Color;

import com.evnolio.test.BaseGameActivity;
import com.evnolio.test.engine.Align;
import com.evnolio.test.entity.ButtonTextSprite;
import com.evnolio.test.entity.Entity;
import com.evnolio.test.entity.Sprite;
import com.evnolio.test.entity.TextSprite;
import com.evnolio.test.interfaces.EntityClickListener;
import com.evnolio.test.textures.Texture;
import com.lannevel.dgttpnw.jirtoeyum.Const;
import com.lannevel.dgttpnw.jirtoeyum.Dynamics;
import com.lannevel.dgttpnw.jirtoeyum.SoundPlayer;
import com.lannevel.dgttpnw.jirtoeyum.interfaces.DialogListener;

public class EndDialog extends BaseDialog implements EntityClickListener {

	private ButtonTextSprite buttonMenu;
	private ButtonTextSprite buttonAgain;
	private TextSprite[] scoreTexts;
	private TextSprite[] bonusTexts;
	private DialogListener listener;
	private TextSprite textScore;
	private TextSprite textCoin;

	public EndDialog(BaseGameActivity context) {
		super(context, false);
		window.setY(640f - 100f);
		Texture btx = tx("bt.png");
		Texture btxp = tx("bt_press.png");
		buttonMenu = new ButtonTextSprite(window.getWidth() / 2 - 162f, 800f, btx, btxp, 
				Dynamics.font, "MENU", 70, Color.WHITE);
		buttonMenu.setOnClickListener(this);
		buttonAgain = new ButtonTextSprite(window.getWidth() / 2 + 162f, 800f, btx, btxp, 
				Dynamics.font, "AGAIN", 70, Color.WHITE);
		buttonAgain.setOnClickListener(this);
		window.addChilds(buttonMenu, buttonAgain);
		addTouchAreas(buttonMenu, buttonAgain);
		
		scoreTexts = new TextSprite[5];
		bonusTexts = new TextSprite[5];
		// Builds five rows, 100 units apart from y 80. Each row has an icon from
		// gfx/dialogs/i.png, a hit-count text and a bonus text, matching the five slots setHits
		// fills.
		for (int i = 0; i < 5; i++) {
			int sy = 80 + i * 100;
			window.addChild(new Sprite(140f, sy, tx(i + ".png")));
			scoreTexts[i] = new TextSprite(Dynamics.font, "", 70, Color.WHITE,
					230f, sy + 5);
			scoreTexts[i].setAlign(Align.LEFT);
			window.addChild(scoreTexts[i]);
			bonusTexts[i] = new TextSprite(Dynamics.font, "", 70, 0xFFEFFF00,
					420f, sy + 5);
			bonusTexts[i].setAlign(Align.LEFT);
			window.addChild(bonusTexts[i]);
		}
		
		textScore = new TextSprite(Dynamics.font, "", 60, 0xFFD40001,
				50f, 580f);
		textScore.setStroke(1, 8, Color.WHITE);
		textScore.setAlign(Align.LEFT_TOP);
		window.addChild(new Sprite(440f, 620f,tx("money.png")));
		
		textCoin = new TextSprite(Dynamics.font, "", 60, 0xFFD40001,
				510f, 580f);
		textCoin.setStroke(1, 8, Color.WHITE);
		textCoin.setAlign(Align.LEFT_TOP);
		
		window.addChilds(textScore, textCoin);
	}

	@Override
	public void onStart(Intent intent) {
		super.onStart(intent);
	}
	
	/**
	 * Back acts like the menu button, but without the click sound.
	 */
	@Override
	public boolean onBack() {
		if (listener != null) listener.onCancelClicked();
		dismissDialogScene();
		return true;
	}

	/**
	 * The listener hears the choice before the dialog closes. Any other entity just closes the
	 * dialog.
	 */
	@Override
	public void onClick(Entity entity) {
		SoundPlayer.playClick();
		if (entity == buttonAgain) {
			if (listener != null) listener.onOkClicked();
		} else if (entity == buttonMenu) {
			if (listener != null) listener.onCancelClicked();
		}
		dismissDialogScene();
	}

	public void setListener(DialogListener listener) {
		this.listener = listener;
	}

	/**
	 * hits needs at least five entries, or indexing throws. A row's bonus is its highest tier
	 * reached: under 5 hits gives 0, 5 to 9 gives 150, 10 to 19 gives 300, and 20 or more gives
	 * 600.
	 */
	public void setHits(int[] hits, int score) {
		int totalPlus = 0;
		for (int i = 0; i < 5; i++) {
			scoreTexts[i].setText(hits[i]);
			int plus = 0;
			if (hits[i] >= 5) plus = 150;
			if (hits[i] >= 10) plus = 300;
			if (hits[i] >= 20) plus = 600;
			bonusTexts[i].setText("+" + plus);
			totalPlus += plus;
		}
		// Example: a score of 2400 with rows of 5, 12, 0, 0 and 25 hits gets bonuses of 150 + 300
		// + 600 = 1050. That gives a final 3450 and 3 coins, since integer division keeps only
		// whole thousands.
		int fscore = score + totalPlus;
		int bestScore = Dynamics.settings.getInt(Const.KEY_BEST_SCORE, 0);
		int coins = fscore / 1000;
		// The best score changes only on a strict improvement; an equal score leaves it as it is.
		if (fscore > bestScore) {
			Dynamics.settings.putInt(Const.KEY_BEST_SCORE, fscore);
		}
		textScore.setText("SCORE:  " + fscore);
		textCoin.setText(coins);
		// Coins accumulate: the amount earned is added to the stored total, which starts from 0.
		int lastCoins = Dynamics.settings.getInt(Const.KEY_COINS, 0);
		Dynamics.settings.putInt(Const.KEY_COINS, lastCoins + coins);
	}
	
}
