package com.evnolio.test.particles;

import com.evnolio.test.entity.Entity;
import com.evnolio.test.entity.Sprite;
import com.evnolio.test.modifiers.TranslateModifier;
import com.evnolio.test.modifiers.easy.IEasyFunction;

/**
 * One particle, moved by the inherited two-value translate modifier. The X pair is the first value
 * and the Y pair the second, and the current position is kept in x and y for drawing.
 */
public class Particle extends TranslateModifier {
    private Sprite sprite;

    protected float x;
    protected float y;

    protected float fromX;
    protected float fromY;

    protected float toX;
    protected float toY;

    /**
     * Creates a single particle moving from (pFromX, pFromY) to (pToX, pToY)
     * @param pFromX Initial X position
     * @param pFromY Initial Y position
     * @param pToX Destination X position
     * @param pToY Destination Y position
     * @param pVelocity The speed of the particle
     * @param pEasyFunction The easing function used for the movement
     */
    public Particle(final float pFromX, final float pFromY, final float pToX, final float pToY, float pVelocity, IEasyFunction pEasyFunction) {
        super(pVelocity, pFromX, pToX, pFromY, pToY, pEasyFunction);

        this.fromX = pFromX;
        this.fromY = pFromY;

        this.toX = pToX;
        this.toY = pToY;
    }

    /**
     * Retargets a pooled particle. It always restarts from the stored origin, so a reused particle
     * leaves the emitter center again rather than its last position. The caller must still call
     * reset() afterwards.
     */
    public void setDestination(final float pToX, final float pToY) {
        toValue = pToX;
        fromValue = fromX;
        valueDiff = toValue - fromValue;

        toValueB = pToY;
        fromValueB = fromY;
        valueDiffB = toValueB - fromValueB;
    }

    /**
     * @param pSprite The sprite drawn at this particle's position
     */
    public void attachSprite(Sprite pSprite) {
        this.sprite = pSprite;
    }

    /**
     * @return	The sprite attached to this particle 
     */
    public Sprite getAttachedSprite() {
        return this.sprite;
    }

    @Override
    public void onSetValues(Entity pItem, float pPercentageDone, float pValueX, float pValueY) {
        x = pValueX;
        y = pValueY;
    }
}
