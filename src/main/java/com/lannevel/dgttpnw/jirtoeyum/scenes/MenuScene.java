/*
 * Builds the main menu scene: a background, five text buttons, a sound toggle and a best-score
 * label. It also builds four dialogs once in the constructor and reuses them. Button clicks arrive
 * in onClick, which either starts GameScene or shows one of the dialogs. onResume starts the menu
 * music, shows the activity's ad view and refreshes the best score. onPause and openGameScene hide
 * the ad view. The sound toggle writes its state to SoundEngine.soundEnabled and to the stored
 * settings.
 */
package com.lannevel.dgttpnw.jirtoeyum.scenes;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.evnolio.test.BaseGameActivity;
import com.evnolio.test.audio.SoundEngine;
import com.evnolio.test.engine.Align;
import com.evnolio.test.engine.Font;
import com.evnolio.test.entity.ButtonTextSprite;
import com.evnolio.test.entity.CheckBoxSprite;
import com.evnolio.test.entity.Entity;
import com.evnolio.test.entity.Sprite;
import com.evnolio.test.entity.TextSprite;
import com.evnolio.test.interfaces.CheckedChangedListener;
import com.evnolio.test.interfaces.EntityClickListener;
import com.evnolio.test.textures.Texture;
import com.evnolio.test.views.SceneView;
import com.lannevel.dgttpnw.jirtoeyum.Const;
import com.lannevel.dgttpnw.jirtoeyum.Dynamics;
import com.lannevel.dgttpnw.jirtoeyum.GameActivity;
import com.lannevel.dgttpnw.jirtoeyum.R;
import com.lannevel.dgttpnw.jirtoeyum.SoundPlayer;
import com.lannevel.dgttpnw.jirtoeyum.dialogs.HtpDialog;
import com.lannevel.dgttpnw.jirtoeyum.dialogs.RateDialog;
import com.lannevel.dgttpnw.jirtoeyum.dialogs.SettingsDialog;
import com.lannevel.dgttpnw.jirtoeyum.dialogs.StoreDialog;

public class MenuScene extends SceneView implements CheckedChangedListener, EntityClickListener {

    private ButtonTextSprite buttonPlay;

    private ButtonTextSprite buttonStore;
    private ButtonTextSprite buttonAchs;
    private ButtonTextSprite buttonSettings;
    private ButtonTextSprite buttonHowtoPlay;
    private CheckBoxSprite cbSound;
    private TextSprite textScore;

    /**
     * The dialogs are made once here and shown again with showDialogScene on every click or back
     * press.
     */
    private RateDialog rateDialog;
    private SettingsDialog settingsDialog;
    private StoreDialog storeDialog;
    private HtpDialog htpDialog;

    public MenuScene(BaseGameActivity context) {
        super(context);
        addChild(new Sprite(400, 640, tx("menu.jpg")));
        Font font = Dynamics.font;
        int textSize = 100;
        int textColor = Color.WHITE;
        // sy is advanced by dy before each button, so buttons land at y 400, 550, 700, 850 and
        // 1000.
        int sy = 250;
        int dy = 150;
        Texture bt = tx("button.png");
        Texture btp = tx("button-press.png");
        buttonPlay = new ButtonTextSprite(400, sy += dy, bt, btp, font, context.getString(R.string.m_play), textSize, textColor);
        buttonStore = new ButtonTextSprite(400, sy += dy, bt, btp, font, context.getString(R.string.m_store), textSize, textColor);
        buttonAchs = new ButtonTextSprite(400, sy += dy, bt, btp, font, context.getString(R.string.m_achievements), textSize, textColor);
        buttonSettings = new ButtonTextSprite(400, sy += dy, bt, btp, font, context.getString(R.string.m_settings), textSize, textColor);
        buttonHowtoPlay = new ButtonTextSprite(400, sy += dy, bt, btp, font, context.getString(R.string.m_howtoplay), textSize, textColor);
        // Achievements stays disabled and half transparent; a disabled touch area takes no touch,
        // so its click never reaches onClick.
        buttonAchs.setEnabled(false);
        buttonAchs.setAlpha(0.5f);
        // Each button is added as a child and as a touch area, with this scene as its click
        // listener. All five get the same 0.9 scale and a text offset of 6.
        formatButton(this, buttonPlay, buttonAchs, buttonStore, buttonSettings, buttonHowtoPlay);

        // The listener is this scene. The checked state is not set here; onResume copies it from
        // SoundEngine.soundEnabled.
        cbSound = new CheckBoxSprite(780, 10, tx("sound-off.png"), tx("sound-on.png"));
        cbSound.setOnCheckedChangedListener(this);
        cbSound.setAlign(Align.RIGHT_TOP);

        // Starts empty; onResume fills in the stored best score each time the menu resumes.
        textScore = new TextSprite(font, "", 70, Color.WHITE, 400, 150);
        addChild(textScore);

        rateDialog = new RateDialog(context);
        settingsDialog = new SettingsDialog(context);
        storeDialog = new StoreDialog(context);
        htpDialog = new HtpDialog(context);
    }

    private void formatButton(EntityClickListener listener, ButtonTextSprite... entities) {
        for (ButtonTextSprite entity : entities) {
            addChild(entity);
            addTouchArea(entity);
            entity.setScale(0.9f);
            entity.setTextYOffset(6);
            entity.setOnClickListener(listener);
        }
    }

    @Override
    public void onStart(Intent data) {
        // Sound resumes only if the global flag written by onCheckedChanged is on.
        if (SoundEngine.soundEnabled)
            SoundEngine.getInstance().play();
        super.onStart(data);
    }

    public Texture tx(String str) {
        // Every path is relative to the gfx folder, so tx("menu.jpg") loads gfx/menu.jpg.
        return loadTextureNative("gfx/" + str);
    }

    @Override
    public boolean onBack() {
        // Back shows the rate dialog until KEY_RATE_CANCELLED is stored as true (default false).
        // After that, back ends the process with System.exit(1). Returning true marks the back
        // press as handled either way.
        if (!Dynamics.settings.getBoolean(Const.KEY_RATE_CANCELLED, false))
            showDialogScene(rateDialog);
        else
            System.exit(1);
        return true;
    }

    @Override
    public void onClick(Entity entity) {
        // The click sound plays before dispatch; the disabled achievements button never gets here.
        SoundPlayer.playClick();
        if (entity == buttonPlay)
            openGameScene();
        else if (entity == buttonAchs) {
            // achievements button is disabled
        } else if (entity == buttonStore)
            showDialogScene(storeDialog);
        else if (entity == buttonSettings)
            showDialogScene(settingsDialog);
        else if (entity == buttonHowtoPlay)
            showDialogScene(htpDialog);
    }

    private void openGameScene() {
        ((GameActivity) context).adView.setVisibility(View.GONE);
        startScene(GameScene.class);
    }

    @Override
    public void onResume() {
        cbSound.setChecked(SoundEngine.soundEnabled);
        SoundEngine.getInstance().play(R.raw.menu);
        ((GameActivity) context).nextAd();
        ((GameActivity) context).adView.setVisibility(View.VISIBLE);
        // Reads the stored best score with 0 as the default, so with no saved score the label
        // reads "BEST SCORE: 0".
        textScore.setText("BEST SCORE: " + Dynamics.settings.getInt(Const.KEY_BEST_SCORE, 0));
        super.onResume();
    }

    @Override
    public void onPause() {
        ((GameActivity) context).adView.setVisibility(View.GONE);
        SoundEngine.getInstance().pause();
        super.onPause();
    }

    @Override
    public void onCheckedChanged(Entity entity, boolean isChecked) {
        // Updates the in-memory flag and saves it under KEY_SOUND. It then starts the menu music
        // or pauses playback to match. The click sound plays last.
        SoundEngine.soundEnabled = isChecked;
        Dynamics.settings.putBoolean(Const.KEY_SOUND, isChecked);
        if (isChecked)
            SoundEngine.getInstance().play(R.raw.menu);
        else
            SoundEngine.getInstance().pause();
        SoundPlayer.playClick();
    }


}
