/*
 * Builds the settings screen from R.xml.settings over one named preferences file.
 */
package fr.rendalin.christmas;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The wallpaper's settings screen: it writes the preferences file that the service reads. */
public class LiveWallpaperSettings extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
		// This has to run before addPreferencesFromResource, so the preferences bind to this file
		// and not to the default one.
		getPreferenceManager().setSharedPreferencesName("cityLiveWallpaper");
		addPreferencesFromResource(R.xml.settings);
	}
}
