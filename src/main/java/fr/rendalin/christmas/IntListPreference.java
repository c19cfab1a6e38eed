/*
 * Stores a list choice as an int: the chosen string is parsed before saving, and the saved int is
 * turned back into a string for the list.
 */
package fr.rendalin.christmas;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/** A list choice stored as an int, for the settings that the wallpaper reads with getInt. */
public class IntListPreference extends ListPreference
{
	public IntListPreference(Context pContext, AttributeSet pAttributes)
	{
		super(pContext, pAttributes);
	}

	@Override
	protected boolean persistString(String pValue)
	{
		// An entry value that is not a decimal int makes parseInt throw NumberFormatException.
		return persistInt(Integer.parseInt(pValue));
	}

	@Override
	protected String getPersistedString(String pDefaultValue)
	{
		return String.valueOf(getPersistedInt(pDefaultValue == null ? 0 : Integer.parseInt(pDefaultValue)));
	}
}
