/*
 * Handles callbacks for a single interstitial request. It shows the requested ad as soon as its
 * view exists and is ready. It also reports ad events to ADCode so the following onResume skips
 * its resume interstitial.
 */
package com.ads.ad;

import android.util.Log;
import android.view.View;

import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;

class InterstitialListener implements AdListener {
	final ShowInterstitialRunnable outer;
	InterstitialListener(ShowInterstitialRunnable o) {
		outer = o;
	}

	/**
	 * 广告view创建完成，广告已就绪时立即展示
	 */
	@Override
	public void onViewCreated(View view)
	{
		// Shows the ad this listener was requested for, even if showInterstitial ran again.
		Log.d("tag",outer.ad.isReady()+"");
		if (outer.ad.isReady()) {
			outer.ad.show();
		}
	}

	/**
	 * 广告素材下载完成
	 */
	@Override
	public void onAdLoaded() {
		// This logs ADCode.interstitial, the most recently built ad, which can differ from
		// outer.ad after a later showInterstitial.
		Log.d("tag",ADCode.interstitial.isReady()+"onAdLoaded");
	}

	/**
	 * 广告互动动作通知，点击、展示等动作收到此消息<br>
	 */
	@Override
	public void onAdEvent(AdEvent eventType) {
		Log.d("tag",ADCode.interstitial.isReady()+"onAdEvent");
		// Marks the coming pause and resume as caused by the ad.
		ADCode.setOutFromAD();
	}

	/**
	 * 广告条目或广告请求加载失败
	 *
	 * @param error
	 *            广告失败时的错误信息
	 */
	@Override
	public void onAdError(AdError error) {
		Log.d("tag",ADCode.interstitial.isReady()+"onAdError"+error);
	}
}
