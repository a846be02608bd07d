package com.evnolio.test.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evnolio.test.BaseGameActivity;
import com.evnolio.test.TouchHolder;
import com.evnolio.test.anime.Anime;
import com.evnolio.test.engine.Engine;
import com.evnolio.test.entity.Entity;
import com.evnolio.test.entity.ProgressorSprite;
import com.evnolio.test.entity.Scene;
import com.evnolio.test.helpers.SyncStorage;
import com.evnolio.test.helpers.Task;
import com.evnolio.test.interfaces.EntityClickListener;
import com.evnolio.test.textures.Texture;
import com.evnolio.test.textures.TextureHolder;

/**
 * Базовый класс для всех сцен в игре.
 * Предоставляет функциональность для обработки событий, управления загрузкой текстур,
 * анимацией и другими элементами сцены.
 */
public abstract class SceneView extends Scene implements IActivity, ISceneManager {
    /** Обработчик сенсорных событий */
    private TouchHolder touchManager = new TouchHolder();
    
    /**
     * Public so that the engine can iterate and advance the animations of this scene.
     */
    public SyncStorage<Anime> animes = new SyncStorage<Anime>();
    
    /** Спрайт индикатора загрузки */
    private ProgressorSprite progressor;
    
    /** Контекст игровой активности */
    public BaseGameActivity context;
    
    /**
     * Конструктор сцены.
     * @param context контекст игровой активности
     */
    public SceneView(BaseGameActivity context) {
        // Every scene is sized to the full game area fixed in Engine when it is constructed.
        super(Engine.gameWidth, Engine.gameHeight);
        this.context = context;
    }

    /**
     * Добавляет объект в обработчик касаний.
     * @param entity объект для добавления
     */
    public void addTouchArea(Entity entity)
    {
        touchManager.addTouchArea(entity);
    }

    public void addTouchAreas(Entity... entities)
    {
        touchManager.addTouchAreas(entities);
    }
    
    /**
     * Удаляет объект из обработчика касаний.
     * @param entity объект для удаления
     */
    public void removeTouchArea(Entity entity)
    {
        touchManager.removeTouchArea(entity);
    }
    
    /**
     * Освобождает текстуру по пути к файлу.
     * @param url путь к файлу текстуры
     */
    public void releaseTexture(String url)
    {
        context.releaseTexture(url);
    }

    /**
     * Освобождает текстуру по ресурсу.
     * @param id идентификатор ресурса
     */
    public void releaseTexture(int id)
    {
        context.releaseTexture(id);
    }
    
    /**
     * Добавляет анимацию в список сцены.
     * @param anime анимация для добавления
     */
    public void addAnime(Anime anime)
    {
        animes.add(anime);
    }

    public void stopAllAnimes()
    {
        // The size is read on each pass; entries may be null, and those are skipped.
        for(int i = 0; i< animes.size(); i++)
        {
            Anime anime = animes.get(i);
            if (anime !=null)
                anime.stop();
        }
    }
    
    public void addAnimes(Anime... anime)
    {
    	for(Anime item:anime)
    	{
    		addAnime(item);
    	}
    }
    
    /**
     * Добавляет задачу в список задач контекста.
     * @param task задача для добавления
     */
    public void addTask(Task task)
    {
        context.addTask(task);
    }
    
    /**
     * Возвращает обработчик касаний.
     * @return обработчик касаний
     */
    public TouchHolder getTouchManager()
    {
        return touchManager;
    }
    
    public void sendMessage(Class<? extends SceneView> scene,Message msg)
    {
        SceneManager.getInstance().sendMessage(scene, msg);  
    }
    
    public void pause() 
    {
    }
    
    public void resume() 
    {  
        // resume() maps straight to the onResume hook, while pause() is deliberately a no-op and
        // does not call onPause.
        onResume();
    }

    @Override
    public void finish()
    {
        // finish() does not close this scene itself; it asks the manager to return to the previous
        // scene on the stack.
        SceneManager.getInstance().back();
    }

    @Override
    public void startScene(Class<? extends SceneView> scene) {
        SceneManager.getInstance().startScene(scene, null);
    }

    @Override
    public void startScene(SceneView scene) {
        SceneManager.getInstance().startScene(scene, null);
    }

    @Override
    public void startScene(SceneView scene, Intent intent) {
        SceneManager.getInstance().startScene(scene, intent);
    }

    @Override
    public void startScene(Class<? extends SceneView> scene, Intent intent) {
        SceneManager.getInstance().startScene(scene, intent);
    }

    @Override
    public void startSceneNoHistory(Class<? extends SceneView> scene) {
        SceneManager.getInstance().startSceneNoHistory(scene);
    }

    @Override
    public void startSceneNoHistory(Class<? extends SceneView> scene, Intent intent) {
        SceneManager.getInstance().startSceneNoHistory(scene, intent);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume()
    {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onEditTextChanged(String newText, int counter) {
    }

    /**
     * Обрабатывает нажатия клавиш.
     * @param keyCode код клавиши
     * @param event событие клавиши
     * @return true, если событие обработано
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Home is treated the same as Back here, so both take the back path.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
        {
            return onBack();
        }
        return false;
    }
    
    public boolean onBack()
    {
        // While the progressor is visible the scene is busy. Back is still reported as handled
        // (true) but does nothing, so the key is swallowed rather than passed on.
        if (!Busy())
            finish();
        return true;
    }
    
    public void showDialogScene(Class<? extends SceneView> dialog, Intent intent) {
        SceneManager.getInstance().showDialogScene(dialog, intent);
    }

    public void showDialogScene(Class<? extends SceneView> dialog) {
        SceneManager.getInstance().showDialogScene(dialog);
    }

    public void showDialogScene(SceneView dialog, Intent intent) {
        SceneManager.getInstance().showDialogScene(dialog, intent);
    }

    public void showDialogScene(SceneView dialog) {
        showDialogScene(dialog, null);
    }

    public void dismissDialogScene() {
        SceneManager.getInstance().dismissDialogScene();
    }
    
    public void onStart(Intent intent) {
        // A subclass overriding onStart should call super so that child coordinates are recomputed
        // before the scene is shown.
        invalidateChildCoordinates();
    }
    
    public void onMessageReceive(Message msg)
    {
    	
    }
    
    /**
     * Обрабатывает событие касания экрана.
     * @param event событие касания
     */
    public void onTouch(MotionEvent event)
    {
        // Touches are dropped, not queued, while the progressor is visible.
        if (!Busy()){
            getTouchManager().onTouch(event);
        }
    }
    
    /**
     * Вспомогательный метод для обработки нажатий кнопок.
     * @param listener обработчик нажатий
     * @param buttons кнопки
     */
    public void setOnClickListeners(EntityClickListener listener, Entity... buttons)
    {
        for(Entity button: buttons)
        {
            button.setOnClickListener(listener);
        }
    }
    
    /**
     * Вспомогательный метод для создания кнопки.
     * @param listener обработчик нажатий
     * @param buttons кнопки
     */
    public void createButton(EntityClickListener listener, Entity... buttons)
    {
        for(Entity button: buttons)
        {
            // Each button is added to the scene, registered for touches and given the listener.
            // Without addTouchArea it would be drawn but never receive clicks.
            addChild(button);
            addTouchArea(button);
            button.setOnClickListener(listener);
        }
    }
    
    /**
     * Устанавливает спрайт индикатора загрузки.
     * @param progressor спрайт индикатора
     */
    public void SetProgressor(ProgressorSprite progressor)
    {
        this.progressor = progressor;
        // Calling this again adds a second child, and the previous progressor stays in the scene.
        addChild(this.progressor);
    }
    
    /**
     * Показывает индикатор загрузки.
     */
    public void ShowProgressor()
    {
        if(progressor!=null)
            progressor.show();
    }
    
    /**
     * Скрывает индикатор загрузки.
     */
    public void HideProgressor()
    {
        if(progressor!=null)
            progressor.hide();
    }

    /**
     * Проверяет, занято ли состояние сцены.
     * @return true, если состояние сцены занято
     */
    public boolean Busy()
    {
        // With no progressor set, the scene is never busy.
        return progressor != null && progressor.isVisible();
    }

    /**
     * Возвращает отладочную информацию о состоянии сцены.
     * @return строка с отладочной информацией
     */
    @Override
    public String DebugInfo()
    {
        return "Sprites: "+getTotalChildCount()+
                " Areas:"+touchManager.getCount()+
                " Textures:"+TextureHolder.getInstance().GetCount();
    }

    public Texture loadTextureNative(String url)
    {
        return context.loadTextureNative(url);
    }

    public Texture loadTextureNative(int resourceID)
    {
        return context.loadTextureNative(resourceID);
    }

    public Texture loadTextureNative(Bitmap bitmap)
    {
        return context.loadTextureNative(bitmap);
    }

    public void releaseTexture(Texture texture)
    {
        context.releaseTexture(texture);
    }

    public Bitmap loadBitmap(String url)
    {
        return context.loadBitmap(url);
    }

    public void clearTouchAreas() {
        touchManager.clear();
    }
}
