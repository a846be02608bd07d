/*
 * Shows a white splash screen whose logo starts above the top edge and drops to the vertical
 * centre with a back-out easing, while every key press and the back action are consumed. onStop
 * releases the logo texture and removes all children.
 */
package com.lannevel.dgttpnw.jirtoeyum.scenes;

import android.view.KeyEvent;

import com.evnolio.test.BaseGameActivity;
import com.evnolio.test.anime.AnimeTransitionY;
import com.evnolio.test.engine.Engine;
import com.evnolio.test.entity.Sprite;
import com.evnolio.test.modifiers.easy.EasyBackOut;
import com.evnolio.test.views.SceneView;

public class LogoScene extends SceneView {

    public static final long DURATION = 3000;
    private static final int TIME_TRANSLATE = 600;

    private Sprite logo;
    public LogoScene(BaseGameActivity context) {
        super(context);
        setBackgroundColor(0xffffffff);

        // add logo
        logo = new Sprite(getWidth()/2.0f, -200, loadTextureNative("gfx/logo.png"));
        // The check avoids dividing by zero; otherwise the logo's width is scaled by the Y/X
        // sprite ratio.
        if(Engine.spriteRatioX != 0) {
            logo.setScaleX(Engine.spriteRatioY / Engine.spriteRatioX);
        }
        addChilds(logo);

        // add logo anime
        AnimeTransitionY transit = new AnimeTransitionY(logo, getHeight()/2.0f - logo.getY(), TIME_TRANSLATE);
        transit.setEasy(EasyBackOut.getInstance());
        transit.setDelay(300);
        addAnime(transit);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // consume all keys
        return true;
    }

    @Override
    public boolean onBack() {
        // prevent back
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        logo.releaseTexture();
        removeChilds();
    }
}
