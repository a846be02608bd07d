/*
 * Keeps loaded SceneView instances in a map keyed by simple class name, plus a stack recording the
 * order scenes were shown. Starting a scene looks it up (or takes the given instance), pushes it,
 * calls onStart and onResume, hands it to the activity, and only then stops the previous scene.
 * back() pops entries and resumes the scene below, finishing the activity when the stack runs out.
 * Touch, text and key input go to the shown dialog scene if there is one, otherwise to the current
 * scene. initialize must run before any navigation, because every transition calls the activity.
 */
package com.evnolio.test.views;

import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evnolio.test.BaseGameActivity;

import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Stack;

/**
 * Менеджер сцен. Управляет жизненным циклом, переходами и состоянием сцен.
 * Реализует паттерн Singleton для глобального доступа.
 */
public class SceneManager {
    /** Карта всех доступных сцен */
    private HashMap<String, SceneView> container = new HashMap<String, SceneView>();
    /** Стек активных сцен */
    private Stack<SceneView> scenes = new Stack<SceneView>();
    
    /** Текущая сцена */
    private SceneView currentScene;
    /** Игровая активность */
    private BaseGameActivity activity;
    /** Текущее диалоговое окно */
    private SceneView currentDialogScene;
    
    /** Экземпляр Singleton */
    private static SceneManager instance;
    
    public void initialize(BaseGameActivity activity)
    {
        this.activity = activity;
    }
    
    public void loadScene(SceneView scene)
    {
    	scene.invalidateChildCoordinates();
        // The key is the simple class name, so loading a second instance of the same class
        // replaces the first, and same-named classes from different packages share one slot.
        container.put(scene.getClass().getSimpleName(), scene);
    }
    
    public void unloadScene(Class<? extends SceneView> scene)
    {
    	SceneView s = container.get(scene.getSimpleName());
    	if (s!=null)
    		s.recycle();
        if (scene!=null)
        	container.remove(scene.getSimpleName());
    }
    
    public void unloadScene(SceneView scene)
    {
        scene.recycle();
        container.remove(scene.getClass().getSimpleName());
    }
    
    /**
     * Возвращает экземпляр Singleton для доступа к сценам.
     * @return экземпляр SceneManager
     */
    public static SceneManager getInstance()
    {
        // Created lazily on the first call and kept for the life of the process; there is no
        // locking around creation.
        if (instance == null)
            instance = new SceneManager();
        return instance;
    }

    /**
     * Возвращается к предыдущей сцене (метод "Назад").
     * Если стек сцен пуст, закрывает активность.
     */
    public void back()
    {
    	try 
    	{
	        if(!scenes.empty())
	        {
	        	// With stack [A, B] and B on screen, B is popped here, A is popped next and
	        	// resumeScene(A) pushes it back, leaving [A]. With stack [B] alone, the second pop
	        	// throws and the catch finishes the activity.
	        	if((scenes.lastElement()==activity.getScene()))
	        		scenes.pop();
	        	SceneView scene = scenes.pop();
		        if (scene!=null)
		        resumeScene(scene.getClass());
		    }
    	}
    	catch (EmptyStackException e) 
    	{
    		activity.finish();
		}
    }
    
    public void onTouch(MotionEvent event)
    {
        if (currentDialogScene!=null)
            currentDialogScene.onTouch(event);
        else if (currentScene!=null)
            currentScene.onTouch(event);
    }
    
    public void onEditTextChanged(String newText,int counter)
    {
        if (currentDialogScene!=null)
            currentDialogScene.onEditTextChanged(newText,counter);
        else if (currentScene!=null)
            currentScene.onEditTextChanged(newText,counter);
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A shown dialog returns its own result, even false, so the key never falls through to the
        // scene underneath.
        if (currentDialogScene!=null) {
            return currentDialogScene.onKeyDown(keyCode, event);
        }
        if (currentScene!=null)
            return currentScene.onKeyDown(keyCode, event);
        return false;
    }
    
    public void resumeScene(Class<? extends SceneView> scene)
    {
        // Unlike startScene, this calls onResume without onStart or invalidateChildCoordinates, so
        // the scene keeps its state from its last visit; the lookup must succeed, since s is used
        // without a null check.
        SceneView s = container.get(scene.getSimpleName());
        SceneView lastScene = currentScene;
        scenes.push(s);
        s.onResume();
        activity.setScene(s);
        currentScene = s;
        if (lastScene!=null)
            lastScene.onStop();
        checkCustomerService();
    }
    
    public void startScene(Class<? extends SceneView> scene, Intent intent)
    {
    	SceneView s = container.get(scene.getSimpleName());
    	
        // Starting the scene that is already current, or a class that was never loaded, does
        // nothing and adds no stack entry.
        if (s==null || s==currentScene)
            return;
        
    	// The entry is pushed before the previous scene is captured, and lastScene.onStop runs
    	// last so the old scene is stopped only after the activity already shows the new one.
    	scenes.push(s);
    	
        SceneView lastScene = currentScene;
        
        if (s != null) {
            s.invalidateChildCoordinates();
            s.onStart(intent);
            s.onResume();
            activity.setScene(s);
            currentScene = s;
        }
        if (lastScene!=null)
            lastScene.onStop();
        checkCustomerService();
    }

    public void startScene(SceneView s, Intent intent)
    {
        // This overload never consults the container, so the instance does not need to have been
        // loaded first.
        if (s==currentScene)
            return;

        scenes.push(s);

        SceneView lastScene = currentScene;

        if (s != null) {
            s.invalidateChildCoordinates();
            s.onStart(intent);
            s.onResume();
            activity.setScene(s);
            currentScene = s;
        }
        if (lastScene!=null)
            lastScene.onStop();
        checkCustomerService();
    }
    
    public void startSceneNoHistory(Class<? extends SceneView> scene)
    {
        startSceneNoHistory(scene, null);
    }

    public void startSceneNoHistory(Class<? extends SceneView> scene, Intent intent)
    {
    	// No stack entry is pushed here, so the history stays as it was before this scene was
    	// shown.
    	SceneView s = container.get(scene.getSimpleName());
    	if(s==null || s==currentScene) return;
        SceneView lastScene = currentScene;
        s.invalidateChildCoordinates();
        s.onStart(intent);
        s.onResume();
        activity.setScene(s);
        currentScene = s;
        checkCustomerService();
        if (lastScene!=null)
            lastScene.onStop();
    }
    
    public void pause() 
    {
        if (currentScene!=null)
            currentScene.onPause();
    }
    
    public void resume() 
    {  
        if (currentScene!=null)
            currentScene.onResume();
    }
    
    public void  dismissDialogScene()
    {
		activity.dismissDialog();
		// Only one dialog reference is kept; showing another dialog simply overwrites it without
		// dismissing the first.
		currentDialogScene = null;
    }
    
    public void showDialogScene(Class<? extends SceneView> scene)
    {
    	showDialogScene(scene, null);
    }
    
    public void showDialogScene(Class<? extends SceneView> scene, Intent intent)
    {
    	SceneView dialog = container.get(scene.getSimpleName());
    	// Dialogs are not pushed onto the scene stack, so back() never navigates to them.
    	if(dialog==null)return;
        {
            dialog.onStart(intent);
            activity.showDialog(dialog);
            currentDialogScene = dialog;
        }
    }
    
    public void showDialogScene(SceneView dialog)
    {
    	showDialogScene(dialog, null);
    }
    
    public void showDialogScene(SceneView dialog, Intent intent)
    {
        if (dialog!=null)
        {
            dialog.onStart(intent);
            activity.showDialog(dialog);
            currentDialogScene = dialog;
        }
    }
    
    public SceneView getScene(Class<? extends SceneView> scene)
    {
    	return container.get(scene.getSimpleName());
    }
    
    public SceneView getCurrentScene()
    {
    	return currentScene;
    }
    
    public void checkCustomerService()
    {
    }
    
    public void  sendMessage(Class<? extends SceneView> scene,Message msg)
    {
        SceneView s = container.get(scene.getSimpleName());
        if(s!=null) 
        {
            // Delivered whether or not the target scene is currently shown, as long as it is
            // loaded.
            s.onMessageReceive(msg);
        }  
    }
    
    public void invalidate()
    {
    	// Only scenes on the history stack are refreshed, not every loaded scene or the dialog.
    	for(SceneView item:scenes)
    	{
    		item.invalidateChildCoordinates();
    	}
    }
    
    public void keyboardOnBack()
    {
        if (currentDialogScene!=null)
            currentDialogScene.onBack();
        else
            getCurrentScene().onBack();
    }
}
