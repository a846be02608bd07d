/*
 * Main game activity. It keeps the screen on, lays a banner ad over the game view and creates an
 * 800 by 1280 engine. Scene loading shows the logo scene at once, then builds the menu and game
 * scenes on a background task. That task is held until the logo has been up for at least
 * LogoScene.DURATION, and then the menu scene starts; a failure is only logged.
 */
package com.lannevel.dgttpnw.jirtoeyum;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evnolio.test.BaseActivity;
import com.evnolio.test.BaseGameActivity;
import com.evnolio.test.engine.Engine;
import com.evnolio.test.entity.Scene;
import com.evnolio.test.views.SceneManager;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.lannevel.dgttpnw.jirtoeyum.scenes.GameScene;
import com.lannevel.dgttpnw.jirtoeyum.scenes.LogoScene;
import com.lannevel.dgttpnw.jirtoeyum.scenes.MenuScene;

import java.util.concurrent.Callable;

import qsi.android.a.a;

public class GameActivity extends BaseGameActivity {

	public int rotation;

	public AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        
        rotation = display.getRotation();
   
        adView = new AdView(this, AdSize.SMART_BANNER, getString(R.string.admob_publisher_id));
        adView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        // The frame fills the window and is added on top of the existing content, so the banner
        // draws over the game rather than beside it.
        FrameLayout frameView = new FrameLayout(this);
        frameView.addView(adView);
        addContentView(frameView, new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT));
        
        a.b(this);
	}

	@Override
	public Engine onLoadEngine() {
		return new Engine(Const.GAME_WIDTH, Const.GAME_HEIGHT);
	}

	@Override
	public void onLoadResources() {
	}

	@Override
	public Scene onLoadScene() {
		// The logo scene is loaded and started on this thread, so it is on screen while the
		// heavier scenes load in the background.
		loadScene(new LogoScene(this));
		SceneManager.getInstance().startSceneNoHistory(LogoScene.class);
		
		doAsync(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				long timestart = System.currentTimeMillis();
				// Load scenes here
				loadScene(new MenuScene(GameActivity.this));
				loadScene(new GameScene(GameActivity.this));
				
				// This pads the load to the logo's display time. For example, if loading took 800
				// ms and DURATION were 2000, the task sleeps 1200 ms. A load longer than DURATION
				// gives a negative delay, so there is no sleep.
				long delay = LogoScene.DURATION - (System.currentTimeMillis() - timestart);
				if (delay > 0) Thread.sleep(delay);
				return true;
			}
		}, new BaseActivity.Callback<Boolean>() {
			@Override
			public void onCallback(Boolean pCallbackValue) {
				// Start the menu scene
				SceneManager.getInstance().startScene(MenuScene.class, null);
			}
		}, new BaseActivity.Callback<Exception>() {
			@Override
			public void onCallback(Exception pCallbackValue) {
				Log.e("tag", "Exception", pCallbackValue);
			}
		}, true);
		return null;
	}
	
	/**
	 * Compares the display's width with its height. Equal sides give ORIENTATION_SQUARE, a display
	 * narrower than it is tall gives portrait, and anything else gives landscape; for example, 720
	 * by 1280 is portrait.
	 */
	public static int getScreenOrientation(Display display) {
		int result = 0;
		if (display.getWidth() == display.getHeight()) result = Configuration.ORIENTATION_SQUARE;
		else if (display.getWidth() < display.getHeight()) result = Configuration.ORIENTATION_PORTRAIT;
		else result = Configuration.ORIENTATION_LANDSCAPE;
		return result;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	
	/**
	 * Each call sends a new request to the banner built in onCreate, so it needs onCreate to have
	 * run first.
	 */
	public void nextAd() {
		adView.loadAd(new AdRequest());
	}
}
