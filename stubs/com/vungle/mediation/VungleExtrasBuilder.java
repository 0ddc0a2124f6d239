// Stand-in for Vungle's AdMob mediation extras builder (plain stand-in): build gives a Bundle holding the placements.
package com.vungle.mediation;

import android.os.Bundle;

public class VungleExtrasBuilder {

	public static final String EXTRA_ALL_PLACEMENTS = "allPlacements";

	private final String[] placements;

	public VungleExtrasBuilder(String[] placements) {
		this.placements = placements;
	}

	public Bundle build() {
		Bundle bundle = new Bundle();
		bundle.putStringArray(EXTRA_ALL_PLACEMENTS, placements);
		return bundle;
	}
}
