/*
 * Resizes the sprite by interpolating width and height from their start to their end values with
 * the eased fraction. Only the two resizable sprite kinds are changed, and other sprites are left
 * alone. REVERSE repeats swap both pairs of ends.
 */
package com.evnolio.test.anime;

import com.evnolio.test.entity.NinePatchSprite;
import com.evnolio.test.entity.SizeChangeableSprite;
import com.evnolio.test.entity.Sprite;

public class AnimeSize extends Anime{
    public AnimeSize(Sprite sprite, float fromWidth, float toWidth, float fromHeight, float toHeight, int duration) {
        super(sprite,duration);
        this.fromWidth=fromWidth;
        this.toWidth=toWidth;
        this.fromHeight=fromHeight;
        this.toHeight=toHeight;
        // The sprite's kind is tested once here so onModify only casts; a sprite of both kinds
        // gets setPercentage, not setSize.
        isSizeChangeableSprite=sprite instanceof SizeChangeableSprite;
        isNinePatchSprite=sprite instanceof NinePatchSprite;
    }

    float fromWidth,toWidth,fromHeight,toHeight;
    private boolean isSizeChangeableSprite,isNinePatchSprite;
    //动画方法
    @Override
    public void onModify(float percentage) {
        // Both branches pass the same linear mix; width 0 to 100 at fraction 0.3 passes 30.
        if(isSizeChangeableSprite)((SizeChangeableSprite)sprite).setPercentage(fromWidth+(toWidth-fromWidth)*percentage,fromHeight+(toHeight-fromHeight)*percentage);
        else if(isNinePatchSprite)((NinePatchSprite)sprite).setSize(fromWidth+(toWidth-fromWidth)*percentage,fromHeight+(toHeight-fromHeight)*percentage);
    }

    /**
     * Swaps width and height ends through one temp so a REVERSE cycle returns to the starting
     * size.
     */
    @Override
    void reverse(){
        super.reverse();
        float temp = fromWidth;
        this.fromWidth = toWidth;
        this.toWidth = temp;
        temp = fromHeight;
        this.fromHeight = toHeight;
        this.toHeight = temp;
    }
}
