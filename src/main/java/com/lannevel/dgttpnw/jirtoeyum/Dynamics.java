/*
 * Holds the app-wide font and settings store as static fields. Both are null until initialize
 * runs, and App.onCreate calls it before anything else.
 */
package com.lannevel.dgttpnw.jirtoeyum;

import android.content.Context;

import com.evnolio.test.GameSettings;
import com.evnolio.test.engine.Font;

public class Dynamics {
	
	public static Font font;
	public static GameSettings settings;
	
	public static void initialize(Context context) {
		font = new Font(context, "fonts/MyriadPro-BoldCond.otf");
		settings = new GameSettings(context);
	}
	
}
