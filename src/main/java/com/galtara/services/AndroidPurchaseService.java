package com.galtara.services;

import android.app.Activity;
import android.content.Intent;

/**
 * Billing stand-in: no store stands behind it, so nothing is ever bought through it; the purchase
 * results sent back to the activity are taken by its helper and answer unpaid.
 */
public final class AndroidPurchaseService extends PurchaseService implements com.badlogic.gdx.a_2 {

	public final Helper helper = new Helper();

	public AndroidPurchaseService(Activity activity) {
	}

	public static final class Helper {

		/**
		 * Request code of the purchase flow's activity results.
		 */
		public static final int REQUEST_CODE = 10001;

		/**
		 * Takes the result of a purchase flow request and reports whether it was one; no purchase
		 * is recorded from it.
		 */
		public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
			return requestCode == REQUEST_CODE;
		}
	}

	@Override
	public final void a() {
	}

	@Override
	public final void a(int width, int height) {
	}

	@Override
	public final void b() {
	}

	@Override
	public final void c() {
	}

	@Override
	public final void d() {
	}

	@Override
	public final void e() {
	}
}
