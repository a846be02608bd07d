/*
 * Shows a modal message box over the game: a full-screen tinted rectangle, then a nine-patch panel
 * holding a title, a message and a row of text buttons. Setters only change the text sprites or
 * the button list. All geometry is recomputed by calcScale at the start of every onDraw, so
 * changes show on the next frame with no explicit relayout. Add buttons with addTextButton before
 * calling setOnClickListener or setButtonTextColor, because both only walk the buttons already in
 * the list.
 */
package com.evnolio.test.entity;

import android.content.Intent;
import android.graphics.Color;

import com.evnolio.test.BaseGameActivity;
import com.evnolio.test.engine.Align;
import com.evnolio.test.engine.Engine;
import com.evnolio.test.engine.Font;
import com.evnolio.test.entity.primitives.GLRect;
import com.evnolio.test.interfaces.EntityClickListener;
import com.evnolio.test.interfaces.OnBackListener;
import com.evnolio.test.views.SceneView;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class MessageDialogScene extends SceneView {
    private OnBackListener listener;
    private GLRect bgRect;
    private NinePatchSprite bg;
    private MultilineTextSprite textTitle, textMessage;
    private ArrayList<ButtonTextSprite> buttons;
    private int padding, bgWidth;
    private float offsetY, top, left;

    public MessageDialogScene(BaseGameActivity activity, String bgName, int messageDialogWidth, int defaultPadding) {
        super(activity);
        padding = defaultPadding;
        bgWidth = messageDialogWidth;
        buttons = new ArrayList<ButtonTextSprite>();

        // Added first, so it lies under the panel and covers the whole game area from its left-top
        // corner.
        bgRect = new GLRect(0, 0, Engine.gameWidth, Engine.gameHeight, 0x88000000);
        bgRect.setAlign(Align.LEFT_TOP);
        addChild(bgRect);

        // Starts at full game size, centred on screen; calcScale shrinks it to dialog width and
        // content height on every frame.
        bg = new NinePatchSprite(activity, Engine.gameWidth / 2, Engine.gameHeight / 2,
                Engine.gameWidth, Engine.gameHeight, bgName);
        addChild(bg);

        // Text wraps inside the panel, as wide as the dialog, with two paddings on each side.
        int textWidth = bgWidth - padding * 4;

        // top and left are still zero here, so this position is provisional; calcScale moves the
        // title on every draw.
        textTitle = new MultilineTextSprite(null, "", 40, textWidth, Color.WHITE, left + bg.getWidth() / 2, top + defaultPadding);
        textTitle.setAlign(Align.TOP);
        textTitle.setTextAlign(MultilineTextSprite.TextAlign.CENTER);
        addChild(textTitle);

        textMessage = new MultilineTextSprite(null, "", 20, textWidth, Color.WHITE, 0, 0);
        textMessage.setAlign(Align.TOP);
        addChild(textMessage);
    }

    public void setBgColor(int color) {
        bgRect.setColor(color);
    }

    /**
     * Lays out title, message and buttons from the current text sizes, then resizes the panel to
     * fit them; offsetY moves the panel vertically.
     */
    private void calcScale() {
        // top uses the height set by the previous call's setSize, so after the content height
        // changes, text and buttons line up with the panel from the next frame.
        bg.setY(Engine.gameHeight / 2 + offsetY);
        top = bg.getCenterY() - bg.getHeight() / 2;
        left = bg.getCenterX() - bg.getWidth() / 2;

        textTitle.setXY(Engine.gameWidth / 2, top + padding);
        textMessage.setXY(Engine.gameWidth / 2, textTitle.getY() + textTitle.getHeight() + padding);

        // Only visible buttons share the row, and their count sets the slot width below.
        int count = 0;
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).isVisible())
                count++;
        }

        float buttonWidth = (bg.getWidth() - padding * 2) / count;
        float contentHeight = textTitle.getHeight() + padding + textMessage.getHeight() + padding;
        float buttonHeight = 0;
        // Row height comes from the first listed button, whether or not it is visible.
        if (count > 0)
            buttonHeight = buttons.get(0).getHeight();

        int slot = 0;
        for (int i = 0; i < buttons.size(); i++) {
            ButtonTextSprite btn = buttons.get(i);
            if (btn.isVisible()) {
                // Each button is scaled to 95% of its slot; e.g. a 180-wide slot and a 200-wide
                // texture give a scale of 0.855, which leaves a small gap between neighbours.
                btn.setScaleX(buttonWidth / btn.getTextureWidth() * 0.95f);
                // Visible buttons fill the slots in order, so a hidden button leaves no gap; e.g.
                // panel 400, padding 20, two visible buttons give 180-wide slots centred at
                // left+110 and left+290.
                btn.setXY(left + padding + slot++ * buttonWidth + buttonWidth / 2,
                        top + padding + contentHeight + buttonHeight / 2);
            }
        }

        // E.g. title 40, message 60, padding 20 and buttons 50 give contentHeight 140 and a panel
        // height of 140 + 50 + 20 + 5 = 215.
        bg.setSize(bgWidth, contentHeight + buttonHeight + padding + 5);
    }

    public void setOnBackListener(OnBackListener l) {
        listener = l;
    }

    @Override
    public boolean onBack() {
        // Returns true even when no listener is set.
        if (listener != null)
            listener.onBack();
        return true;
    }

    @Override
    public void onDraw(GL10 gl) {
        // Layout runs before the children are drawn, so they appear at the positions computed for
        // this frame.
        calcScale();
        super.onDraw(gl);
    }

    @Override
    public void onStart(Intent intent) {
        super.onStart(intent);
    }

    public void setCenterAlign(boolean isCenterAlign) {
        textMessage.setTextAlign(isCenterAlign ? MultilineTextSprite.TextAlign.CENTER : MultilineTextSprite.TextAlign.LEFT);
    }

    /**
     * Line height ends equal to fontSize, because setTextSize resets it.
     */
    public void setTitle(String title, Font typeface, int fontColor, int fontSize) {
        textTitle.setText(title);
        textTitle.setTextColor(fontColor);
        textTitle.setTextSize(fontSize);
        textTitle.setFont(typeface);
    }

    public void setMessage(String message, Font typeface, int fontColor, int fontSize) {
        textMessage.setText(message);
        textMessage.setTextColor(fontColor);
        textMessage.setTextSize(fontSize);
        // Must follow setTextSize, which resets line height to the font size; e.g. size 20 gives
        // 24-pixel lines.
        textMessage.setLineHeight(fontSize * 1.2f);
        textMessage.setFont(typeface);
    }

    public void setButtonTextColor(int color) {
        for (int i = 0; i < buttons.size(); i++)
            buttons.get(i).setTextColor(color);
    }

    public void addTextButton(ButtonTextSprite btn) {
        addTouchArea(btn);
        buttons.add(btn);
        addChild(btn);
    }

    public void setButtonVisibility(ButtonTextSprite btn, boolean visible) {
        btn.setVisible(visible);
    }

    @Override
    public void setOnClickListener(EntityClickListener listener) {
        // The scene itself gets no click listener; the given one goes to each button already
        // added, and buttons added later get none.
        super.setOnClickListener(null);
        for (int i = 0; i < buttons.size(); i++)
            buttons.get(i).setOnClickListener(listener);
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }
}
