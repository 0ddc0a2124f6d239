package com.galtara.bubbles;

import com.galtara.services.Analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Level events with typed parameters, sent as one analytics event named "level_" plus the type.
 */
public final class CustomAnalytics {

	public static final class LevelEvent {

		/**
		 * Discrete values are sent as whole numbers ("3"), continuous ones as decimals ("3.0").
		 */
		public enum ParamType {
			DISCRETE, CONTINUOUS
		}

		final String type;
		final Map<String, String> params = new LinkedHashMap<String, String>();

		public LevelEvent(String type, String packName, String levelName, int level) {
			this.type = type;
			params.put("pack", packName);
			params.put("mode", levelName);
			params.put("level", Integer.toString(level));
		}

		public void addParam(String name, ParamType paramType, int value) {
			params.put(name, paramType == ParamType.CONTINUOUS ? Float.toString(value) : Integer.toString(value));
		}
	}

	public static void log(LevelEvent event) {
		Analytics.logEventParams("level_" + event.type, event.params);
	}
}
