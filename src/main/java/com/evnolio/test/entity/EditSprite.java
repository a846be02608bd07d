/*
 * A text-entry box: a background sprite holding a text child and a blinking cursor child. A touch
 * turns its X into a character index, hands the text and index to the activity and shows the
 * keyboard. onEditTextChanged sets the text and lays out both children for the current alignment,
 * and setText routes through it with the cursor at the end. Alignment and cursor offset changes
 * only take effect at the next touch or text change.
 */
package com.evnolio.test.entity;

import android.graphics.Color;

import com.evnolio.test.BaseGameActivity;
import com.evnolio.test.engine.Align;
import com.evnolio.test.engine.Font;
import com.evnolio.test.textures.Texture;

public class EditSprite extends Sprite{

	public TextSprite textSprite;
	private AnimatedSprite cursorSprite;
	private BaseGameActivity context;
    /**
     * The padding defaults to 5; the padding constructor overrides it only after the base
     * constructor has laid out the children.
     */
    private int cursorPosition, padding = 5;
    private float cursorOffset;
    private MultilineTextSprite.TextAlign align = MultilineTextSprite.TextAlign.LEFT;
    
    /**
     * Получить текст
     */
    public String getText(){
    	return textSprite.getText();
    }
    
    /**
     * Установить шрифт
     */
    public void setFont(Font font){
    	textSprite.setFont(font);
    }
    
    /**
     * Установить размер текста
     */
    public void setTextSize(int textSize){
    	textSprite.setTextSize(textSize);
    }
    
    /**
     * Установить цвет текста
     */
    public void setTextColor(int color){
    	textSprite.setTextColor(color);
    }
    
    /**
     * Установить текст
     */
    public void setText(String text){
    	onEditTextChanged(text,text.length());
    }
    
    /**
     * Установить отступ курсора
     */
    public void setCursorOffset(int dx){
    	cursorOffset = dx;
    }
    
    /**
     * Установить Y курсора(чтоб был выше/ниже, чем текст)
     */
    public void setCursorOffsetY(int dy){
    	// The offset is added to the current Y, so repeated calls add up.
    	cursorSprite.setY(cursorSprite.getY()+dy);
    }
    
    /**
     * Установить выравнивание текста
     */
    public void setTextAlign(MultilineTextSprite.TextAlign align){
    	this.align = align;
    }
    
    public EditSprite(BaseGameActivity context, Texture txBackground, Texture txCursor, int padding, float x, float y){
    	this(context, txBackground, txCursor, x, y);
    	this.padding = padding;
    	// The children were already placed with the default padding of 5, so their X is moved to
    	// the new padding.
    	textSprite.setX(padding);
    	cursorSprite.setX(padding);
    }
    
    public EditSprite(BaseGameActivity context, Texture txBackground, Texture txCursor, float x, float y){
    	super(x, y, txBackground);
    	this.context = context;
    	
    	// getHeight() is already set by super, so the text is centred vertically in the
    	// background.
    	textSprite = new TextSprite(null, "", 22, Color.BLACK, padding, getHeight()/2);
    	textSprite.setAlign(Align.LEFT);
    	cursorPosition = 0;
    	// Второй кадр пустой - курсор мигает
    	cursorSprite = new AnimatedSprite(padding, getHeight()-padding,new long[]{500,500}, new Texture[]{txCursor, null});
    	cursorSprite.start();
    	cursorSprite.setAlign(Align.RIGHT_BOTTOM);
    	
    	// Attaching them as children sets their parent, so their coordinates are relative to this
    	// box.
    	addChilds(textSprite, cursorSprite);
    }
    
    @Override
    public void onTouchDown(float x, float y){
    	// The cursor is right-bottom aligned, so its X is its right edge; adding this width puts
    	// its left edge just after the chosen character.
    	float cursorWidth = Math.max(textSprite.getCharsWidth("|", 1), cursorSprite.getWidth());
    	switch(align){
    	case LEFT:
    		// This turns the touch X into a character index. For LEFT the text starts at padding,
    		// so the padding is taken off x first.
    		cursorPosition = textSprite.getCharsCount(x-padding);
    		cursorSprite.setX(padding+cursorOffset+textSprite.getCharsWidth(cursorPosition)+cursorWidth);
    		break;
    		
    	case CENTER:
    		// For example, a box 200 wide with text 80 wide gives a text start of 60.
    		float textX = (getWidth() - textSprite.getCharsWidth(textSprite.getText().length()))/2;
    		cursorPosition = textSprite.getCharsCount(x-textX);
    		cursorSprite.setX(cursorOffset+textX+textSprite.getCharsWidth(cursorPosition)+cursorWidth);
    		break;
    		
    	case RIGHT:
    		cursorPosition = textSprite.getCharsCount(x-textSprite.getX());
    		cursorSprite.setX(textSprite.getX()+cursorOffset+textSprite.getCharsWidth(cursorPosition)+cursorWidth);
    		break;
    	}
    	
    	context.setEditText(textSprite.getText(), cursorPosition);
    	context.showKeyboard();
    	super.onTouchDown(x, y);
    }
    
    /**
     * Вызвается при изменении текста в текстовой области. 
     * Передаёт новый текст и положение курсора в тексте 
     */
    public void onEditTextChanged(String newText, int cursorPosition){
    	textSprite.setText(newText);
    	this.cursorPosition = cursorPosition;
    	float cursorWidth = Math.max(textSprite.getCharsWidth("|", 1), cursorSprite.getWidth());
    	float textWidth = textSprite.getCharsWidth(newText.length());
    	
    	switch(align){
    	case LEFT:
    		textSprite.setX(padding);
    		// For example, padding 5, offset 0, 40 px of text before the cursor and a cursor width
    		// of 3 give an X of 48.
    		cursorSprite.setX(padding+cursorOffset+textSprite.getCharsWidth(cursorPosition)+cursorWidth);
    		break;
    		
    	case CENTER:
    		float textX = (getWidth() - textWidth)/2;
    		textSprite.setX(textX);
    		cursorSprite.setX(cursorOffset+textX+textSprite.getCharsWidth(cursorPosition)+cursorWidth);
    		break;
    		
    	// In this case the cursor is placed after the whole text, whatever cursorPosition is.
    	case RIGHT:
    		// For example, width 200, padding 5, text 80 and cursor width 3 give a text X of 107,
    		// and the cursor X becomes 195, which is the width minus the padding.
    		textSprite.setX(getWidth()-padding*2-textWidth-cursorWidth);
    		cursorSprite.setX(textSprite.getX()+cursorOffset+textWidth+padding+cursorWidth);
    		break;
    	}
    }
}
