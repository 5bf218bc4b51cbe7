package com.veldeza.ironsnoutsteamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ads.ad.ADCode;

/**
 * Stand-in for the game engine runner's game screen (a host program, not rebuilt). It publishes itself as
 * CurrentActivity for the engine extensions, hosts ADCode as the runner does (initView, onResume, onPause,
 * onKeyDown) and shows one plain view in place of the game.
 */
public class RunnerActivity extends Activity {
    public static Activity CurrentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CurrentActivity = this;
        TextView gameView = new TextView(this);
        gameView.setText("Game screen (engine stand-in)");
        setContentView(gameView);
        ADCode.initView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ADCode.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ADCode.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ADCode.onKeyDown(event);
        return super.onKeyDown(keyCode, event);
    }
}
