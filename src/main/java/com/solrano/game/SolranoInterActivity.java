/*
 * Shows a game portal in a full-screen WebView and keeps navigation inside it. onCreate runs init,
 * which drops the title bar before initView sets the layout. initData then builds a query string
 * of device values, appends it to PAGE_HOME and loads the result. initAction wires the home
 * button, in-view link handling, download hand-off and the progress bar. The extended PAGE_HOME is
 * the target of every home action: the image button, the menu's home item and onClick.
 */
package com.solrano.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class SolranoInterActivity extends Activity {

	protected WebView mWebView;

	protected ImageView mHomePageIV;

	protected ProgressBar mProgressBar;

	/**
	 * This holds only the base address; initData replaces it with base plus Params, so every later
	 * home load carries the device query.
	 */
	String PAGE_HOME = "https://games.example/app/android/gameindex";

	String Params;

	protected ImageView mGamePageIV;

	// 初始化数据
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// 横屏时隐藏主界面布局
		boolean isLandScape = false;
		// The starting orientation is applied here because onConfigurationChanged covers only
		// changes after creation, and init must already have set the layout that
		// fitWindowsOrientation looks up.
		if (this.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE) {
			isLandScape = true;
		}
		fitWindowsOrientation(isLandScape);
	}

	/**
	 * 初始化
	 */
	protected void init() {
		// 不显示title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 解析各个控件
		initView();
		// 解析数据
		initData();
		// 绑定事件
		initAction();
	}

	/**
	 * 各个控件
	 */
	@SuppressWarnings("unchecked")
	protected void initView() {
		// setContentView must come before the findViewById calls below, since they search this
		// layout.
		setContentView(R.layout.main);

		mProgressBar = (ProgressBar) findViewById(R.id.progress);
		// The maximum of 100 matches the 0 to 100 scale that onProgressChanged receives.
		mProgressBar.setMax(100);

		// 设置主站区绑定值
		mWebView = (WebView) findViewById(R.id.webview);
		// 接口实现
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		mHomePageIV = (ImageView) findViewById(R.id.nav_page_iv);
		// These two settings are called by name through invoke, so a missing method or a failed
		// call is only logged and setup goes on.
		invoke(WebSettings.class, webSettings, "setDatabaseEnabled",
				new Object[]{ true }, new Class[]{ Boolean.TYPE});
		invoke(WebSettings.class, webSettings, "setDomStorageEnabled",
				new Object[]{ true }, new Class[]{ Boolean.TYPE});
	}

	/** 
	* 通过反射调用WebSettings中的方法，调用失败时只记录日志
	*/
	public Object invoke(Class targetClass, Object receiver, String methodName,
			Object[] args, Class[] targetParamTypes) {
		// The result is the method's return value, or null both on failure and for void methods
		// such as the two setters used here.
		Object object = null;
		try {
			// getMethod finds only public methods, inherited ones included, whose parameter types
			// match exactly; Boolean.TYPE selects the primitive boolean overload, and invoke
			// unboxes the boxed true.
			object = targetClass.getMethod(methodName, targetParamTypes)
					.invoke(receiver, args);
		} catch (Exception e) {
			Log.e("solrano.Game", "invoke websettiong method error, msg:"+e.toString());
		}
		return object;
	}

	protected void initData() {
		TelephonyManager tm = (TelephonyManager) super
				.getSystemService(android.content.Context.TELEPHONY_SERVICE);//获取系统服务TELEPHONY_SERVICE
		String imei = null;
		try {
			// getDeviceId may also return null, for example on a device without telephony, and the
			// ANDROID_ID fallback below covers that case too.
			imei = tm.getDeviceId();//取出IMEI
		} catch (SecurityException e) {
			// 无权读取IMEI(未授权, 或Android 10起的普通应用)
		}
		if (imei == null) {
			// 无IMEI时改用ANDROID_ID
			imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		Phone.setImei(imei);
		StringBuilder sb = new StringBuilder();
		// Only the model goes through Uri.encode, so a model such as "Pixel 7" becomes Pixel%207,
		// while the other values are appended as they are. The string starts with ? so it can be
		// added straight onto PAGE_HOME.
		sb.append("?").append("imei=").append(Phone.GetImei()).append("&phonename=").append(
				Uri.encode(Phone.GetModel())).append("&phonevs=").append(Phone.GetVsSDK()).
				append("&phonevsno=").append(Phone.GetVsRelease()).
				append("&keyvalue=").append("YOUR_KEY_VALUE").
				append("&channelkey=").append("YOUR_CHANNEL_KEY");
		Params = sb.toString();

		//设置游戏首页地址
		PAGE_HOME = PAGE_HOME + Params;
		loadUrl(PAGE_HOME);
	}

	protected void initAction() {
		// 首页
		mHomePageIV.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadUrl(PAGE_HOME);
			}
		});

		// 链接在当前WebView内打开
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url in the same view and returning true keeps every link inside this
				// WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});

		// 下载文件
		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				// Downloads are not fetched here. The URL goes to whichever app handles
				// ACTION_VIEW for it, and if none does, the error is logged and nothing else
				// happens.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.e("solrano.Game", "no app can open download, url:" + url);
				}
			}
		});

		// 加载进度
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// At 100 the bar is hidden, and any lower value shows it again. So a new load
				// after a finished one brings it back; for example, 100 followed by 10 shows the
				// bar at 10.
				if (100 == progress) {
					mProgressBar.setVisibility(View.GONE);
				} else {
					if (mProgressBar.getVisibility() != View.VISIBLE) {
						mProgressBar.setVisibility(View.VISIBLE);
					}

					mProgressBar.setProgress(progress);
				}
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 横屏时隐藏主界面布局
		boolean isLandScape = false;
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLandScape = true;
		}
		fitWindowsOrientation(isLandScape);
	}

	void fitWindowsOrientation(boolean isLandScape) {
		// This looks up the view with id main, which initView must already have inflated; both
		// callers pass true only for landscape.
		View homeLayoutView = this.findViewById(R.id.main);
		if (isLandScape) {
			// 是横屏
			homeLayoutView.setVisibility(View.GONE);
		} else {
			// 竖屏，处理另外一个页面
			homeLayoutView.setVisibility(View.VISIBLE);
		}
	}

	protected void loadUrl(String url) {
		mWebView.loadUrl(url);
	}

	/*
	 * 点击时返回首页
	 */
	public void onClick(View v) {
		loadUrl(PAGE_HOME);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item ids 0 to 3 are the values onOptionsItemSelected switches on, and
		// onPrepareOptionsMenu expects back at index 0, so reordering these needs both updated.
		menu.add(0, 0, 0, R.string.back).setIcon(R.drawable.m_back);
		menu.add(0, 1, 0, R.string.refresh).setIcon(R.drawable.m_refresh);
		menu.add(0, 2, 0, R.string.home).setIcon(R.drawable.m_home);
		menu.add(0, 3, 0, R.string.quit).setIcon(R.drawable.m_quit);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// This is checked each time the menu opens, so back is disabled whenever the WebView has
		// no history.
		menu.getItem(0).setEnabled(mWebView.canGoBack());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			mWebView.goBack();
			break;
		case 1:
			mWebView.reload();
			break;
		case 2:
			loadUrl(PAGE_HOME);
			break;
		case 3:
			finish();
			break;
		}

		// True is returned even for an unmatched id, so no selection reaches the superclass.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is always consumed: it steps through WebView history and closes the activity only
		// when no history is left.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			ret = true;
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				// 如果无路可退那就退出主界面
				this.finish();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	/**
	* 启用WebView平台通知
	*/
	@Override
	protected void onStart() {
		super.onStart();
		// This is paired with the disable call in onStop, so notifications stay on only between
		// start and stop.
		WebView.enablePlatformNotifications();
	}

	@Override
	protected void onStop() {
		super.onStop();
		WebView.disablePlatformNotifications();
	}
}
