/*
 * Base class for time-driven sprite animations. The host calls push() or run() each frame, and run
 * adds the elapsed time, waits out the delay, turns time into a 0–1 fraction through the easing
 * function and passes it to the subclass's onModify. A separate progress value, shaped by the
 * interpolator constant, decides when a cycle is over. The repeat mode then ends the animation or
 * starts another cycle, calling reverse or continueAnime so subclasses can flip or re-anchor their
 * endpoints. Listeners hear of each start and each repeat, and hear of the finish once; setters
 * return this so they can be chained.
 */
package com.evnolio.test.anime;

import com.evnolio.test.entity.Entity;
import com.evnolio.test.modifiers.easy.EasyLinear;
import com.evnolio.test.modifiers.easy.IEasyFunction;

public abstract class Anime {
    /**
     * Used as a repeatCount value: while repeatCount equals it, run never decrements the count, so
     * cycles go on until stop().
     */
    public static final int INFINITE=2004;
    /**
     * 动画重复模式,不重复.
     */

    public static final int SINGLE = 2001;

    /**
     * 动画重复模式,重头方式.
     */
    public static final int RESTART = 2002;

    /**
     * 动画重复模式,反转方式.
     */
    public static final int REVERSE = 2003;
    /**
     * Repeat mode that calls continueAnime between cycles; the base continueAnime does nothing, so
     * without an override it behaves like RESTART.
     */
    public static final int CONTINUE = 2005;


    /**
     * 动画插入模式,加速.数值型动画的话就是二次增加。
     */
    public static final int ACCELERATE = 1001;
    /**
     * 动画插入模式,减速。数值型动画的话就是二次减小。
     */
    public static final int DECELERATE = 1002;
    /**
     * 动画插入模式,直线。一次方
     */
    public static final int LINEAR = 1003;
    /**
     * 动画插入模式,加速稳定，，数值型
     */
    public static final int ACCELERATE_STABLE = 1004;
    /**
     * 动画插入模式,减速稳定。
     */
    public static final int DECELERATE_STABLE = 1005;
    public long timeStart;
    private FinishListener finishListener;
    private RepeatListener repeatListener;
    private AnimeListener listener;
    //开始True结束为False
    private boolean started = false;
    //已完成动画
    private boolean finished = false;
    /**
     * Guards callFinishListener so finish listeners run at most once, even when stop() follows a
     * natural finish.
     */
    private boolean onAnimeFinishCalled = false;
    /**
     * Cycles left; run decrements before testing for zero, so the default 1 gives a single cycle
     * even in a repeating mode.
     */
    private int repeatCount = 1;
    //重复模式
    private int repeatMode = SINGLE;
    private int interpolator = LINEAR;

    /**
     * Time fraction shaped by the interpolator; it is overwritten every run and may exceed 1 on
     * the frame that ends a cycle.
     */
    private float progress;

    private Object tag;

    private int id;
    /**
     * 动画所绑定的精灵类对象.
     */
    public Entity sprite;
    /**
     * Milliseconds to wait before each cycle; started is reset on every repeat, so the delay is
     * waited out again before each later cycle too.
     */
    private long delay;
    //最后的插入函数用户自定义。
    private IEasyFunction easyFunction;
    private boolean paused;
    private long timeProcessed;
    public long duration = 0;
    /**
     * Wall-clock time of the previous push; zero means push has not run yet.
     */
    private long lastTime;

    /**
     * 构造函数,给定动画持续时间.
     *
     * @param duration 动画运行时间,单位为毫秒，数值型。例如透明度为0-1的。如果duration为60ms的话，每3毫秒增加0.05透明度。
     */


    public Anime(Entity sprite, long duration) {
        this.sprite = sprite;
        this.duration = duration;
        // Linear easing is the default, so onModify gets elapsed/duration unless setEasy replaces
        // it.
        easyFunction = EasyLinear.getInstance();

    }

    public Anime setEasy(IEasyFunction easy){
        this.easyFunction=easy;
        return this;
    }

    /**
     * Feeds wall-clock time into run; the first call only records the time and runs about 0 ms. A
     * gap of 100 ms or more is dropped, so after a stall the animation continues where it was;
     * pushes at 0, 16 and 250 ms advance it 16 ms in total.
     */
    public void push() {
        if(lastTime==0){
            lastTime=System.currentTimeMillis();
        }
        long tempTime =System.currentTimeMillis();
        if((System.currentTimeMillis() - lastTime)<100) {
            run(System.currentTimeMillis() - lastTime);
        }
        lastTime=tempTime;
    }

    /**
     * Does nothing while finished or paused, so paused time is never counted.
     */
    public void run(long extraTime) {
        if ((finished) || paused) return;
        timeProcessed += extraTime;//总运行时间
        if (!started) {
            // Before the delay has passed, time only accumulates; the start listener fires on the
            // call that crosses it.
            if (timeProcessed < delay) return;
            else {
                if (listener != null) {
                    listener.onAnimeStart();
                }
                //因为可能超过或者不足，所以剩余的应该算到本次运行时间。
                timeProcessed -= delay;
                started = true;
            }
        }
        // With duration 0, a zero elapsed time gives NaN, which fails progress >= 1, while any
        // positive time gives infinity.
        progress = (float) timeProcessed / (float) duration;//多次重复时候,progress将被多次覆盖
        // Squaring and square-rooting keep 0 and 1 fixed, so the interpolator changes the curve of
        // progress but not when it reaches 1; 0.5 becomes 0.25 or about 0.707.
        switch (interpolator) {
            case ACCELERATE_STABLE:
            case ACCELERATE:
                progress *= progress;
                break;
            case DECELERATE_STABLE:
            case DECELERATE:
                progress = (float) Math.sqrt(progress);
                break;
            case  LINEAR:

        }

        // Subclasses get the easing function's value, not progress; elapsed time is clamped to
        // duration so the easing never sees more than one full cycle.
        onModify(easyFunction.getPercentage(timeProcessed>duration?duration:timeProcessed,duration));

        // Repeating modes decrement first, so setRepeatCount(3) gives three cycles and two repeat
        // callbacks; any other mode value finishes here.
        if (progress >= 1) {
            if (repeatMode == RESTART) {
                if (repeatCount != INFINITE) repeatCount--;
                if (repeatCount <= 0) {
                    finished = true;
                } else {
                    if (repeatListener != null) {
                        repeatListener.onAnimeRepeat();
                    }
                    started = false;
                    // Subtracting duration keeps this frame's overshoot: with duration 300 and 320
                    // ms processed, 20 ms carry into the next cycle, still subject to the delay.
                    timeProcessed-=duration;
                }
            } else if (repeatMode == REVERSE) {
                //先处理再反转
                if (repeatCount != INFINITE) repeatCount--;
                if (repeatCount <= 0) {
                    finished = true;
                } else {
                    if (repeatListener != null) {
                        repeatListener.onAnimeRepeat();
                    }
                    // Subclasses swap their endpoints here, so the next cycle plays backwards.
                    reverse();
                    started = false;
                    timeProcessed-=duration;
                }
            }else if(repeatMode==CONTINUE){
                if (repeatCount != INFINITE) repeatCount--;
                if (repeatCount <= 0) {
                    finished = true;
                } else {
                    if (repeatListener != null) {
                        repeatListener.onAnimeRepeat();
                    }
                    continueAnime();
                    started = false;
                    timeProcessed-=duration;
                }
            }
            //默认为SINGLE模式
            else {
                finished = true;
            }
        }
        if (finished) {
            callFinishListener();
        }
    }

    private void callFinishListener() {
        if (!onAnimeFinishCalled) {
            onAnimeFinishCalled = true;
            if (listener != null) listener.onAnimeFinish();
            if (finishListener != null) finishListener.onAnimeFinish(sprite);
        }
    }

    /**
     * Swaps only ACCELERATE and DECELERATE; LINEAR and the _STABLE modes stay as they are.
     * Subclass overrides call this and then swap their own ends.
     */
    void reverse() {
        if (interpolator == ACCELERATE || interpolator == DECELERATE) {
            interpolator = (interpolator == ACCELERATE) ? DECELERATE : ACCELERATE;
        }
    }

    /**
     * Hook run between cycles in CONTINUE mode; empty here.
     */
    void continueAnime(){

    }

    /**
     * Called on every run once the delay has passed, with the eased fraction of the current cycle.
     */
    abstract public void onModify(float percentage);

    public Anime setAnimeListener(AnimeListener listener) {
        this.listener = listener;
        return this;
    }

    public Anime setFinishListener(FinishListener listener) {
        this.finishListener = listener;
        return this;
    }

    public Anime setRepeatListener(RepeatListener listener) {
        this.repeatListener = listener;
        return this;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return this.duration;
    }

    /**
     * 设置重复模式.
     *
     * @param mode 重复模式,见<code>Anime.SINGLE</code>与<code>Anime.RESTART</code>与<code>Anime.REVERSE</code>与<code>Anime.CONTINUE</code>
     */
    public void setRepeatMode(int mode) {
        repeatMode = mode;
    }

    /**
     * 设置重复次数.
     *
     * @param count 动画重复次数
     */
    public void setRepeatCount(int count) {
        repeatCount = count;
    }

    /**
     * 得到动画是否已经结束.
     *
     * @return 如果动画结束，返回真；否则返回假。
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * 设置动画插入模式.
     *
     * @param interpolator 插入模式值,见<code>Anime.ACCELERATE</code>与<code>Anime.DECELERATE</code>与<code>Anime.LINEAR</code>
     */
    public Anime setInterpolator(int interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /**
     * Ends at once and fires finish listeners if they have not fired; the sprite keeps whatever
     * the last onModify set.
     */
    public void stop() {
        finished = true;
        callFinishListener();
    }

    /**
     * Also detaches this animation from an AnimeSet, which registers itself as the AnimeListener.
     */
    public Anime clearAllListteners() {
        setAnimeListener(null);
        setFinishListener(null);
        setRepeatListener(null);
        return this;
    }

    public Anime setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Elapsed time within the current cycle, including delay time until the cycle has started.
     */
    public long getTime() {
        return this.timeProcessed;
    }

    public float getProgress() {
        return this.progress;
    }

    public boolean isPaused(){
        return paused;
    }

    /**
     * Sets elapsed time to a full cycle, so for a started animation the next run ends the cycle
     * and applies the repeat mode.
     */
    public void nextRepeat(){
        timeProcessed=duration;
    }

}
