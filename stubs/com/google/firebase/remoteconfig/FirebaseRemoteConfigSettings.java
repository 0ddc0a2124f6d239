// Stand-in for Firebase Remote Config's settings and their builder (developer mode, which the stand-in's fetch does
// not need).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

	public static class Builder {

		public Builder setDeveloperModeEnabled(boolean enabled) {
			return this;
		}

		public FirebaseRemoteConfigSettings build() {
			return new FirebaseRemoteConfigSettings();
		}
	}
}
