/*
 * Wraps the default SharedPreferences of the given activity to store and read a Facebook access
 * token, Facebook profile fields, and a Twitter email and photo address. Each save opens its own
 * editor and calls apply, so the new values are visible in memory at once while the disk write may
 * finish later.
 */
package ralrenix.neelaganda.com.ralrenix;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class PrefUtil {

	private Activity activity;

	public PrefUtil(Activity activity) {
		this.activity = activity;
	}

	public void saveAccessToken(String accessToken) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("fb_access_token", accessToken);
		editor.apply();
	}

	public String getToken() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(activity);
		// Returns null when no token has been saved.
		return settings.getString("fb_access_token", null);
	}

	public void clearToken() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = settings.edit();
		// clear removes every key in the default preferences, not just the token, so the saved
		// Facebook and Twitter fields go as well.
		editor.clear();
		editor.apply();
	}

	public void saveFacebookUserInfo(String firstName,
									 String lastName, String email, String gender, String profileURL) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("fb_first_name", firstName);
		editor.putString("fb_last_name", lastName);
		editor.putString("fb_email", email);
		editor.putString("fb_gender", gender);
		editor.putString("fb_profileURL", profileURL);

		editor.apply();

		Log.d("MyApp", "Shared Name : "+firstName+
				"\nLast Name : "+lastName+
				"\nEmail : "+email+
				"\nGender : "+gender+
				"\nProfile Pic : "+ profileURL);

	}

	public void savetwitteremailInfo( String email) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("tw_email", email);
		editor.apply();
	}
	public void savetwitterphotoInfo( String photo) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("tw_profileURL", photo);
		editor.apply();
	}
	/**
	 * Returns the preferences object itself, so callers read the fb_ and tw_ keys directly.
	 */
	public SharedPreferences getSMUserInfo(){
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(activity);
		return settings;
	}
}
