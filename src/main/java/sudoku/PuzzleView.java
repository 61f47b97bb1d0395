/*
 * Draws the 9x9 board of the Game activity it was created by and turns touches into a selected
 * cell. onSizeChanged has to run before drawing or touching, because it sets the cell size both
 * use. A touch-down stores the cell in the static selX/selY, which Game and the tests also read. A
 * tap then goes through performClick to Game.showKeypadOrError, and Keypad calls setSelectedTile
 * back for that same cell.
 */
package sudoku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The 9x9 board of Game. A touch selects a cell (selX, selY); a tap opens the Keypad for it and a
 * long press the context menu. Digits come from Game.getTileString, hints from Game.getUsedTiles.
 */
public class PuzzleView extends View {

	// Casilla seleccionada, leida tambien por Game (Dime este Numero)
	public static int selX, selY;

	private final Game game;
	private float ancho, alto; // Tamano de una casilla
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PuzzleView(Context context) {
		super(context);
		this.game = (Game) context;
		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Width and height are divided separately, so cells need not be square: a 900x810 view
		// gives cells 100 wide and 90 high.
		ancho = w / 9f;
		alto = h / 9f;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		boolean pistas = Prefs.getPistas(getContext());
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(alto * 0.7f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawColor(Color.rgb(245, 240, 225));
		for (int x = 0; x < 9; x++) {
			for (int y = 0; y < 9; y++) {
				String s = game.getTileString(x, y);
				// Fondo: casilla seleccionada o pista segun los numeros que quedan posibles
				int fondo = 0;
				if (x == selX && y == selY)
					fondo = Color.rgb(150, 200, 240);
				else if (pistas && s.length() == 0) {
					// Counts the digits still possible. With 7 digits already used around the
					// cell, quedan is 2 and the cell gets the second colour. With 0, or 3 and
					// more, the cell gets no background.
					int quedan = 9 - game.getUsedTiles(x, y).length;
					if (quedan == 1)
						fondo = Color.rgb(150, 220, 150);
					else if (quedan == 2)
						fondo = Color.rgb(255, 235, 150);
				}
				if (fondo != 0) {
					paint.setColor(fondo);
					canvas.drawRect(x * ancho, y * alto, (x + 1) * ancho, (y + 1) * alto, paint);
				}
				if (s.length() == 0)
					continue;
				// Only the first character of the tile string is drawn. The rest marks it: -FALLO
				// is red when Game.ver_fallos is on, ORIGINAL is black, and any other digit is
				// blue.
				if (Game.ver_fallos && s.contains("-FALLO"))
					paint.setColor(Color.RED);
				else if (s.contains("ORIGINAL"))
					paint.setColor(Color.BLACK);
				else
					paint.setColor(Color.rgb(20, 80, 180));
				canvas.drawText(s.substring(0, 1), (x + 0.5f) * ancho,
						(y + 0.5f) * alto - (paint.ascent() + paint.descent()) / 2, paint);
			}
		}
		// Lineas finas entre casillas y gruesas entre cuadrantes
		for (int i = 0; i <= 9; i++) {
			paint.setColor(i % 3 == 0 ? Color.BLACK : Color.GRAY);
			paint.setStrokeWidth(i % 3 == 0 ? 4 : 1);
			canvas.drawLine(0, i * alto, getWidth(), i * alto, paint);
			canvas.drawLine(i * ancho, 0, i * ancho, getHeight(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Selecciona la casilla tocada; la pulsacion sigue su curso hacia performClick o el
		// menu contextual (pulsacion larga)
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Clamping keeps touches on or past the edge inside 0 to 8: x = 900 on cells 100 wide
			// gives 9, which becomes 8.
			selX = Math.min(8, Math.max(0, (int) (event.getX() / ancho)));
			selY = Math.min(8, Math.max(0, (int) (event.getY() / alto)));
			invalidate();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		super.performClick();
		game.showKeypadOrError(selX, selY);
		return true;
	}

	// Llamado por Keypad con el numero elegido
	public void setSelectedTile(int tile) {
		game.setTileIfValid(selX, selY, tile);
		invalidate();
	}
}
