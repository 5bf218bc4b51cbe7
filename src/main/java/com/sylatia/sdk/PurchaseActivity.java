/*
 * Hosts the purchase dialog in a full-screen activity. It reads the app name, package id, SDK key
 * and theme index from its intent, applies the matching style and shows a PurchaseDialog. When
 * that dialog is dismissed, it notifies the plugin callback if one is registered and then
 * finishes.
 */
package com.sylatia.sdk;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sylatia.sdk.presentation.PurchaseDialog;

public class PurchaseActivity extends AppCompatActivity
{
    /**
     * Intent extra keys; Sylatia.showPurchaseDialog writes them and onCreate reads them back.
     */
    public static final String APP_NAME = "sylatia.appName";
    public static final String PACKAGE_ID = "sylatia.packageId";
    public static final String SDK_KEY = "sylatia.sdkKey";
    public static final String THEME_COLOR = "sylatia.themeColor";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        Intent intent = getIntent();

        String appName = intent.getStringExtra(APP_NAME);
        String packageId = intent.getStringExtra(PACKAGE_ID);
        String sdkKey = intent.getStringExtra(SDK_KEY);
        // A missing theme extra falls back to GOLD's ordinal, 0.
        int themeColorIndex = intent.getIntExtra(THEME_COLOR, Sylatia.ThemeColor.GOLD.ordinal());

        // The index must be 0 to 3; any other value makes this array lookup throw
        // ArrayIndexOutOfBoundsException. For example, 3 selects BLUE.
        Sylatia.ThemeColor themeColor = Sylatia.ThemeColor.values()[themeColorIndex];

        switch (themeColor)
        {
            case BLUE:
                setTheme(R.style.AppTheme_Blue);
                break;

            case PINK:
                setTheme(R.style.AppTheme_Pink);
                break;

            case GREEN:
                setTheme(R.style.AppTheme_Green);
                break;

            // Reached for GOLD, and for any constant added later without its own case.
            default:
                setTheme(R.style.AppTheme_Gold);
                break;
        }

        PurchaseDialog dialog = new PurchaseDialog(this, appName, packageId, sdkKey, themeColor);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
                // pluginCallback stays null until Sylatia.init runs, so this check lets the dialog
                // close cleanly before init.
                if (Sylatia.pluginCallback != null)
                {
                    Sylatia.pluginCallback.pluginStateChanged();
                }

                // Finishing here ties the activity's lifetime to the dialog, leaving no empty
                // screen behind.
                PurchaseActivity.this.finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        // The immersive flags are set again each time focus returns, so both bars stay hidden
        // after another window, such as the dialog, has held focus.
        if (hasFocus == true)
        {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
