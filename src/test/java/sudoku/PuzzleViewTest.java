/*
 * Robolectric tests that touch PuzzleView through real MotionEvents and read back its selection,
 * the Keypad dialog it opens, the context menu and the pixels it draws. toca sends one event at
 * the centre of a cell, and tap pairs down and up, then runs the posted click. ofrecidos collects
 * the pad's visible digit buttons. casilla renders the whole view into a bitmap and cuts out one
 * cell for the colour checks.
 */
package sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sudoku.GameTest.fila;
import static sudoku.GameTest.menu;
import static sudoku.GameTest.setPref;
import static sudoku.GameTest.start;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import es.asturiasguapa.sudoku.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PuzzleViewTest {

	@Before
	public void sinTips() {
		new GameTest().sinTips();
	}

	private static PuzzleView vista(Game game) {
		return (PuzzleView) shadowOf(game).getContentView();
	}

	private static void toca(Game game, int x, int y, int accion) {
		PuzzleView vista = vista(game);
		// Coordinates are the centre of cell x,y in pixels, for example x = 2 on a 900-wide view
		// gives 2.5 * 100 = 250.
		vista.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), accion,
				(x + 0.5f) * vista.getWidth() / 9, (y + 0.5f) * vista.getHeight() / 9, 0));
	}

	private static void tap(Game game, int x, int y) {
		toca(game, x, y, MotionEvent.ACTION_DOWN);
		toca(game, x, y, MotionEvent.ACTION_UP);
		// The view posts the click on the up event, so the looper must run before the keypad or
		// toast exists.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Botones visibles del teclado, por su digito
	private static Map<String, Button> ofrecidos(Dialog pad) {
		// A TreeMap sorts the buttons by their text, so the key set reads in digit order.
		Map<String, Button> botones = new TreeMap<>();
		for (View v : pad.getWindow().getDecorView().getTouchables()) {
			if (v instanceof Button && v.getVisibility() == View.VISIBLE)
				botones.put(((Button) v).getText().toString(), (Button) v);
		}
		return botones;
	}

	@Test
	public void tapSelectsTheCellAndThePadWritesTheChosenDigit() {
		Game game = start(0);
		tap(game, 2, 0);
		assertEquals(2, PuzzleView.selX);
		assertEquals(0, PuzzleView.selY);
		Dialog pad = ShadowDialog.getLatestDialog();
		assertTrue(pad instanceof Keypad);
		// Fila 3,6 columna 4,1,7 y cuadrante 3,6,4
		assertEquals("[2, 5, 8, 9]", ofrecidos(pad).keySet().toString());
		ofrecidos(pad).get("5").performClick();
		assertTrue(shadowOf(pad).hasBeenDismissed());
		assertEquals("365000000", fila(game, 0));
	}

	@Test
	public void noMovesAndCompletedPuzzleToasts() {
		Game game = start(0);
		menu(game, R.id.nuevo);
		for (int x = 0; x < 8; x++)
			game.setTileIfValid(x, 0, x + 1);
		game.setTileIfValid(8, 1, 9);
		tap(game, 8, 0);
		assertTrue(ShadowToast.showedToast(game.getString(R.string.no_moves_label)));

		game = start(0);
		menu(game, R.id.resolver);
		// Clearing a cell of a solved board leaves one possible digit, so the pad offers one
		// button and pressing it completes the puzzle.
		game.setTileIfValid(0, 1, 0);
		tap(game, 0, 1);
		Dialog pad = ShadowDialog.getLatestDialog();
		assertEquals(1, ofrecidos(pad).size());
		ofrecidos(pad).values().iterator().next().performClick();
		assertEquals("PUZZLE COMPLETADO!!!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPressSelectsTheCellForTheContextMenu() {
		setPref("resuelve", false);
		Game game = start(0);
		menu(game, R.id.resolver);
		toca(game, 3, 2, MotionEvent.ACTION_DOWN);
		// Letting the clock pass the long-press timeout with no up event makes the view open its
		// context menu, which shows up here as a list popup.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		assertEquals(3, PuzzleView.selX);
		assertEquals(2, PuzzleView.selY);
		ListPopupWindow menu = ShadowListPopupWindow.getLatestListPopupWindow();
		ListView lista = menu.getListView();
		for (int i = 0; i < lista.getCount(); i++) {
			if (lista.getItemAtPosition(i).toString().equals(game.getString(R.string.dime_numero_title)))
				menu.performItemClick(i);
		}
		assertTrue(game.getTileString(3, 2).matches("[1-9]"));
	}

	// Pixeles de la casilla x,y tal como la dibuja el tablero
	private static int[] casilla(Game game, int x, int y) {
		PuzzleView vista = vista(game);
		Bitmap imagen = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
		vista.draw(new Canvas(imagen));
		int w = vista.getWidth() / 9, h = vista.getHeight() / 9;
		int[] pixeles = new int[w * h];
		imagen.getPixels(pixeles, 0, w, x * w, y * h, w, h);
		return pixeles;
	}

	// Fondo de la casilla, a un cuarto de su alto y de su ancho
	private static int fondo(Game game, int x, int y) {
		int[] pixeles = casilla(game, x, y);
		// pixeles.length / 4 is the start of the row a quarter down the cell, and the width over
		// 36 is a quarter cell across. For a 100x100 cell that is 2500 + 25, so row 25 and column
		// 25, away from the centred digit.
		return pixeles[pixeles.length / 4 + vista(game).getWidth() / 36];
	}

	private static boolean rojo(Game game, int x, int y) {
		return Arrays.stream(casilla(game, x, y)).anyMatch(p -> p == Color.RED);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawsHintsAndWrongDigitsInRed() {
		Game game = start(0);
		// (2,3) solo admite un numero, (0,1) varios
		assertNotEquals(fondo(game, 0, 1), fondo(game, 2, 3));
		setPref("hints", false);
		assertEquals(fondo(game, 0, 1), fondo(game, 2, 3));

		setPref("resuelve", false);
		menu(game, R.id.resolver);
		// Tries digits from 1 until the tile string ends with -FALLO. The cell then holds a wrong
		// digit that is not red until ver_fallos is chosen.
		for (int n = 1; !game.getTileString(2, 0).endsWith("-FALLO"); n++)
			game.setTileIfValid(2, 0, n);
		assertFalse(rojo(game, 2, 0));
		menu(game, R.id.ver_fallos);
		assertTrue(rojo(game, 2, 0));
	}
}
