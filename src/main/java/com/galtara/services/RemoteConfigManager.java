/*
 * Reads Firebase Remote Config. The constructor sets developer mode from the debug flag and loads
 * AppConfig's settings map as defaults. fetchConfig fetches and activates new values, and
 * getString and getLong read them. After a successful fetch it may log a one-time event and, on
 * the UI thread, pushes changed AdMob unit and interstitial ids into the ad provider's networks.
 */
package com.galtara.services;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.selvanor.main.AppConfig;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.galtara.bubbles.ConfigKeys;
import com.galtara.bubbles.Prefs;
import com.vungle.mediation.VungleExtrasBuilder;
import com.vungle.mediation.VungleInterstitialAdapter;

import java.util.HashMap;

public final class RemoteConfigManager implements RemoteConfig.ConfigReader {


    protected FirebaseRemoteConfig config = null;
    protected Activity activity = null;
    /**
     * Set once a fetch completes successfully, and nothing in this class resets it.
     */
    protected boolean fetchSucceeded = false;

    public RemoteConfigManager(final Activity activity) {

	this.activity = activity;
	this.config = FirebaseRemoteConfig.getInstance();

	FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
		.setDeveloperModeEnabled(AppInfoHolder.isDebug())
		.build();
	this.config.setConfigSettings(settings);

	// Defaults go into the same namespace that getString and getLong read, so keys return
	// AppConfig's values before any fetch.
	this.config.setDefaults(AppConfig.buildSettingsMap(), "configns:firebase");

    }

    @Override
    public final void fetchConfig() {
	config
		.fetch(AppInfoHolder.isDebug() ? 0 : 43200)
		.addOnFailureListener(activity, new OnFailureListener() {
		    @Override
		    public final void onFailure(Exception e) {


			if(AppInfoHolder.isDebug()) {

			    Toast.makeText(activity.getApplicationContext(), "Fetch Failed", Toast.LENGTH_SHORT).show();
			    e.printStackTrace();

			}

		    }
		})
		.addOnCompleteListener(activity, new OnCompleteListener<Void>() {
		    @Override
		    public final void onComplete(Task<Void> task) {
			if (task.isSuccessful()) {

			    fetchSucceeded = true;

			    if(AppInfoHolder.isDebug()) {

				Toast.makeText(activity.getApplicationContext(), "Fetch Success", Toast.LENGTH_SHORT).show();

			    }

			    // Fetched values become visible to getString only after activation, so the checks
			    // below must run after this call.
			    config.activateFetched();

					// The event is logged only when the remote key is non-empty and differs from
					// the Prefs value read under the same name, with
					// AppConfig.oneTimeEventLoggerKey as the fallback. The key string itself
					// becomes the event category.
					if (!RemoteConfig.getString("ONE_TIME_EVENT_LOGGER_KEY_STRING").isEmpty() &&
							!(Prefs.prefs().b("ONE_TIME_EVENT_LOGGER_KEY_STRING", AppConfig.oneTimeEventLoggerKey).equals(RemoteConfig.getString("ONE_TIME_EVENT_LOGGER_KEY_STRING")))
							) {

						Prefs.prefs()
								.a("ONE_TIME_EVENT_LOGGER_KEY_STRING", RemoteConfig.getString("ONE_TIME_EVENT_LOGGER_KEY_STRING"))
								.a();

						Analytics.logEvent(RemoteConfig.getString("ONE_TIME_EVENT_LOGGER_KEY_STRING"), "RemoteConfigEvent", "fetched", 0L);
					}

					// The reconfiguration runs on the UI thread, and only when the provider is an
					// AdNetworkProvider.
					activity.runOnUiThread(new Runnable() {
						@Override
						public final void run() {
							if (com.galtara.services.Ads.getProvider() != null && com.galtara.services.Ads.getProvider() instanceof AdNetworkProvider) {
								AdNetworkProvider ads = (AdNetworkProvider) com.galtara.services.Ads.getProvider();
								if (ads.getNetwork("admob") != null) {
									com.galtara.services.adnetworks.admob.AdmobNetwork admob = (com.galtara.services.adnetworks.admob.AdmobNetwork) ads.getNetwork("admob");
									// A null current id leaves the network untouched. An enabled
									// network is disabled before its unit id changes and enabled
									// again afterwards, while a disabled one only has its id
									// replaced.
									if (admob.getAdUnitId() != null && !admob.getAdUnitId().equals(RemoteConfig.getString(ConfigKeys.ADMOB_AD_UNIT_KEY))) {
										if (ads.isNetworkEnabled("admob")) {
											ads.setEnabled("admob", false);
											admob.setAdUnitId(RemoteConfig.getString(ConfigKeys.ADMOB_AD_UNIT_KEY));
											ads.setEnabled("admob", true);
										} else {
											admob.setAdUnitId(RemoteConfig.getString(ConfigKeys.ADMOB_AD_UNIT_KEY));
										}
									}
									if (admob.getInterstitialAdUnitId() != null && !admob.getInterstitialAdUnitId().equals(RemoteConfig.getString(ConfigKeys.VUNGLE_PLACEMENT_KEY))) {
										// With a non-empty Vungle app id, the new interstitial id
										// is set together with Vungle extras keyed by the adapter
										// class. Otherwise the id is set alone.
										if (!RemoteConfig.getString(ConfigKeys.VUNGLE_APP_ID_KEY).isEmpty()) {
											String[] placements = {RemoteConfig.getString(ConfigKeys.VUNGLE_APP_ID_KEY)};
											Bundle extras = new VungleExtrasBuilder(placements).build();
											HashMap networkExtrasBundle = new HashMap<>();
											networkExtrasBundle.put(VungleInterstitialAdapter.class, extras);
											admob.setInterstitialAdUnitIdWithExtras(RemoteConfig.getString(ConfigKeys.VUNGLE_PLACEMENT_KEY), networkExtrasBundle);
										} else {
											admob.setInterstitialAdUnitId(RemoteConfig.getString(ConfigKeys.VUNGLE_PLACEMENT_KEY));
										}
									}
								}
								if (ads.getNetwork("admob_int_video") != null) {
									com.galtara.services.adnetworks.admob.AdmobNetwork admobInt = (com.galtara.services.adnetworks.admob.AdmobNetwork) ads.getNetwork("admob_int_video");
									// Applies the same interstitial update to the admob_int_video
									// network, using the interstitial placement key.
									if (admobInt != null && admobInt.getInterstitialAdUnitId() != null && !admobInt.getInterstitialAdUnitId().equals(RemoteConfig.getString(ConfigKeys.VUNGLE_INT_PLACEMENT_KEY))) {
										if (!RemoteConfig.getString(ConfigKeys.VUNGLE_APP_ID_KEY).isEmpty()) {
											String[] placements = {RemoteConfig.getString(ConfigKeys.VUNGLE_APP_ID_KEY)};
											Bundle extras = new VungleExtrasBuilder(placements).build();
											HashMap networkExtrasBundle = new HashMap<>();
											networkExtrasBundle.put(VungleInterstitialAdapter.class, extras);
											admobInt.setInterstitialAdUnitIdWithExtras(RemoteConfig.getString(ConfigKeys.VUNGLE_INT_PLACEMENT_KEY), networkExtrasBundle);
										} else {
											admobInt.setInterstitialAdUnitId(RemoteConfig.getString(ConfigKeys.VUNGLE_INT_PLACEMENT_KEY));
										}
									}
								}
							}
						}
					});


			} else {

			    // After an unsuccessful fetch, the previously active values stay in use.
			    if(AppInfoHolder.isDebug()) {

				Toast.makeText(activity.getApplicationContext(), "Fetch Failed", Toast.LENGTH_SHORT).show();

			    }

			}
		    }
		});

    }

    @Override
    public final String getString(String key) {

	// Returns the activated value for the key in this namespace, or the AppConfig default when
	// none was fetched.
	return config.getString(key, "configns:firebase");

    }

    @Override
    public final long getLong(String key) {

	return config.getLong(key, "configns:firebase");

    }

}
