/*
 * Caches the WebView user agent on APPAplication, then sends a first-run user to AboutActivity or
 * builds the splash screen. The splash asks WebCodeLoader for a JSON response, and a boolean in it
 * decides between loading a splash ad into a container and going straight to HomeActivity. The
 * adClicked and jumpToHome flags link the lifecycle callbacks to the ad callbacks: a click
 * followed by a pause makes the next onResume open HomeActivity, and onClose then skips its own
 * navigation. The config error, ad error and close paths start HomeActivity and finish this
 * activity.
 */
package com.obdavex.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.obdavex.APPAplication;
import com.obdavex.StringDecoder;
import com.obdavex.Widget.loader.WebCodeLoader;
import com.obdavex.Widget.parser.JsonObjectCallback;
import com.kc.openset.h;
import com.kc.openset.m;
import com.mopub.unity.R;

import org.json.JSONObject;

public class FirstActivity extends FragmentActivity {

	private FrameLayout adContainer;
	private boolean jumpToHome = false;
	private boolean adClicked = false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取 user agent
		WebView webView = new WebView(this);
		// The WebView is created only to read its default user agent and is destroyed at once to
		// release it.
		final String userAgent = webView.getSettings().getUserAgentString();
		webView.destroy();
		APPAplication.userAgent = userAgent;

		SharedPreferences sp = getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_PRIVATE);
		// The default is true, so a fresh install with no stored value takes the first-run branch.
		boolean isFirst = sp.getBoolean(StringDecoder.decrypt(""), true);
		if (isFirst) {
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			finish();
		} else {
			showSplash();
		}
	}

	@Override
	protected void onDestroy() {
		// 销毁广告对象
		m.u().q();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// adClicked is set only in the ad's onClick, so the jump is armed only when the activity
		// pauses after a click.
		if (adClicked) {
			jumpToHome = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set in onPause after a click, so coming back to this screen goes to HomeActivity instead
		// of staying on the splash.
		if (jumpToHome) {
			startActivity(new Intent(FirstActivity.this, HomeActivity.class));
			finish();
		}
	}

	public void loadAd() {
		adContainer = (FrameLayout) findViewById(R.drawable.media_session_service_notification_ic_skip_to_previous); // 开屏布局
		m.u().y(this, adContainer, StringDecoder.decrypt(""), new h() {
			@Override
			public void onError(String msg, String reason) {
				String tag = StringDecoder.decrypt("");
				String adInfo = StringDecoder.decrypt("") + msg + StringDecoder.decrypt("") + reason;
				startActivity(new Intent(FirstActivity.this, HomeActivity.class));
				finish();
			}

			@Override
			public void b(String msg, String model) {

			}

			@Override
			public void onClose() {
				String tag = StringDecoder.decrypt("");
				String adInfo = StringDecoder.decrypt("");
				// The container is emptied before leaving, whichever branch follows.
				adContainer.removeAllViews();
				adContainer.destroyDrawingCache();
				// 跳转到首页
				if (!jumpToHome) {
					startActivity(new Intent(FirstActivity.this, HomeActivity.class));
					finish();
				}
			}

			@Override
			public void onClick() {
				adClicked = true;
				String tag = StringDecoder.decrypt("");
				String adInfo = StringDecoder.decrypt("");
			}

			@Override
			public void onShow() {
				String tag = StringDecoder.decrypt("");
				String adInfo = StringDecoder.decrypt("");
			}
		});
	}

	public void showSplash() {
		setContentView(R.layout.activity_first);

		WebCodeLoader.reset(getApplicationContext());
		WebCodeLoader.getInstance(getApplicationContext()).load(StringDecoder.decrypt(""), true, new JsonObjectCallback() {
			@Override
			public void onSuccess(JSONObject response) {
				// optBoolean yields false when the key is missing, so a response without it skips
				// the ad.
				if (response.optBoolean(StringDecoder.decrypt(""))) {
					loadAd();
				} else {
					startActivity(new Intent(FirstActivity.this, HomeActivity.class));
					finish();
				}
			}

			@Override
			public void onError(String msg) {
				// A failed request falls back to HomeActivity with no ad.
				startActivity(new Intent(FirstActivity.this, HomeActivity.class));
				finish();
			}
		});
	}
}
