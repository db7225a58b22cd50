package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for Umeng's game analytics. init is kept with the other analytics calls.
 */
public class UMGameAgent {
	public static void init(Context context) {
		// This records a game_init event, which Umeng's own init does not do.
		MobclickAgent.onEvent(context, "game_init");
	}
}
