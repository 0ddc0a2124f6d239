// Stand-in for Vungle's AdMob mediation adapter (plain stand-in): only its class is used, as the key of
// the network extras.
package com.vungle.mediation;

public class VungleInterstitialAdapter {
}
