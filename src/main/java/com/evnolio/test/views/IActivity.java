package com.evnolio.test.views;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Интерфейс для обработки событий активности.
 * Описывает основные методы жизненного цикла сцены.
 */
public interface IActivity {
	/**
	 * Вызывается при нажатии кнопки "Назад".
	 * @return true, если событие обработано
	 */
	boolean onBack();
	
	/**
	 * Вызывается при запуске сцены.
	 * @param intent интент с параметрами запуска
	 */
	void onStart(Intent intent);
	
	/**
	 * Вызывается при остановке сцены.
	 */
	void onStop();
	
	/**
	 * Вызывается при возобновлении сцены.
	 */
	void onResume();
	
	/**
	 * Вызывается при уничтожении сцены.
	 */
	void onDestroy();
	
	/**
	 * Вызывается при приостановке сцены.
	 */
	void onPause();
	
	/**
	 * Вызывается при нажатии на экран.
	 * @param event событие касания
	 */
	void onTouch(MotionEvent event);
	
	/**
	 * Вызывается при изменении текста в поле ввода.
	 * @param newText новый текст
	 * @param len позиция курсора
	 */
	void onEditTextChanged(String newText,int len);

	/**
	 * Вызывается при нажатии клавиши.
	 * @param keyCode код клавиши
	 * @param event событие нажатия
	 * @return true, если событие обработано
	 */
	boolean onKeyDown(int keyCode, KeyEvent event);
}
