package com.veldeza.ironsnoutsteamed;

import android.app.Application;

/**
 * Stand-in for the game engine runner's Application (a host program, not rebuilt): a plain Application
 * that FakeApp, and so com.ads.ad.APP, extend.
 */
public class RunnerApplication extends Application {
}
