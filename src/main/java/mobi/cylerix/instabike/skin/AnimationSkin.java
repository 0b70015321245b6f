/*
 * Animates seven RelativeLayouts with the Tween Engine. Each layout is first snapped to a shared
 * top position, then bounces in turn to its own offset. The tweens use SkinAccessor.HEIGHT_TOP, so
 * every step moves a layout's top edge. A shared static TweenManager is advanced by a background
 * thread that posts elapsed-time updates to the UI thread of the Activity given to init. All state
 * is static, so init must run before animationHeight, and release stops whatever the latest call
 * started.
 */
package mobi.cylerix.instabike.skin;

import android.app.Activity;
import android.widget.RelativeLayout;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Bounce;

import mobi.cylerix.instabike.interfaces.IReleaseable;

public class AnimationSkin implements IReleaseable {

    /**
     * Static and shared, so release kills tweens started by any call, not just the latest one.
     */
    public static TweenManager mTweenManager = new TweenManager();
    private static Timeline mTimeline;
    private static Thread mThread;
    /**
     * Must be set by init before animationHeight, because the loop thread posts every update
     * through it.
     */
    static Activity mActivity;

    public static void init(Activity activity){
        mActivity = activity;
    }

    /**
     * Both layouts and offset need at least seven entries, or an ArrayIndexOutOfBoundsException is
     * thrown. The height argument is the shared starting top, and offset[i] is the final top of
     * layouts[i].
     */
    public static void animationHeight(float height, float[] offset, RelativeLayout... layouts) {

        // This is a one-element array so the anonymous callback can write it. The loop thread
        // below runs until the timeline's completion callback clears it or release interrupts it.
        final boolean[] animationOn = {true};

        mTimeline = Timeline.createSequence().setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                animationOn[0] = false;
            }
        });

        // Tween.set has no duration, so all seven layouts jump to the starting top at the very
        // beginning of the sequence.
        mTimeline.push(Tween.set(layouts[0], SkinAccessor.HEIGHT_TOP).target(height));
        mTimeline.push(Tween.set(layouts[1], SkinAccessor.HEIGHT_TOP).target(height));
        mTimeline.push(Tween.set(layouts[2], SkinAccessor.HEIGHT_TOP).target(height));
        mTimeline.push(Tween.set(layouts[3], SkinAccessor.HEIGHT_TOP).target(height));
        mTimeline.push(Tween.set(layouts[4], SkinAccessor.HEIGHT_TOP).target(height));
        mTimeline.push(Tween.set(layouts[5], SkinAccessor.HEIGHT_TOP).target(height));
        mTimeline.push(Tween.set(layouts[6], SkinAccessor.HEIGHT_TOP).target(height));


        // Each bounce lasts 0.3 s, and the -0.2 s pause pulls the next tween back, so layout i+1
        // starts 0.1 s after layout i. The last bounce starts at 0.6 s and ends at 0.9 s.
        mTimeline.push(Tween.to(layouts[0], SkinAccessor.HEIGHT_TOP, 0.3f).target(offset[0]).ease(Bounce.OUT)).pushPause(-0.2f);
        mTimeline.push(Tween.to(layouts[1], SkinAccessor.HEIGHT_TOP, 0.3f).target(offset[1]).ease(Bounce.OUT)).pushPause(-0.2f);
        mTimeline.push(Tween.to(layouts[2], SkinAccessor.HEIGHT_TOP, 0.3f).target(offset[2]).ease(Bounce.OUT)).pushPause(-0.2f);
        mTimeline.push(Tween.to(layouts[3], SkinAccessor.HEIGHT_TOP, 0.3f).target(offset[3]).ease(Bounce.OUT)).pushPause(-0.2f);
        mTimeline.push(Tween.to(layouts[4], SkinAccessor.HEIGHT_TOP, 0.3f).target(offset[4]).ease(Bounce.OUT)).pushPause(-0.2f);
        mTimeline.push(Tween.to(layouts[5], SkinAccessor.HEIGHT_TOP, 0.3f).target(offset[5]).ease(Bounce.OUT)).pushPause(-0.2f);
        // There is no pause after the last tween, so the timeline ends with this bounce and its
        // callback stops the loop thread.
        mTimeline.push(Tween.to(layouts[6], SkinAccessor.HEIGHT_TOP, 0.3f).target(offset[6]).ease(Bounce.OUT));


        mTimeline.start(mTweenManager);

        mThread = new Thread(new Runnable() {
            // The value -1 marks the first pass, when there is no earlier timestamp to measure
            // from.
            private long lastMillis = -1;

            @Override
            public void run() {
                while (animationOn[0]) {
                    // The first pass only records the time, so every update gets a real elapsed
                    // interval.
                    if (lastMillis > 0) {
                        long currentMillis = System.currentTimeMillis();
                        // This converts milliseconds to seconds. For example, 17 ms between passes
                        // gives a delta of 0.017.
                        final float delta = (currentMillis - lastMillis) / 1000f;
                        // The update runs on the UI thread because the accessor changes view
                        // geometry. Each posted runnable captures its own final delta.
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                mTweenManager.update(delta);
                            }
                        });
                        lastMillis = currentMillis;
                    } else {
                        lastMillis = System.currentTimeMillis();
                    }

                    try {
                        // A 16 ms sleep gives roughly 60 updates per second.
                        Thread.sleep(16);
                    }
                    catch (InterruptedException e) {
                        // An interrupt that arrives during the sleep ends the thread at once.
                        return;
                    }
                }
            }
        });

        mThread.start();
    }

    @Override
    public void release() {
        if(mTweenManager != null){
            mTweenManager.killAll();
        }
        if (mTimeline != null){
            // The timeline is paused before being freed and cleared, so the manager cannot advance
            // it further.
            mTimeline.pause();
            mTimeline.free();
            mTimeline = null;
        }
        // The loop ends on the interrupt.
        if(mThread != null && ! mThread.isInterrupted()){
            mThread.interrupt();
        }
    }

}
