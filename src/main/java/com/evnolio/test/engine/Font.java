package com.evnolio.test.engine;

import android.content.Context;
import android.graphics.Typeface;

//класс для управления шрифтом
public class Font {
	public Typeface typeface;

	public Font(Context context, String assetPath) {
		try {
			// If the asset is missing or unreadable, the font is left with a null typeface.
			typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
		} catch (RuntimeException e) {
			//шрифт не загрузился - typeface остается null
		}
	}

}
