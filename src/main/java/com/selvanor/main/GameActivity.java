/*
 * Builds the game's Android activity. onCreate installs crash forwarding and remote config, makes
 * a full-screen window around the game view inside a RelativeLayout, and keeps the higher saved
 * level. It then registers ad units, purchases, analytics, sharing, hooks and lifecycle, handles
 * the launch intent and requests the advertising id. Most services are published through static
 * fields, so order matters: RemoteConfig is set up before the ad and tracker code reads ids from
 * it. New intents, activity results and key events later reach the same handler, purchase helper
 * and game view.
 */
package com.selvanor.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.e;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.utils.Array;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.galtara.bubbles.BubblesApp;
import com.galtara.bubbles.ConfigKeys;
import com.galtara.bubbles.NotificationAnalytics;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.ShareHelper;
import com.galtara.services.ActivityHooks;
import com.galtara.services.ActivityService;
import com.galtara.services.AdsManager;
import com.galtara.services.AdvertisingIdProvider;
import com.galtara.services.AnalyticsConfig;
import com.galtara.services.AndroidPurchaseService;
import com.galtara.services.AppInfoHolder;
import com.galtara.services.Ads;
import com.galtara.services.Analytics;
import com.galtara.services.CoreService;
import com.galtara.services.CrashReporter;
import com.galtara.services.DefaultActivityService;
import com.galtara.services.DefaultAppInfo;
import com.galtara.services.DefaultCoreService;
import com.galtara.services.DefaultLifecycleService;
import com.galtara.services.DefaultPlatformService;
import com.galtara.services.GameActivityHooks;
import com.galtara.services.LifecycleService;
import com.galtara.services.PlatformService;
import com.galtara.services.PurchaseService;
import com.galtara.services.RemoteConfig;
import com.galtara.services.RemoteConfigManager;
import com.galtara.services.ads.admob.AdMobUnit;
import com.galtara.services.ads.admob.AdMobVideoUnit;
import com.dralatec.traceback.DralatecTraceback;
import com.vungle.mediation.VungleExtrasBuilder;
import com.vungle.mediation.VungleInterstitialAdapter;

import java.util.HashMap;
import java.util.Set;

public class GameActivity extends AndroidApplication
{
	/**
	 * Container for the game view. The ads builder and both ad units receive this same layout.
	 */
	private RelativeLayout rootLayout;
	private View gameView;


	/**
	 * Kept as a field because onActivityResult passes results to its helper.
	 */
	private AndroidPurchaseService services;

	@Override public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both callbacks forward to FirebaseCrash only when FirebaseApp.a(this) is non-empty.
		// Otherwise the message or throwable is dropped.
		CrashReporter.listener = new CrashReporter.Listener()
		{
			@Override
			public void log(String message)
			{
				if (!FirebaseApp.a(GameActivity.this).isEmpty())
				{
					FirebaseCrash.log(message);
				}
			}

			@Override
			public void report(Throwable throwable)
			{
				if (!FirebaseApp.a(GameActivity.this).isEmpty())
				{
					FirebaseCrash.report(throwable);
				}
			}
		};


		AppInfoHolder.appInfo = new DefaultAppInfo();


		// Initialized before the ad, Vungle and tracker setup below, which read their ids through
		// RemoteConfig.getString.
		RemoteConfig.init(new RemoteConfigManager(this));

		CoreService.instance  = new DefaultCoreService();

		// Facebook init...
		FacebookSdk.a(AppInfoHolder.getFacebookAppId());
		FacebookSdk.a(getApplicationContext());

		AppEventsLogger.a(this);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.o = 16;
		config.h = false;
		config.j = false;
		// requestWindowFeature must run before any content is set, which is why the window is
		// configured before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// FLAG_FORCE_NOT_FULLSCREEN is cleared so it cannot override the full-screen flag, and
		// KEEP_SCREEN_ON stops the display from sleeping while this activity is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        gameView = a(new BubblesApp(), config);

		GameTouchListener inputListener = new GameTouchListener(e());
		a_4.b.setOnTouchListener(inputListener);

        rootLayout = new RelativeLayout(this);
        rootLayout.addView(gameView);

        setContentView(rootLayout);

		// Debug builds only: every thread-policy violation is logged, and none crashes the app.
		if (AppInfoHolder.isDebug())
		{
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectAll()
					.penaltyLog()
					.build());
		}

		// Last level check. Migrate if needed
		SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
		// Keeps the higher level. If the "LastLevel" value in the named store is below the one in
		// this activity's private preferences, the old value is written over it. For example, old
		// 12 and new 5 writes 12, while old 3 and new 7 leaves 7. A missing old key reads as 0.
		int oldLevelNumber = preferences.getInt("LastLevel", 0);

		int newLevelNumber = e.a.a("kitchen.bubble.shooter").a("LastLevel");

		if (newLevelNumber < oldLevelNumber)
		{
			e.a.a("kitchen.bubble.shooter").a("LastLevel", oldLevelNumber).a();
		}





		// ADS initialization
		{
			// One AdMobUnit serves banner and interstitial and is added with the types it was set
			// up for. The video interstitial gets its own unit.
			AdsManager.Builder adsBuilder = new AdsManager.Builder(this, rootLayout);

			MobileAds.initialize(this, "ca-app-pub-0000000000000000~3333333333");

			Array<Ads.AdsType> adsTypes = new Array<Ads.AdsType>();
			AdMobUnit unit = new AdMobUnit(this, rootLayout);
			if (!"ca-app-pub-0000000000000000/1111111111".equals(""))
			{
				adsTypes.a(Ads.AdsType.BANNER);
				// The unit id comes from RemoteConfig under the key AppConfig fills, not from the
				// literal in the condition.
				unit.initBanner(RemoteConfig.getString(ConfigKeys.BANNER_AD_UNIT));
			}

			if (!"ca-app-pub-0000000000000000/2222222222".equals(""))
			{
				adsTypes.a(Ads.AdsType.INTERSTITIAL);
				// With a Vungle placement configured, the interstitial gets a map from
				// VungleInterstitialAdapter to extras built from that one placement. An empty
				// placement falls back to initInterstitial.
				if (!RemoteConfig.getString(ConfigKeys.VUNGLE_PLACEMENT).isEmpty())
				{
					String[] vunglePlacements = {RemoteConfig.getString(ConfigKeys.VUNGLE_PLACEMENT)};
					Bundle vungleInterstitialExtras = new VungleExtrasBuilder(vunglePlacements).build();
					HashMap extrasHashMap = new HashMap<>();
					extrasHashMap.put(VungleInterstitialAdapter.class, vungleInterstitialExtras);
					unit.initInterstitialWithExtras(RemoteConfig.getString(ConfigKeys.INTERSTITIAL_AD_UNIT), extrasHashMap);
				}
				else
				{
					unit.initInterstitial(RemoteConfig.getString(ConfigKeys.INTERSTITIAL_AD_UNIT));
				}
			}


			adsBuilder.addUnit(adsTypes, unit);

			if (!"ca-app-pub-0000000000000000/2222222222".equals(""))
			{
				// Registered for INTERSTITIAL only and tagged "admob_int_video". It follows the
				// same Vungle rule as above, using the video ad unit id.
				Array<Ads.AdsType> videoType = new Array<Ads.AdsType>(new Ads.AdsType[]{Ads.AdsType.INTERSTITIAL});
				AdMobVideoUnit videoUnit = new AdMobVideoUnit("admob_int_video", this, rootLayout);

				if (!RemoteConfig.getString(ConfigKeys.VUNGLE_PLACEMENT).isEmpty())
				{
					String[] vunglePlacements = {RemoteConfig.getString(ConfigKeys.VUNGLE_PLACEMENT)};
					Bundle vungleInterstitialExtras = new VungleExtrasBuilder(vunglePlacements).build();
					HashMap extrasHashMap = new HashMap<>();
					extrasHashMap.put(VungleInterstitialAdapter.class, vungleInterstitialExtras);
					videoUnit.initInterstitialWithExtras(RemoteConfig.getString(ConfigKeys.INTERSTITIAL_VIDEO_AD_UNIT), extrasHashMap);
				}
				else
				{
					videoUnit.initInterstitial(RemoteConfig.getString(ConfigKeys.INTERSTITIAL_VIDEO_AD_UNIT));
				}

				adsBuilder.addUnit(videoType, videoUnit);
			}

			AdsManager ads = adsBuilder.ads;
			a(ads);
			// Published as a static so other code reaches the ads through Ads.provider.
			Ads.provider = ads;
		}


		ActivityService.instance = new DefaultActivityService(this);
		PlatformService.instance = new DefaultPlatformService();

		// Purchase service
		services = new AndroidPurchaseService(this);
		a(services);
		// Published as a static like the other services. The field above keeps the same instance
		// for activity results.
		PurchaseService.instance = services;

		Tracker tracker = createTracker();
		FirebaseAnalytics firebase = null;
		// firebase stays null when FirebaseApp.a(this) is empty, so the analytics config is built
		// with only the tracker in that case.
		if (!FirebaseApp.a(this).isEmpty())
		{
			firebase = FirebaseAnalytics.getInstance(this);
		}
		AnalyticsConfig.Builder analyticsBuilder = new AnalyticsConfig.Builder();
		analyticsBuilder.tracker = tracker;
		analyticsBuilder.firebaseAnalytics = firebase;
		Analytics.tracker = analyticsBuilder.build();

		// Sends a plain-text ACTION_SEND intent through a chooser, so the user picks the target
		// app. The anonymous class starts it from this activity.
		ShareHelper.callback = new ShareHelper.ShareCallback()
		{
			@Override
			public void share()
			{
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				String sharingText = "check out the best game ever: https://play.google.com/store/apps/details?id=kitchen.bubble.shooter";
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Bubbles Shooter");
				sendIntent.putExtra(Intent.EXTRA_TEXT, sharingText);
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Bubble Shooter"));
			}
		};

		ActivityHooks.install(new GameActivityHooks(this));

		DefaultLifecycleService lifecycleService = new DefaultLifecycleService();
		a(lifecycleService);
		// Published as a static after being passed to a, like the ads and purchase services.
		LifecycleService.instance = lifecycleService;

		// handle notification
		handleLaunchIntent(getIntent());

		AdvertisingIdProvider.Listener advertisingIdListener = new AdvertisingIdProvider.Listener()
		{
			@Override
			public void onResult(String result)
			{
				// Stores the id under ADVERTISING_ID_KEY and commits it through the call chained
				// after the put.
				Prefs.prefs().a("ADVERTISING_ID_KEY", result).a();
				if (!"".isEmpty()) DralatecTraceback.getInstance().initialize(GameActivity.this, "", result);
			}
		};

		// The static provider is reused only if it belongs to this activity instance. If it
		// already has an id, the listener runs at once; otherwise the listener is queued on
		// provider.listeners. A missing provider, or one made by another instance, is replaced by
		// a new one bound here.
		if (AdvertisingIdProvider.instance == null)
		{
			AdvertisingIdProvider.instance = new AdvertisingIdProvider(this, advertisingIdListener);
		}
		else if (AdvertisingIdProvider.instance.activity == this)
		{
			AdvertisingIdProvider provider = AdvertisingIdProvider.instance;
			if (provider.ready) advertisingIdListener.onResult(provider.advertisingId);
			else provider.listeners.a(advertisingIdListener);
		}
		else AdvertisingIdProvider.instance = new AdvertisingIdProvider(this, advertisingIdListener);

		// Runs on each onCreate, so every creation of this activity adds one session.
		Prefs.incrementSessionCount();
	}

    /**
     * Logs how the app was entered from a notification. A local one sets the boolean extra
     * fromNotification, and a Firebase one has "notification.title", whose title and body also go
     * to NotificationAnalytics. Both checks can fire for one intent. Without a title, each extra
     * key containing "google.message_id" logs one "unknown title" event. Any exception, including
     * one from a null intent, is reported to FirebaseCrash instead of being thrown.
     */
    private static void handleLaunchIntent(Intent intent)
    {
        try
        {
            if (intent.getExtras() != null)
            {
                if (intent.getExtras().getBoolean("fromNotification", false))
                {
                    Analytics.logSelectContent("Notifications Local", "enter");
                }

                if (intent.getExtras().containsKey("notification.title"))
                {
                    Analytics.logEvent("Notifications Firebase", intent.getExtras().getString("notification.title"), "enter", 1L);
                    NotificationAnalytics.sendData("enter_notification", new NotificationAnalytics.NotificationData(
                            intent.getExtras().getString("notification.title"),
                            intent.getExtras().getString("notification.body")
                    ));
                }
                else
                {
                    Set<String> keys = intent.getExtras().keySet();
                    for (String key : keys)
                    {
                        if (key.contains("google.message_id"))
                        {
                            Analytics.logEvent("Notifications Firebase", "unknown title", "enter", 1L);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            FirebaseCrash.report(e);
        }
    }

    /**
     * Called when the running activity receives a new intent, so notification taps at that point
     * are logged as well.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        handleLaunchIntent(intent);
    }

	/**
	 * Synchronized on this activity. The id is read from RemoteConfig under the TRACKER_ID key
	 * that AppConfig also fills.
	 */
	private synchronized Tracker createTracker()
	{
		String trackerId = RemoteConfig.getString(ConfigKeys.TRACKER_ID);
        // The app id field of every hit carries the package name.
        Tracker tracker = GoogleAnalytics.getInstance(this).newTracker(trackerId);
        tracker.set("&aid", getPackageName());

		return tracker;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The purchase helper gets the result first. The superclass sees it only when the helper
		// returns false.
		if (!services.helper.handleActivityResult(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart()
	{
		super.onStart();

	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}


	@Override protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Every key event goes straight to gameView, and its answer is returned. Because super is
	 * never called, the activity's own onKeyDown and onKeyUp are not reached this way.
	 */
	@Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        return gameView.dispatchKeyEvent(event);
    }
}
