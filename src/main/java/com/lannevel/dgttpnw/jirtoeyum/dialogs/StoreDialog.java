/*
 * Builds an upgrade store with five rows, each showing an item icon, a level button and the coin
 * cost of that item's next level, plus the coin balance and a back button. Values live in
 * Dynamics.settings: coins under KEY_COINS and each item's level under KEY_UP plus its index.
 * refresh copies them into the widgets when the dialog starts and after each purchase. onClick
 * spends coins and raises a level when the balance covers the cost.
 */
package com.lannevel.dgttpnw.jirtoeyum.dialogs;

import android.content.Intent;
import android.graphics.Color;

import com.evnolio.test.BaseGameActivity;
import com.evnolio.test.engine.Align;
import com.evnolio.test.engine.Font;
import com.evnolio.test.entity.ButtonTextSprite;
import com.evnolio.test.entity.Entity;
import com.evnolio.test.entity.Sprite;
import com.evnolio.test.entity.TextSprite;
import com.evnolio.test.interfaces.EntityClickListener;
import com.evnolio.test.textures.Texture;
import com.lannevel.dgttpnw.jirtoeyum.Const;
import com.lannevel.dgttpnw.jirtoeyum.Dynamics;
import com.lannevel.dgttpnw.jirtoeyum.R;
import com.lannevel.dgttpnw.jirtoeyum.SoundPlayer;

public class StoreDialog extends BaseDialog implements EntityClickListener {

	private Texture btx, btxp;
	private ButtonTextSprite btBack;
	private TextSprite textTitle;
	/**
	 * Cached balance from the last refresh; onClick compares costs against it.
	 */
	private int coins;
	private ButtonTextSprite[] btUps;
	private TextSprite[] textsCost;
	/**
	 * Each row must hold at least four entries, because refresh and onClick read cost[id][level] for
	 * levels 0 to 3.
	 */
	int[][] cost = {
			{35, 70, 120, 200},
			{35, 70, 120, 200},
			{35, 70, 120, 200},
			{50, 100, 200, 300},
			{50, 100, 200, 300}
	};
	private TextSprite textMoney;

	public StoreDialog(BaseGameActivity context) {
		super(context, false);
		
		Font f = Dynamics.font;
		
		float x = window.getWidth() / 2;
		textTitle = new TextSprite(f, context.getString(R.string.m_store), 100, Color.WHITE, x, -50);
		
		btx = tx("bt.png");
		btxp = tx("bt_press.png");
		
		btUps = new ButtonTextSprite[5];
		textsCost = new TextSprite[5];
		// Row y runs 100, 205, 310, 415, 520 for indexes 0 to 4.
		int sy = 0;
		for (int i = 0; i < 5; i++) {
			sy = i * 105 + 100;
			window.addChild(new Sprite(80, sy, tx("fruits/"+i+".png")));
			btUps[i] = new ButtonTextSprite(140, sy, tx("up.png"), tx("up-press.png"), f, "Level", 60, Color.WHITE);
			btUps[i].setAlign(Align.LEFT);
			btUps[i].setTextXOffset(-40);
			// The row index becomes the entity id, which onClick uses to find the item's settings
			// key and cost row.
			btUps[i].setId(i);
			btUps[i].setOnClickListener(this);
			addTouchArea(btUps[i]);
			textsCost[i] = new TextSprite(f, "", 60, Color.WHITE, 535, sy+3);
			textsCost[i].setAlign(Align.LEFT);
			window.addChilds(btUps[i], textsCost[i]);
			window.addChild(new Sprite(505,sy, tx("coin.png")));
		}
		// After the loop sy is 520, so the money row sits at 640.
		sy += 120;
		window.addChild(new TextSprite(f, "MONEY:", 60, Color.WHITE, 250, sy));
		window.addChild(new Sprite(400, sy-4, tx("coin.png")));
		textMoney = new TextSprite(f, "35", 60, Color.WHITE, 460, sy);
		textMoney.setAlign(Align.LEFT);
		window.addChild(textMoney);
		
		btBack = new ButtonTextSprite(x, 820, btx, btxp, Dynamics.font, context.getString(R.string.m_back), 80, Color.WHITE);
		btBack.setOnClickListener(this);
		window.addChilds(textTitle, btBack);
		addTouchAreas(btBack);
	}
	
	@Override
	public void onStart(Intent intent) {
		super.onStart(intent);
		refresh();
	}
	
	private void refresh() {
		coins = Dynamics.settings.getInt(Const.KEY_COINS, 0);
		for (int i = 0; i < 5; i++) {
			// The saved level doubles as the column index into cost for the next purchase.
			int level = Dynamics.settings.getInt(Const.KEY_UP + i, 0);
			if (level < 4) {
				btUps[i].setText("Level " + (level+1));
				textsCost[i].setText(cost[i][level]);
				// Half alpha marks levels the balance can't pay for yet, e.g. 60 coins against a
				// cost of 70.
				btUps[i].setAlpha(coins>=cost[i][level] ? 1 : 0.5f);
			} else {
				// At level 4 the label reads "Level 5", the button is disabled and the cost text
				// is hidden.
				btUps[i].setText("Level " + (level+1));
				btUps[i].setEnabled(false);
				btUps[i].setAlpha(1);
				textsCost[i].setVisible(false);
			}
		}
		textMoney.setText(coins);
	}

	@Override
	public boolean onBack() {
		dismissDialogScene();
		return true;
	}

	@Override
	public void onClick(Entity entity) {
		SoundPlayer.playClick();
		if (entity == btBack) {
			dismissDialogScene();
		} else {
			int id = entity.getId();
			// Level is read again from settings rather than from the widgets.
			int level = Dynamics.settings.getInt(Const.KEY_UP + id, 0);
			// With 80 coins and item 0 at level 1, cost is 70: 10 coins and level 2 are stored,
			// and refresh then shows "Level 3" with cost 120 at half alpha.
			if (coins >= cost[id][level]) {
				Dynamics.settings.putInt(Const.KEY_COINS, coins - cost[id][level]);
				Dynamics.settings.putInt(Const.KEY_UP + id, level + 1);
				refresh();
			}
		}
	}
	
}
