/*
 * Stand-in for Google Play Games' Games.Achievements (not served by the registries here):
 * the intent that opens the achievements screen of the Play Games app.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {

	public static final class Achievements {

		public static Intent getAchievementsIntent(GoogleApiClient apiClient) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}
	}
}
