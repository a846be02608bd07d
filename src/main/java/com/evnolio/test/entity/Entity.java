package com.evnolio.test.entity;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.evnolio.test.TouchHolder;
import com.evnolio.test.engine.Align;
import com.evnolio.test.engine.Engine;
import com.evnolio.test.entity.interfaces.IChildable;
import com.evnolio.test.entity.interfaces.IDrawable;
import com.evnolio.test.entity.interfaces.IModified;
import com.evnolio.test.entity.interfaces.ITouchable;
import com.evnolio.test.helpers.SyncStorage;
import com.evnolio.test.interfaces.EntityClickListener;
import com.evnolio.test.modifiers.BaseModifier;

import javax.microedition.khronos.opengles.GL10;

/**
 * This is the base scene node. It holds the position, scale, alpha and alignment, a child list
 * drawn in order, modifiers, and optional touch registration.
 */
public abstract class Entity implements IChildable, IDrawable, IModified, ITouchable {

	protected volatile float x, y,                    /* Положение на сцене */
	                         width, height;           /* Ширина и высота */
	private volatile float   drawX, drawY;            /* Позиция отрисовки с учётом коэффициента экрана */
	public volatile float    velocityX, velocityY, velocityZ;

	protected volatile float angle, alpha = 1.0f, alphaDraw = 1.0f,

	/** Масштаб */
	                         scaleX = 1.0f, scaleY = 1.0f,     // Текущий масштаб

		                     pivotX = 0.5f, pivotY = 0.5f;     // Опорная точка внутри объекта, в долях от размера. Пример - 0.5: точка посредине

	/** Родительский и дочерние спрайты */
	public Entity parent;                 // Родительский спрайт
	protected SyncStorage<Entity> childs = new SyncStorage<Entity>();

	private SyncStorage<BaseModifier> modifiers = new SyncStorage<BaseModifier>();

	protected volatile boolean
		/* Если видимость выключена - отрисовки не будет */
		visible = true,
		/* Если есть контактная область, ей нужно разрешить/запретить реагировать на нажатия */
		enabled = true,
		/* Применяются ли модификаторы к спрайту и его дочерним спрайтам */
	    modifable = false;

	private Object tag;                 // Переменная - тег
	private int id;                 // Идентификатор

	private EntityClickListener clickListener;
	private Align align = Align.CENTER;

	protected int shadowDx = 2,         // Смещение для тени
				   shadowDy = 2,
			       shadowRadius = 2;    // Радиус тени



    protected Entity(){
        super();
    }

	public void addChild(Entity entity){
		entity.parent = this;
		childs.add(entity);
    }

	public void addChilds(Entity... entities){
		for (Entity entity : entities){
			entity.parent = this;
			childs.add(entity);
		}
	}

	public Entity getChild(int pos) {
		return childs.get(pos);
	}

    public Entity getChildById(int id) {
        // Only direct children are searched, and the first match wins. When nothing matches, the
        // result is null.
        for(int i = 0; i < childs.size(); i++){
            Entity child = childs.get(i);
            if(child != null && child.getId() == id){
                return child;
            }
        }
        return null;
    }

	public void removeChild(Entity entity){
		// The whole subtree is removed and its touch areas are dropped before the entity leaves
		// this list.
		entity.removeChilds();
		if(entity.isTouchable()){
			// An entity with a touch holder is removed from it, so touches no longer reach it.
			entity.touchHolder.removeTouchArea(entity);
		}
		childs.remove(entity);
	}

	@Deprecated
	public void releaseChild(Entity entity){
	    removeChild(entity);
	}

	public void removeChilds(){
        if(!childs.isEmpty()){
            while(!childs.isEmpty()){
                // Always take index 0 until the list is empty. Each grandchild is cleared first
                // and its touch area is unregistered, so nothing stays hit-testable.
                Entity child = childs.get(0);
                if(child != null){
                    child.removeChilds();
                    if(child.isTouchable()){
                        child.touchHolder.removeTouchArea(child);
                    }
                    childs.remove(child);
                }
            }
        }
    }

	@Deprecated
	public void releaseChilds(){
	    removeChilds();
	}

	/**
	 * Удалить спрайт из родительского, если он есть
	 */
	public void destroy(){
		if(parent != null){
			parent.removeChild(this);
		}
	}

	public void setTag(Object o) {
		tag = o;
	}

	public Object getTag() {
		return tag;
	}

    /**
     * Обработка события касания. По умолчанию событие не обрабатывается.
     */
    public boolean onMotionEvent(MotionEvent e, float x, float y) {
    	return false;
    }
	
    /**
     * Функция реакции на событие "нажатие мыши (пальца)"
     */
	@Override
	public void onTouchDown(float x, float y){};
	
    /**
     * Функция реакции на событие "конец нажатия мыши (пальца)"
     */
	@Override
	public void onTouchUp(float x, float y){};
	
    /**
     * Функция реакции на событие "перемещение мыши (пальца)"
     */
	@Override
    public void onTouchMove(float x, float y) {};

	/**
	 * Функция реакции на событие "мышь (палец) вышел из контактной области спрайта"
	 *  */
	@Override
    public void onTouchLeave(float x, float y){};

	/**
	 * Функция реакции на событие "мышь (палец) вошел в контактную область спрайта"
	 *  */
	@Override
    public void onTouchEnter(float x, float y){};

	public void setOnClickListener(EntityClickListener clickListener){
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(){
		if(clickListener != null){
			clickListener.onClick(this);
		}
	}

	public Entity setAlign(Align align){
		this.align = align;
		invalidateChildCoordinates();
		return this;
	}

	private boolean invalidationChildEnabled = true;
	public void setInvalidationChildEnabled(boolean enabled){
		this.invalidationChildEnabled = enabled;
	}
	
	/**
	 * Устанавливает координаты спрайта
	 */
	public void setXY(float x, float y){
		this.x = x;
		this.y = y;
		invalidateChildCoordinates();
	}
	
	/**
	 * Установка позиции спрайта
	 */
	public void setX(float x){
		this.x = x;
		invalidateChildCoordinates();
	}
	
	/**
	 * Установить спрайту новый Y
	 */
	public void setY(float y){
		this.y = y;
		invalidateChildCoordinates();
	}	

  	/**
  	 * Устанавливает спрайту прозрачность
  	 */
  	public Entity setAlpha(float a){
        // Alpha is clamped to the range 0..1.
        if(a < 0) a = 0;
  		alpha = a > 1 ? 1 : a;
  		return this;
  	}

    /**
     * Получить прозрачность
     */
    public float getAlpha(){
        return alpha;
    }
	
	/**
	 * Устанавливает вращение спрайта
	 */
	public Entity setRotation(float a){
		angle = a;
		return this;
	}	
	
	/**
	 * Устанавливает спрайту видимость. Возвращает спрайт
	 */
	public Entity setVisible(boolean v){
		visible = v;
		return this;
	}
	
	private float unscaledWidth, unscaledHeight;

	/**
	 * Устанавливает масштаб спрайта по X и Y
	 */
	public void setScaleXY(float x, float y){
		// Dividing by the old scale recovers the unscaled size. For example, width 40 at scale 2
		// set to scale 3 becomes 60. While a scale is zero, the size last recovered is used.
		if(scaleX != 0) unscaledWidth = width / scaleX;
		if(scaleY != 0) unscaledHeight = height / scaleY;
		width = unscaledWidth * x;
		height = unscaledHeight * y;
		scaleX = x;
		scaleY = y;
		invalidateChildCoordinates();
	}
	
	/**
	 * Устанавливает масштаб спрайта по X и возвращает спрайт для быстрой настройки
	 */
	public Entity setScaleX(float x){
		if(scaleX != 0) unscaledWidth = width / scaleX;
		width = unscaledWidth * x;
		scaleX = x;
		invalidateChildCoordinates();
		return this;
	}
	
	/**
	 * Устанавливает масштаб спрайта по Y и возвращает спрайт для быстрой настройки
	 */
	public Entity setScaleY(float y){
		if(scaleY != 0) unscaledHeight = height / scaleY;
		height = unscaledHeight * y;
		scaleY = y;
		invalidateChildCoordinates();
		return this;
	}
	
	/**
	 * Устанавливает спрайту масштаб по x и y
	 */
	public Entity setScale(float x, float y){
		setScaleXY(x,y);
		return this;
	}
	
	/**
	 * Устанавливает спрайту одинаковый масштаб по x и y
	 */
	public Entity setScale(float s){
		setScaleXY(s,s);
		return this;
	}
	
	public void invalidateCoordinates(){
		// drawX and drawY are in screen pixels: the aligned top-left corner times
		// Engine.spriteRatio. The width already includes this entity's own scale.
		switch(align){
		case LEFT_TOP:
			setDrawX(x * Engine.spriteRatioX);
			setDrawY(y * Engine.spriteRatioY);
    		break;

    	case TOP:
    		setDrawX((x - width/2) * Engine.spriteRatioX);
    		setDrawY(y * Engine.spriteRatioY);    		
    		break;

    	case RIGHT_TOP:    		
    		setDrawX((x - width) * Engine.spriteRatioX);
    		setDrawY(y * Engine.spriteRatioY);
    		break;

    	case LEFT:
    		setDrawX(x * Engine.spriteRatioX);
    		setDrawY((y - height/2) * Engine.spriteRatioY);
    		break;

    	case CENTER:
    		setDrawX((x - width/2) * Engine.spriteRatioX);
    		setDrawY((y - height/2) * Engine.spriteRatioY);
    		break;

    	case RIGHT:
    		setDrawX((x - width) * Engine.spriteRatioX);
    		setDrawY((y - height/2) * Engine.spriteRatioY);
    		break;

    	case LEFT_BOTTOM:
    		setDrawX(x * Engine.spriteRatioX);
    		setDrawY((y - height) * Engine.spriteRatioY);
    		break;

    	case BOTTOM:
    		setDrawX((x - width/2) * Engine.spriteRatioX);
    		setDrawY((y - height) * Engine.spriteRatioY);
    		break;

    	case RIGHT_BOTTOM:
    		setDrawX((x - width) * Engine.spriteRatioX);
    		setDrawY((y - height) * Engine.spriteRatioY);
    		break;
		}
		
		// rect holds the aligned box in scene units, recovered by dividing the pixel position back
		// by the ratio. For example, with CENTER, x = 100 and width 40 give rect.left = 80 and
		// rect.right = 120.
		rect.left = getDrawX()/Engine.spriteRatioX;
		rect.top = getDrawY()/Engine.spriteRatioY;
		rect.right = getDrawX()/Engine.spriteRatioX + width;
		rect.bottom = getDrawY()/Engine.spriteRatioY + height;
		
		calcScreenRect();
	}
	
	/**
	 * Пересчитать координаты всех дочерних спрайтов
	 */
	public void invalidateChildCoordinates(){
		// Each child is recomputed after this entity, because a child's screen rect reads the
		// parent's values.
		invalidateCoordinates();
		if(invalidationChildEnabled && (childs != null && !childs.isEmpty())){
	        for(int i=0; i<childs.size(); i++){
	        	Entity child = childs.get(i);
	        	if(child != null){
	        		child.invalidateChildCoordinates();
	        	}
	        }
		}
	}
	
	private float totalScaleX, totalScaleY;
	private void calcScreenRect(){
		if(parent == null){
			screenRect.top = rect.top;
			screenRect.left = rect.left;
			screenRect.bottom = rect.bottom;
			screenRect.right = rect.right;
			totalScaleX = totalScaleY = 1;
		}else{
			// This is the product of every ancestor's scale, excluding this entity's own, which is
			// already part of width and height. It needs the parent's screenRect and totalScale to
			// be computed before the child's.
			totalScaleX = parent.totalScaleX * parent.getScaleX();
			totalScaleY = parent.totalScaleY * parent.getScaleY();
			
			// A child's rect is relative to its parent's on-screen top-left and is stretched by
			// the ancestors' scale.
			screenRect.top = parent.screenRect.top + rect.top * totalScaleY;
			screenRect.left = parent.screenRect.left + rect.left * totalScaleX;
			screenRect.bottom = screenRect.top + height * totalScaleY;
			screenRect.right = screenRect.left + width * totalScaleX;
		}
	}

	public float getX(){
		return x;
	}

	public float getY(){
		return y;
	}
	
	private RectF rect = new RectF();
	private RectF screenRect = new RectF();
	public RectF getScreenRect(){
    	return screenRect;
    }
	
	public RectF getRect(){
		return rect;
	}
	
	public float getCenterX(){
		return rect.centerX();
	}
	
	public float getCenterY(){
		return rect.centerY();
	}
	
	/**
	 * Возвращает состояние видимости спрайта
	 */
	public boolean isVisible(){
		boolean parentVisible = true;
		if(parent != null){
			parentVisible = parent.isVisible();
    	}
		// An entity is visible only when it and every ancestor have visible set.
		return visible && parentVisible;
	}
	
	/**
	 * Возвращает ширину спрайта
	 */
	public float getWidth(){
		return width;
	}
	
	/**
	 * Возвращает высоту спрайта
	 */	
	public float getHeight(){
		return height;
	}
	
	/**
	 * Возвращает угол вращения спрайта
	 */
	public float getRotation(){
		return angle;
	}
	
	/**
	 * Возвращает масштаб по X
	 */	
	public float getScaleX(){
		return scaleX;
	}
	
	/**
	 * Возвращает масштаб по Y
	 */	
	public float getScaleY(){
		return scaleY;
	}	
	
	/**
	 * Можно ли применять модификаторы к спрайту
	 */
    public Entity setModifabled(boolean value){
    	modifable = value;
    	if(parent != null){
    		// Ancestors are always switched on, never off, even when value is false.
    		parent.setModifabled(true);
    	}
        return this;
    }

    public void onModify(long delta){
        // When modifable is false, both the modifiers and the whole subtree are skipped. That is
        // why enabling it propagates true to every ancestor.
        if(modifable){
            if(!modifiers.isEmpty()){
                synchronized(modifiers){
                    // Iterating backwards lets a finished auto-remove modifier be removed without
                    // skipping the next one.
                    for(int i = modifiers.size()-1; i>=0; i--){
                        BaseModifier modifier = modifiers.get(i);
                        modifier.onUpdate(delta, this);
                        if(modifier.autoRemove && modifier.isFinished()){
                            removeModifier(modifier);
                        }
                    }
                }
            }
        
	        if(!childs.isEmpty()){
	            synchronized(childs){
		        	// The size is read once, so children added during this pass are not updated
		        	// until the next call. Iterating backwards lets a child remove itself without
		        	// skipping the next one.
		        	int count = childs.size();
		            for(int i=count-1; i>=0; i--){
		            	if(childs.get(i) != null){
		            		childs.get(i).onModify(delta);
		            	}
		            }
	            }
	        }
        }
    }

    /* Добавляет модификатор и включает модификацию у спрайта и его родителей */
    public void addModifier(BaseModifier baseModifier){
        // The flag, the ancestor propagation and the add all happen under the modifiers lock that
        // onModify uses.
        synchronized(modifiers){
        	modifable = true;
        	if(parent != null){
        		parent.setModifabled(true);
        	}
            modifiers.add(baseModifier);
        }
    }

    public void removeModifier(BaseModifier baseModifier){
        synchronized(modifiers){
            modifiers.remove(baseModifier);
        }
    }

    /**
     * Вернуть идентификатор спрайта
     */
    public int getId() {
        return id;
    }

    /**
     * Установить идентификатор спрайта
     */
    public void setId(int id) {
        this.id = id;
    }

    public boolean isEnabled(){
        return enabled;
    }

    public Entity setEnabled(boolean v){
        enabled = v;
        return this;
    }

    public void setPivot(float px, float py){
    	pivotX = px;
    	pivotY = py;
    }

    /**
     * Скрыть спрайт
     */
    public void hide(){
        setVisible(false);
    }

    /**
     * Показать спрайт
     */
    public void show(){
        setVisible(true);
    }

    @Deprecated
    public void setAnimateOnShow(boolean v){}

    @Deprecated
    public void setAnimatedWithParent(boolean v){}

    @Deprecated
	public void setAlphaChilds(float a){
		setAlpha(a);
	}

    @Deprecated
	public void setMaxAlpha(float v){}

    public void bringToFront(Entity sprite){
        synchronized(childs){
            // Children are drawn in list order, so moving one to the end draws it on top.
            childs.remove(sprite);
            childs.add(sprite);
        }
    }

    public float getTop(){
        return rect.top;
    }

    public float getLeft(){
        return rect.left;
    }

    public float getRight(){
        return rect.left + width;
    }

    public float getBottom(){
        return rect.top + height;
    }

    public SyncStorage<Entity> getChilds(){
        return childs;
    }

    public float getDrawY(){
		return drawY;
	}

	public void setDrawY(float drawY){
		this.drawY = drawY;
	}

	public float getDrawX(){
		return drawX;
	}

	public void setDrawX(float drawX){
		this.drawX = drawX;
	}

    public int getChildCount(){
        return childs.size();
    }

    public int getTotalChildCount() {
        // The count starts at 1 for this entity, so a leaf returns 1.
        int count = 1;
        for(int i = 0; i < childs.size(); i++){
            Entity child = childs.get(i);
            if(child != null){
                count += child.getTotalChildCount();
            }
        }
        return count;
    }

	public void drawChilds(GL10 gl){
		if(childs != null && !childs.isEmpty()){
			synchronized(childs){
	            for(int i = 0; i < childs.size(); i++){
	            	Entity child = childs.get(i);
	            	if(child != null){
	            		child.onDraw(gl);
	            	}
	            }
	        }
		}
	}

    public void recycle(){
        if(!childs.isEmpty()){
            while(!childs.isEmpty()){
                Entity child = childs.get(0);
                if(child != null){
                    child.recycle();
                    if(child.isTouchable()){
                        child.touchHolder.removeTouchArea(child);
                    }
                    childs.remove(child);
                }
            }
        }
    }

	private TouchHolder touchHolder = null;
	public void setTouchHolder(TouchHolder touchHolder){
		this.touchHolder = touchHolder;
	}

	public boolean isTouchable(){
		return touchHolder != null;
	}

	protected void colorGL(GL10 gl){
		// The effective alpha is this alpha times the parent's alphaDraw from its own draw. This
		// assumes the parent was drawn earlier in the same frame.
		alphaDraw = parent != null ? parent.alphaDraw * alpha : alpha;
		gl.glColor4f(1.0f, 1.0f, 1.0f, alphaDraw);
	}

	protected void colorGL(GL10 gl, float r, float g, float b, float a){
		alphaDraw = parent != null ? parent.alphaDraw * alpha : alpha;
		gl.glColor4f(r, g, b, alphaDraw * a);
	}
}
