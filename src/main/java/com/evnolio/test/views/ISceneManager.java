package com.evnolio.test.views;

import android.content.Intent;

/**
 * Интерфейс для управления сценами.
 * Предоставляет методы для навигации между сценами и диалоговыми окнами.
 */
public interface ISceneManager {
	
	/** Приостанавливает текущую сцену */
	public void pause();

	/** Возобновляет текущую сцену */
	public void resume();

	/** Завершает текущую сцену */
	public void finish();

	/** Запускает новую сцену */
	public void startScene(Class<? extends SceneView> scene);
	/**
	 * Passing an instance starts that object directly, even if it was never registered with the
	 * manager.
	 */
	public void startScene(SceneView scene);
	public void startScene(SceneView scene, Intent intent);
	public void startScene(Class<? extends SceneView> scene, Intent intent);

	/** Запускает сцену без добавления в историю */
	public void startSceneNoHistory(Class<? extends SceneView> scene);
	/**
	 * The scene is shown without being pushed onto the history stack, so going back skips it.
	 */
	public void startSceneNoHistory(Class<? extends SceneView> scene, Intent intent);

	/** Управление диалоговыми окнами */
	public void showDialogScene(Class<? extends SceneView> scene, Intent intent);
	public void showDialogScene(Class<? extends SceneView> scene);
	/**
	 * A dialog is shown over the current scene and receives input first until it is dismissed;
	 * only one is tracked at a time.
	 */
	public void showDialogScene(SceneView scene, Intent intent);
	public void showDialogScene(SceneView scene);
	public void dismissDialogScene();
}
