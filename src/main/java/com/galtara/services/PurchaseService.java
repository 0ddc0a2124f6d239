package com.galtara.services;

/**
 * In-app purchases, installed by the platform code. A bought item is kept in the game
 * preferences under its key.
 */
public abstract class PurchaseService {

	public static PurchaseService instance;

	public enum PurchaseItems {
		FREE_ADS("free_ads");

		public final String key;

		PurchaseItems(String key) {
			this.key = key;
		}
	}
}
