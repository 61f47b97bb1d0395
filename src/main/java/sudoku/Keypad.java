/*
 * Builds a dialog of nine digit buttons laid out three per row, hides each digit found in the
 * array given to the constructor, and on a press passes the digit to PuzzleView.setSelectedTile
 * and closes itself.
 */
package sudoku;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import es.asturiasguapa.sudoku.R;

/**
 * Number pad for the selected cell: buttons 1 to 9 in a 3x3 grid, the digits already used in
 * the cell's row, column and box left out. A press hands the digit to the PuzzleView.
 */
public class Keypad extends Dialog {

	private final int[] usados;
	private final PuzzleView puzzleView;

	public Keypad(Context context, int[] usados, PuzzleView puzzleView) {
		super(context);
		this.usados = usados;
		this.puzzleView = puzzleView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.keypad_title);
		LinearLayout teclado = new LinearLayout(getContext());
		teclado.setOrientation(LinearLayout.VERTICAL);
		for (int f = 0; f < 3; f++) {
			LinearLayout fila = new LinearLayout(getContext());
			for (int c = 0; c < 3; c++) {
				// Row f and column c give the digits 1 to 9 reading across, for example f = 1 and
				// c = 2 give 1 * 3 + 2 + 1 = 6.
				final int n = f * 3 + c + 1;
				Button tecla = new Button(getContext());
				tecla.setText(String.valueOf(n));
				tecla.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						puzzleView.setSelectedTile(n);
						dismiss();
					}
				});
				// Los numeros ya usados no se ofrecen
				for (int u : usados) {
					// INVISIBLE keeps the hidden button's space, so the 3x3 grid keeps its shape,
					// and a duplicate in usados just hides the same button again.
					if (u == n)
						tecla.setVisibility(View.INVISIBLE);
				}
				fila.addView(tecla);
			}
			teclado.addView(fila);
		}
		setContentView(teclado);
	}
}
