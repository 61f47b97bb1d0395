/*
 * Shows a settings screen built from the settings XML resource, and gives static readers for three
 * boolean flags in the default shared preferences, each true when unset.
 */
package sudoku;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import es.asturiasguapa.sudoku.R;

public class Prefs extends PreferenceActivity {

	// Pantalla de opciones de configuracion
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}

	// Lee las preferencias
	public static boolean getPistas(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("hints", true);
	}

	/**
	 * Game reads this after solving: when true, the whole stored solution is copied onto the
	 * board.
	 */
	public static boolean getResuelve(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("resuelve", true);
	}

	public static boolean getTips(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("tips", true);
	}
}
