/*
 * Robolectric tests that start Game with a difficulty in its intent and drive it through its
 * options menu. Most steps use a few static helpers. controller and start launch the activity,
 * menu picks an item by id, fila reads a row as nine digits, and resumen runs the solver and
 * returns the summary dialog's text. Toasts and dialogs are read back through Robolectric shadows.
 * PuzzleViewTest reuses the same helpers.
 */
package sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;

import es.asturiasguapa.sudoku.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Preferences and the static flag and selection outlive a single test in this process, so each
	 * test starts with tips off, mistakes hidden and cell 0,0 selected.
	 */
	@Before
	public void sinTips() {
		setPref("tips", false);
		Game.ver_fallos = false;
		PuzzleView.selX = 0;
		PuzzleView.selY = 0;
	}

	static void setPref(String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putBoolean(key, value).commit();
	}

	/**
	 * setup() takes the activity through create, start, resume and visible, so the board is laid
	 * out before the test touches it.
	 */
	static ActivityController<Game> controller(int dificultad) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Game.class)
				.putExtra(Game.KEY_Dificultad, dificultad);
		return Robolectric.buildActivity(Game.class, intent).setup();
	}

	static Game start(int dificultad) {
		return controller(dificultad).get();
	}

	// Elige la opcion id del menu de opciones inflado por la propia actividad
	static void menu(Game game, int id) {
		// Reads the menu the activity itself inflated, so an id missing from it fails at
		// assertNotNull instead of as a later null error.
		MenuItem item = shadowOf(game).getOptionsMenu().findItem(id);
		assertNotNull(item);
		game.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
	}

	// Fila y como la cadena de 9 digitos del tablero, 0 para vacia
	static String fila(Game game, int y) {
		String s = "";
		for (int x = 0; x < 9; x++) {
			String t = game.getTileString(x, y);
			// The digit is the first character of a tile string, so "9ORIGINAL" adds 9 and an
			// empty tile adds 0.
			s += t.length() == 0 ? "0" : t.substring(0, 1);
		}
		return s;
	}

	static String resumen(Game game) {
		// Choosing resolver opens a dialog titled RESUMEN, and its message is returned for the
		// caller to search.
		menu(game, R.id.resolver);
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("RESUMEN", shadowOf(dialogo).getTitle());
		return shadowOf(dialogo).getMessage().toString();
	}

	@Test
	public void startsThePuzzleOfTheChosenDifficulty() {
		Game game = start(2);
		assertTrue(shadowOf(game).getContentView() instanceof PuzzleView);
		assertEquals("009000000", fila(game, 0));
		assertEquals("9ORIGINAL", game.getTileString(2, 0));
		assertTrue(game.setTileIfValid(0, 0, 2));
		assertEquals("2", game.getTileString(0, 0));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void showsATipAtStartWhenTipsAreOn() {
		setPref("tips", true);
		AlertDialog tip = null;
		// Un valor de 12 (el 5) no muestra tip
		for (int i = 0; i < 40 && tip == null; i++) {
			start(0);
			tip = ShadowAlertDialog.getLatestAlertDialog();
		}
		assertNotNull(tip);
		assertEquals("TIP", shadowOf(tip).getTitle());
	}

	@Test
	public void pauseSavesBoardAndOriginalForContinuar() {
		ActivityController<Game> controller = controller(1);
		controller.get().setTileIfValid(0, 1, 3);
		// Pausing and destroying gives Game the chance to save. Starting again with Game.CONTINUAR
		// must bring back both the given digit, still marked ORIGINAL, and the entered one.
		controller.pause().stop().destroy();
		Game game = start(Game.CONTINUAR);
		assertEquals("650000070", fila(game, 0));
		assertEquals("300506000", fila(game, 1));
		assertEquals("6ORIGINAL", game.getTileString(0, 0));
		assertEquals("3", game.getTileString(0, 1));
	}

	@Test
	public void settingsOpenPrefsWithThreeCheckBoxesOn() {
		Game game = start(0);
		menu(game, R.id.settings2);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Prefs.class.getName(), intent.getComponent().getClassName());
		// Clearing stored preferences lets the three checkboxes show their defaults, which the
		// loop requires to be checked.
		PreferenceManager.getDefaultSharedPreferences(game).edit().clear().commit();
		Prefs prefs = Robolectric.buildActivity(Prefs.class, intent).setup().get();
		PreferenceScreen pantalla = prefs.getPreferenceScreen();
		assertEquals(3, pantalla.getPreferenceCount());
		for (String key : new String[] { "hints", "resuelve", "tips" }) {
			assertTrue(((CheckBoxPreference) pantalla.findPreference(key)).isChecked());
		}
	}

	@Test
	public void emptyBoardThenSaveAndRestoreTheOriginal() {
		Game game = start(0);
		menu(game, R.id.nuevo);
		for (int y = 0; y < 9; y++)
			assertEquals("000000000", fila(game, y));
		game.setTileIfValid(4, 4, 7);
		menu(game, R.id.memoriza_original);
		game.setTileIfValid(0, 0, 1);
		assertEquals("7ORIGINAL", game.getTileString(4, 4));
		menu(game, R.id.original);
		assertEquals("000000000", fila(game, 0));
		assertEquals("000070000", fila(game, 4));
	}

	private void linea(Game game, String texto) {
		menu(game, R.id.linea);
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialogo).getView()).setText(texto);
		// Idling the main looper runs what the OK button posted, so the row is filled or the toast
		// shown before the caller asserts.
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void lineInputFillsTheRowAndRejectsBadText() {
		Game game = start(0);
		menu(game, R.id.nuevo);
		// The text is a row number counted from 1, a semicolon and the digits, so "3;" fills row
		// index 2.
		linea(game, "3;034500709");
		assertEquals("034500709", fila(game, 2));
		linea(game, "sin punto y coma");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Revisa la informaci\u00f3n"));
		assertEquals("000000000", fila(game, 0));
	}

	@Test
	public void solveShowsTheOnlySolutionOnTheBoard() {
		Game game = start(0);
		String resumen = resumen(game);
		assertTrue(resumen.contains("SOLUCION - 1"));
		assertFalse(resumen.contains("SOLUCION - 2"));
		// The nine characters after the summary's first newline are the first solution's top row.
		// They must equal board row 0, which shows the solution was written onto the board.
		String primera = resumen.substring(resumen.indexOf('\n') + 1, resumen.indexOf('\n') + 10);
		assertEquals(primera, fila(game, 0));
	}

	@Test
	public void solveWithoutResuelveKeepsTheBoard() {
		setPref("resuelve", false);
		Game game = start(0);
		resumen(game);
		assertEquals("360000000", fila(game, 0));
	}

	@Test
	public void solveReportsNoSolutionAndMoreThanTen() {
		Game game = start(0);
		menu(game, R.id.nuevo);
		// An empty board has many solutions, and the summary stops after ten.
		assertTrue(resumen(game).endsWith("Hay m\u00e1s de 10 soluciones..."));
		menu(game, R.id.nuevo);
		// Fila 1 con 1..8 y un 9 debajo en la ultima columna: la casilla (8,0) no tiene numero
		linea(game, "1;12345678");
		linea(game, "2;000000009");
		menu(game, R.id.memoriza_original);
		assertEquals("No se ha encontrado ninguna Soluci\u00f3n.", resumen(game));
		// Sin memorizar: con el original vacio se resuelve lo introducido
		menu(game, R.id.nuevo);
		linea(game, "1;12345678");
		linea(game, "2;000000009");
		assertEquals("No se ha encontrado ninguna Soluci\u00f3n.", resumen(game));
	}

	@Test
	public void randomPuzzleHasOneSolution() {
		Game game = start(0);
		menu(game, R.id.genera_aleatorio);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ciclos:"));
		String resumen = resumen(game);
		assertTrue(resumen.contains("SOLUCION - 1"));
		assertFalse(resumen.contains("SOLUCION - 2"));
	}

	@Test
	public void tellNumberAndShowMistakesNeedASolveFirst() {
		Game game = start(0);
		menu(game, R.id.dime_numero);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("SUDOKU todavia NO resuelto"));
		menu(game, R.id.ver_fallos);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("SUDOKU todav\u00eda NO resuelto"));
		resumen(game);
		menu(game, R.id.ver_fallos);
		assertFalse(Game.ver_fallos);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Se marcar\u00e1n en ROJO"));
	}

	@Test
	public void helpAndFilesMenus() throws Exception {
		Game game = start(0);
		menu(game, R.id.ayuda);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Opciones del MENU"));
		// Creates an empty file named partida in the app's private storage, so the files menu has
		// exactly that name to show in its toast.
		game.openFileOutput("partida", 0).close();
		menu(game, R.id.ficheros);
		assertEquals("partida", ShadowToast.getTextOfLatestToast());
	}
}
