package com.ads.ad;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FirstActivity extends Activity {
	private int versionCode, progress;
	private PackageInfo info;
	private String packageName, obbDirPath, obbFileName;
	private TextView tx;
	private File obbFile = null;
	private ProgressBar pBar;
	private double num;
	private int assetLength;
	private BufferedInputStream inBuff = null;
	private BufferedOutputStream outBuff = null;
	private InputStream is = null;
	private ProgressBar mSpinner;
	private static Class clazz = SplashAdActivity.class;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mSpinner = new ProgressBar(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		mSpinner.setLayoutParams(layoutParams);
		layoutParams.topMargin = 50;
		LinearLayout mLine = new LinearLayout(this);
		mLine.setOrientation(LinearLayout.VERTICAL);
		mLine.setGravity(Gravity.CENTER_HORIZONTAL);

		tx = new TextView(this);
		pBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		tx.setGravity(Gravity.CENTER_HORIZONTAL);
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				300, getResources().getDisplayMetrics());
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				50, getResources().getDisplayMetrics());
		LinearLayout.LayoutParams newLayoutParams = new LinearLayout.LayoutParams(width,height);
		pBar.setLayoutParams(newLayoutParams);
		mLine.addView(tx);
		mLine.addView(pBar);
		mLine.addView(mSpinner);
		setContentView(mLine);
		try {
			info = this.getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
			packageName = info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// If the package lookup failed, packageName stays null and versionCode 0, giving paths
		// such as "main.0.null.obb".
		obbDirPath = "/mnt/sdcard/Android/obb/" + packageName;
		// Expansion file name main.<versionCode>.<package>.obb; for example code 3 of com.a.b
		// gives "main.3.com.a.b.obb".
		obbFileName = "main." + versionCode + "." + packageName + ".obb";
		File obbDir = new File(obbDirPath);
		obbFile = new File(obbDirPath + "/" + obbFileName);

		obbDir.mkdirs();
		// listFiles returns null if the directory could not be created or read; the copy is then
		// tried, and its failure moves on.
		File[] files = obbDir.listFiles();
		// 文件夹为空
		if (files == null || files.length == 0) {
			copyObbFromAssets();
		}
		// 文件夹有文件
		else {
			int go = 0;
			for (int n = 0; n < files.length; n++) {
				/**
				 * 到时候，把assets文件里的资源文件命名为main.version.packageName.obb即可，
				 * 只要files[n].getName().trim()等于得到的这个就会相等于兼容了
				 */
				if (files[n].getName().trim().equals(obbFileName)) {
					try {
						// The copy is reused only when its length equals available() of the asset
						// stream. Any other file in the directory is deleted.
						InputStream asset = FirstActivity.this.getAssets().open(obbFileName);
						if (files[n].length() == asset.available()) {
							// 两个文件的大小都相等
							go = 1;
						}
						asset.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

				} else {
					File fileToDelete = new File(obbDirPath + "/"
							+ files[n].getName());
					fileToDelete.delete();
				}
			}
			// go stays 0 when the file is absent, its size differs, or opening the asset threw,
			// and then the asset is copied again.
			if (go == 1) {
				gotoNextActivity();
			} else {
				copyObbFromAssets();
			}
		}
	}

	private void gotoNextActivity() {
		// 跳转到下一个页面(Activity)
		Intent intent = new Intent(this, clazz);
		 Log.d("message", "开屏");
		startActivity(intent);
		finish();
	}

	/**
	 * Copies the asset to obbFile on a background thread in 50 KB chunks, posting each chunk length
	 * to the handler. On failure the exception is printed and the next screen opens.
	 */
	public void copyObbFromAssets() {
		Thread td = new Thread() {
			@Override
			public void run() {
				try {
					obbFile.createNewFile();
					is = FirstActivity.this.getAssets().open(obbFileName);
					// assetLength is the total used for progress and completion; the handler only
					// advances when it equals the bytes actually read.
					assetLength = is.available();

					inBuff = new BufferedInputStream(is);
					outBuff = new BufferedOutputStream(new FileOutputStream(
							obbFile));
					byte[] b = new byte[50 * 1024];
					int len = 0;
					while ((len = inBuff.read(b)) != -1) {
						Message msg = new Message();
						msg.what = 0;
						msg.arg1 = len;
						outBuff.write(b, 0, len);
						handler.sendMessage(msg);
					}
					outBuff.flush();

				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							gotoNextActivity();
						}
					});
				} finally {
					try {
						// If opening failed, inBuff or outBuff is still null and this close
						// throws, caught below; outBuff is then never closed.
						inBuff.close();
						outBuff.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		td.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Accumulates chunk sizes; for example 102400 of 204800 bytes shows 50.0%.
			progress += msg.arg1;
			pBar.setMax(assetLength);
			pBar.setProgress(progress);
			num = (double) progress / assetLength * 100;
			num = Math.round(num);
			tx.setText("数据包解压" + num + "%");
			// Navigation happens only on an exact match of progress and assetLength. A zero-length asset
			// sends no message, so nothing moves on.
			if (progress == assetLength) {
				Toast.makeText(FirstActivity.this, "数据包解压完成，进行安装",
						Toast.LENGTH_LONG).show();
				gotoNextActivity();
			}
		}
	};
}
