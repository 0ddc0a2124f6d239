// Stand-in for the Kochava tracker class whose presence marks the Kochava SDK.
package com.kochava.android.tracker;

public class Feature {
}
