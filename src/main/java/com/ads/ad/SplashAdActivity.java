/*
 * Shows a full-screen splash ad in a frame container, then opens RunnerActivity. It leaves when
 * the ad is dismissed or clicked, or two seconds after it fails. The back key is swallowed while
 * the splash is up. Every exit goes through gotoNextActivity, whose isFinishing check makes the
 * switch happen once even when several callbacks fire.
 */
package com.ads.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.veldeza.ironsnoutsteamed.RunnerActivity;
import com.xiaomi.ad.SplashAd;
import com.xiaomi.ad.SplashAdListener;

/**
 * 全屏开屏广告
 *
 */
public class SplashAdActivity extends Activity {

    private Handler mHandler;
    /**
     * The placement id is read from the manifest metadata key "SplashID" when the class loads.
     */
    private static final String POSITION_ID = APP.getMetaDataValue("SplashID");
private static Class clazz = RunnerActivity.class;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("tag",POSITION_ID);
        // Bound to the main looper, so the delayed runnables run on the UI thread, where
        // startActivity and finish belong.
        mHandler = new Handler(Looper.getMainLooper());

        FrameLayout container =  new FrameLayout(this);
        this.setContentView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        SplashAd ad = new SplashAd(this, container, new SplashAdListener() {



            @Override
            public void onAdDismissed() {
                gotoNextActivity();
            }

            @Override
            public void onAdFailed(String reason) {
                Log.d("tag","开屏onAdFailed"+reason);
                // Waits 2000 ms after a failure before leaving the splash.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gotoNextActivity();
                    }
                }, 2000);
            }

            @Override
            public void onAdPresent() {
                Log.d("tag","onAdPresent");
                // Posts mRemoveDefaultPicture 500 ms after the ad appears; that runnable's body
                // does nothing.
                mHandler.postDelayed(mRemoveDefaultPicture, 500);
            }

			@Override
			public void onAdClick() {
				// A click also leaves the splash; a later onAdDismissed then finds it finishing.
				gotoNextActivity();

			}
        });
        ad.requestAd(POSITION_ID);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes back, so the user cannot leave the splash early; other keys
            // dispatch normally.
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
    private void gotoNextActivity() {
        // Example: a click calls this and finishes the activity, so a later dismiss returns here
        // and RunnerActivity starts only once.
        if (isFinishing()) return;
        // 跳转到下一个页面(Activity)
        Intent intent = new Intent(this, clazz);
        intent.setAction(Intent.ACTION_VIEW);
        Log.d("message", "开屏");
        startActivity(intent);
        finish();
    }

    private Runnable mRemoveDefaultPicture = new Runnable() {
        @Override
        public void run() {
        }
    };
}
