/*
 * Sets up the app before any activity: it creates the shared font and settings, copies the saved
 * sound and music switches into the sound engine, and loads the effects and two music tracks. On
 * terminate it releases the engine.
 */
package com.lannevel.dgttpnw.jirtoeyum;

import android.app.Application;

import com.evnolio.test.audio.SoundEngine;

public class App extends Application {
	
	@Override
	public void onCreate() {
		// This must run first, because the next two lines read Dynamics.settings, which stays null
		// until this call.
		Dynamics.initialize(this);
		SoundEngine.soundEnabled = Dynamics.settings.getBoolean(Const.KEY_SOUND, true);
		SoundEngine.musicEnabled = Dynamics.settings.getBoolean(Const.KEY_MUSIC, true);
		SoundEngine.getInstance().initialize(getApplicationContext(), SoundPlayer.SFX, 1f);
		SoundEngine.getInstance().initializeMusics(getApplicationContext(), new int[] {R.raw.game, R.raw.menu}, 1f);
		super.onCreate();
	}
	
	@Override
	public void onTerminate() {
		SoundEngine.getInstance().release();
		super.onTerminate();
	}

}
