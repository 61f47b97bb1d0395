package sudoku;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import es.asturiasguapa.sudoku.R;

import java.util.Date;

/**
 * Activity holding three 81-cell boards in row-major order, index y*9+x: the board being played,
 * the original puzzle and the last solution found. A 0 means an empty cell.
 */
public class Game extends Activity {

	private int[] puzzle = new int[81];
	private int[] puzzle_original = new int[81];
	private int[] puzzle_resuelto = new int[81];
	long h1 = 0L;
	long h2 = 0L;
	private int intentos, soluciones;
	private String resumen = "";
	public static final String KEY_Dificultad = "...";
	protected static final int CONTINUAR = -1;

	private final String easyPuzzle = "360000000004230800000004200"
			+ "070460003820000014500013020" + "001900000007048300000000045";
	private final String mediumPuzzle = "650000070000506000014000005"
			+ "007009000002314700000700800" + "500000630000201000030000097";
	private final String hardPuzzle = "009000000080605020501078000"
			+ "000000700706040102004000000" + "000720903090301080000000600";

	private static final String PUZZLE_SALVADO = "Sudoku";
	private static final String PUZZLE_SALVADO_ORIG = "Sudoku_original";

	private static final String TAG = "Sudoku";

	private final int used[][][] = new int[9][9][];
	private PuzzleView puzzleView;

	public static Boolean puzzle_completo = false;
	public static Boolean ver_fallos = false;
	

	/** Se llama cuando se crea por lo primera vez la actividad. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ajustar c\u00f3digo de dificultad de la intent extra Dificultad de la
		// Actividad
		int difi = getIntent().getIntExtra(KEY_Dificultad, 0);
		puzzle = getPuzzle(difi);
		// The saved original is read first and then overwritten by the new puzzle unless difi is
		// CONTINUAR (-1). If nothing was saved, it falls back to the current puzzle.
		puzzle_original = fromPuzzleString(getPreferences(MODE_PRIVATE)
				.getString(PUZZLE_SALVADO_ORIG, toPuzzleString(puzzle)));
		for (int i = 0; i < 81; i++) {
			if (difi != CONTINUAR)
				puzzle_original[i] = puzzle[i];
			// The solution is always cleared here, so "Dime este Numero" and "Dime los Fallos"
			// need a new solve after every start.
			puzzle_resuelto[i] = 0;
		}
		calcularUsedTiles();
		puzzleView = new PuzzleView(this);
		setContentView(puzzleView);
		puzzleView.requestFocus();
		// Marks the intent as CONTINUAR, so a later onCreate with this same intent reloads the
		// saved board instead of a fresh puzzle.
		getIntent().putExtra(KEY_Dificultad, CONTINUAR);
		registerForContextMenu(puzzleView);
		
		//Mostrar Tips
		if (Prefs.getTips(getBaseContext())==true) {
			// Gives a value from 1 to 12. There is no case 5, so that value shows no tip.
			int tip_elegido=(int) (Math.random()*12)+1;
			switch (tip_elegido) {
			case 1:
				crearDialogoBasico("TIP", "Puedes resolver un Sudoku sin que se muestre la soluci\u00f3n.\nDe esta forma podr\u00e1s pedir la soluci\u00f3n de casillas sueltas del tablero con la opci\u00f3n Dime este Numero.\nPara ello desactiva en Configuraci\u00f3n la casilla Resuelve TODO Sudoku.").show();
				break;
			case 2:
				crearDialogoBasico("TIP", "Si deseas resolver un Sudoku en concreto que deseas crear a mano, primero Vacia el Tablero.").show();
				break;
			case 3:
				crearDialogoBasico("TIP", "Si activas las PISTAS en el menu de Configuraci\u00f3n, podr\u00e1s ver en el tablero coloreadas aquellas casillas m\u00e1s faciles de resolver.").show();
				break;
			case 4:
				crearDialogoBasico("TIP", "La opci\u00f3n Dime los Fallos, muestra las casillas que est\u00e1n mal.\nPero antes de usar esta opci\u00f3n usa la opci\u00f3n de Resolver este Sudoku.").show();
				break;
			case 6:
				crearDialogoBasico("TIP", "La opci\u00f3n Dime este Numero, muestra el numero correcto de la casilla activa.\nHay que haber resuelto el Sudoku previamente con la opci\u00f3n Resuelve Sudoku.").show();
				break;
			case 7:
				crearDialogoBasico("TIP", "Manten pulsada una casilla del tablero y saldra un menu Contextual.").show();
				break;
			case 8:
				crearDialogoBasico("TIP", "Si vas a resolver un Sudoku a mano:\n1.-Vacia la Pantalla con la opcion Vacia Tablero.\n2.-Rellena las casillas a mano.\n3.-Guarda el Sudoku metido a mano con la opcion Guarda como S. Original.\n4.-Y por \u00faltimo, Resuelve el Sudoku").show();
				break;
			case 9:
				crearDialogoBasico("TIP", "Buscar la soluci\u00f3n de Sudokus complejos puede llevar varios minutos de tiempo. Ten Paciencia!").show();
				break;
			case 10:
				crearDialogoBasico("TIP", "Algunas veces la generaci\u00f3n Aleatoria de Sudokus puede llevar tiempo. Ten Paciencia!").show();
				break;
			case 11:
				crearDialogoBasico("TIP", "Vota en Play Store esta Aplicacion. Deja tu comentario. Nos ayudar\u00e1 a mejorar el programa.").show();
				break;
			case 12:
				crearDialogoBasico("TIP", "Cuando usas la opci\u00f3n de Resolver Sudoku, el programa trata de buscar todas las soluciones posibles.\nSi el Sudoku tiene m\u00e1s de una soluci\u00f3n se indica y se muestran las soluciones encontradas en un cuadro de di\u00e1logo.\nEn el tablero se mostrar\u00e1 una de las soluciones encontradas.").show();				
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Both boards are stored as 81-digit strings, which getPuzzle and onCreate read back.
		// commit() writes synchronously before the pause completes.
		getPreferences(MODE_PRIVATE).edit()
				.putString(PUZZLE_SALVADO_ORIG, toPuzzleString(puzzle_original))
				.commit();
		getPreferences(MODE_PRIVATE).edit()
				.putString(PUZZLE_SALVADO, toPuzzleString(puzzle))
				.commit();
	}

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.menu2, menu);
	}

	public boolean onContextItemSelected(MenuItem item) {
		// The context menu inflates the same menu2 resource, so its item ids go through the
		// options handler.
		return onOptionsItemSelected(item);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu2, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int f, c;
		String nombres, ayuda;
		switch (item.getItemId()) {
		case R.id.settings2:
			startActivity(new Intent(this, Prefs.class));
			break;

		case R.id.nuevo:
			for (f = 0; f < 9; f++) {
				for (c = 0; c < 9; c++) {
					// A value of 0 always passes the check in setTileIfValid, so every cell is
					// cleared. The empty board then becomes the original.
					setTileIfValid(c, f, 0);
				}
			}
			for (int i = 0; i < 81; i++) {
				puzzle_original[i] = puzzle[i];
			}
			calcularUsedTiles();
			puzzleView.invalidate();
			break;

		case R.id.linea:
			input_box("Introducci\u00f3n de datos",
					"Introduce los datos de una lina. En las casillas vacias pon 0.\nFomato:linea;numeros de la Linea\nEj.:3;034500709",
					1);
			break;

		case R.id.original:
			for (int i = 0; i < 81; i++) {
				puzzle[i] = puzzle_original[i];
			}
			calcularUsedTiles();
			puzzleView.invalidate();
			break;

		case R.id.memoriza_original:
			for (int i = 0; i < 81; i++) {
				puzzle_original[i] = puzzle[i];
			}
			break;

		case R.id.genera_aleatorio:
			Genera_Aleatorio();
			calcularUsedTiles();
			puzzleView.invalidate();
			break;

		case R.id.dime_numero:
			// The index uses the static selection held by PuzzleView. If no solve has run, the
			// cell is left as it is.
			if (puzzle_resuelto[PuzzleView.selY * 9 + PuzzleView.selX] == 0) {
				Toast.makeText(
						this,
						"SUDOKU todavia NO resuelto.\nUsa la opci\u00f3n para resolver el Sudoku primero.",
						Toast.LENGTH_LONG).show();
			} else {
				puzzle[PuzzleView.selY * 9 + PuzzleView.selX] = puzzle_resuelto[PuzzleView.selY * 9 + PuzzleView.selX];
			}
			calcularUsedTiles();
			puzzleView.invalidate();
			break;

		case R.id.resolver:
			intentos = 0;
			soluciones = 0;
			resumen = "";
			if (toPuzzleString(puzzle_original).replace("0", "").length() == 0) {
				for (int i = 0; i < 81; i++) {
					puzzle_original[i] = puzzle[i];
				}
			}
			// Solves from the original, not from the board as played. With max_sol 10, the search
			// stops after 11 solutions, and puzzle_resuelto keeps the last one found.
			Haz_sudoku(puzzle_original, 10, 0);
			if (soluciones == 0) {
				resumen = "No se ha encontrado ninguna Soluci\u00f3n.";
			}
			if (Prefs.getResuelve(getBaseContext()) == true) {
				for (int i = 0; i < 81; i++) {
					puzzle[i] = puzzle_resuelto[i];
				}
			}
			crearDialogoBasico("RESUMEN", resumen).show();
			calcularUsedTiles();
			puzzleView.invalidate();
			break;

		case R.id.ver_fallos:
			ver_fallos = !ver_fallos;
			// A complete solution has no zeros, so a nonzero first cell means a solve has run. The
			// flag toggles in either case.
			if (puzzle_resuelto[0] == 0) {
				Toast.makeText(
						this,
						"SUDOKU todav\u00eda NO resuelto.\nUsa la opci\u00f3n para resolver el Sudoku primero.",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this,
						"Se marcar\u00e1n en ROJO los n\u00fameros MAL colocados.",
						Toast.LENGTH_LONG).show();
			}
			puzzleView.invalidate();
			break;

        case R.id.ayuda:
            ayuda="Opciones del MENU:\n\nConfiguracion...\nPistas: Marca aquellas casillas m\u00e1s faciles de resolver.\nResuelve Sudoku: Al resolver el Sudoku indica, si se desea ver la soluci\u00f3n completa o no.\n\n" +
                    "Tablero...\nVacia Tablero: Para meter datos a mano de nuevo.\nMete datos de Linea: Permite meter datos de una linea en un solo paso.\nVolver a Sudoku Original: Repinta Sudoku Original.\nGuarda como S. Original: Guarda el Sudoku en pantalla como Sudoku Original a resolver.\nGenera Sudoju Aleatorio: Genera un Sudoku Aleatorio.\n\nDime este Numero: Si ya se ha Resuelto el Sudoku completa el numero de la casilla activa. " +
                    "Para no resolver el Sudoku COMPLETO, al resolver Sudoku se ha de desmarcar en Configuraci\u00f3n la casilla de Resolver Sudoku completo.\n\n" +
                    "Resuelve Sudoku: Resuelve el Sudoku marcado como Sudoku Original. Si en configuraci\u00f3n esta marcada la casilla se muestra todo el Sudoku resuelto. " +
                    "Si no se marca la casilla, permite luego preguntar por la soluci\u00f3n de casillas individuales.\n" +
                    "Dime los Fallos: Marca en ROJO los fallos que tiene el SUDOKU.";
            crearDialogoBasico("ChusDoku",ayuda).show();
            break;

            case R.id.ficheros:
                nombres="";
                String[] ficheros=fileList();
                for (int i=0; i<ficheros.length;i++) {
                    nombres=nombres+ficheros[i];
                }
                Toast.makeText(
                        this, nombres ,
                        Toast.LENGTH_LONG).show();
                break;
        default:
			return false;
		}
		return true;
	}

	// This code will return whatever string should be displayed in a tile. If
	// it's empty, it will not be shown.
	// This one will append "ORIGINAL" for the numbers of the original puzzle
	// and "-FALLO" for the numbers that differ from the solved puzzle.
	protected String getTileString(int x, int y) {
		// Gives "" for 0, otherwise the digit followed by "ORIGINAL" and/or "-FALLO", e.g.
		// "5ORIGINAL-FALLO". "-FALLO" is added only once a solution exists.
		int v = getTile(x, y);
		int v_original = getTileOriginal(x, y);
		int v_real = getTileResuelto(x, y);
		String s;
		if (v == 0)
			s = "";
		else {
			s = "";
			if (v == v_original)
				s = s + "ORIGINAL";
			if (v_real != 0 && v != v_real)
				s = s + "-FALLO";
			s = v + s;
		}
		return s;
	}

	// getTile(x,y) contiene el valor del sudoku en la posicion x,y
	private int getTile(int x, int y) {
		return puzzle[y * 9 + x];
	}

	// getTileOriginal(x,y) contiene el valor del sudoku original en la posicion x,y
	private int getTileOriginal(int x, int y) {
		return puzzle_original[y * 9 + x];
	}

	// getTileResuelto(x,y) contiene el valor del sudoku resuelto en la posicion x,y
	private int getTileResuelto(int x, int y) {
		return puzzle_resuelto[y * 9 + x];
	}

	// setTile guarda el valor v en la posicion x,y
	private void setTile(int x, int y, int value) {
		puzzle[y * 9 + x] = value;
		// Every cell holds a single digit 0-9, so the board is complete exactly when its
		// 81-character string has no '0'.
		if (toPuzzleString(puzzle).indexOf("0") < 0) {
			Toast.makeText(this, "PUZZLE COMPLETADO!!!!", Toast.LENGTH_SHORT)
					.show();
			puzzle_completo = true;
		} else {
			puzzle_completo = false;
		}
	}

	// Guarda el valor v en la posicion x,y si no repite valor en la fila,
	// columna o cuadrante del puzzle
	// Devuelve si se guardo correctamente
	protected boolean setTileIfValid(int x, int y, int value) {
		int[] tiles = getUsedTiles(x, y);
		// Clearing (value 0) is never rejected. The cache is rebuilt after every write so later
		// checks see this change.
		if (value != 0) {
			for (int test : tiles) {
				if (test == value) {
					return false;
				}
			}
		}

		setTile(x, y, value);
		calcularUsedTiles();
		return true;
	}

	// Obtiene el puzzle solicitado especificando el nivel de dificultad
	// Devuelve el puzzle en formato de matriz de int
	private int[] getPuzzle(int diff) {
		String puz;
		switch (diff) {
		// Reloads the last saved board, or the easy puzzle if none was saved. Unknown levels also
		// fall back to easy.
		case CONTINUAR:
			puz = getPreferences(MODE_PRIVATE).getString(PUZZLE_SALVADO,
					easyPuzzle);
			break;
		case 0:
			puz = easyPuzzle;
			break;
		case 1:
			puz = mediumPuzzle;
			break;
		case 2:
			puz = hardPuzzle;
			break;
		default:
			puz = easyPuzzle;
			break;
		}
		return fromPuzzleString(puz);
	}

	// Convierte el puzzle a cadena
	private static String toPuzzleString(int[] puz) {
		StringBuilder buf = new StringBuilder();
		for (int element : puz) {
			buf.append(element);
		}
		return buf.toString();
	}

	// Convierte una cadena con el puzzle a un array
	protected static int[] fromPuzzleString(String string) {
		// The array takes the string's length, and each character becomes its digit, e.g. "360"
		// gives {3,6,0}.
		int[] puz = new int[string.length()];
		for (int i = 0; i < puz.length; i++) {
			puz[i] = string.charAt(i) - '0';
		}
		return puz;
	}

	// Muestra el teclado con los numeros posibles para x,y
	// Si no queda ningun numero posible lanza una advertencia Toast al usuario
	protected void showKeypadOrError(int x, int y) {
		int[] tiles = getUsedTiles(x, y);
		if (toPuzzleString(puzzle).indexOf("0") < 0) {
			Toast.makeText(this, "PUZZLE COMPLETADO!!!!", Toast.LENGTH_SHORT)
					.show();
		}
		// All nine digits are already used by peers, so no value can go in this cell.
		if (tiles.length == 9) {
			Toast toast = Toast.makeText(this, R.string.no_moves_label,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			new Keypad(this, tiles, puzzleView).show();
		}
	}

	// Obtiene la lista de los valores ya usados para la casilla x,y
	// Es una matriz ya calculada asi que es muy rapida
	protected int[] getUsedTiles(int x, int y) {
		// Indexed [x][y]. The result is only current if calcularUsedTiles ran after the last
		// change to puzzle.
		return used[x][y];
	}

	// Calcula los valores usados para todas las celdas una vez y guarda el
	// resultado
	private void calcularUsedTiles() {
		for (int x = 0; x < 9; x++) {
			for (int y = 0; y < 9; y++) {
				used[x][y] = calculateUsedTiles(x, y);
			}
		}
	}

	// Calcula los numeros ya ultilizados en la fila, columna y cuadrante
	// de la casilla x,y
	// Luego devuelve esos numeros
	private int[] calculateUsedTiles(int x, int y) {
		// Slot t-1 holds value t, so a value seen in row, column and box is counted once. The cell
		// itself is skipped. Example: row 3,6 and column 6,1 give {1,3,6}, in ascending order.
		int c[] = new int[9];
		int x0, y0, t;

		// Columna
		for (int i = 0; i < 9; i++) {
			if (i == y)
				continue;
			t = getTile(x, i);
			if (t != 0)
				c[t - 1] = t;
		}
		// Fila
		for (int i = 0; i < 9; i++) {
			if (i == x)
				continue;
			t = getTile(i, y);
			if (t != 0)
				c[t - 1] = t;
		}
		// Cuadrante
		x0 = (x / 3) * 3;
		y0 = (y / 3) * 3;
		for (int i = x0; i < x0 + 3; i++) {
			for (int j = y0; j < y0 + 3; j++) {
				if (i == x && j == y)
					continue;
				t = getTile(i, j);
				if (t != 0)
					c[t - 1] = t;
			}
		}
		// Cuenta cuantos usados hay
		int nused = 0;
		for (t = 0; t < 9; t++) {
			if (c[t] != 0) {
				nused++;
			}
		}
		// Copia los usados a un array sin huecos
		int c1[] = new int[nused];
		nused = 0;
		for (t = 0; t < 9; t++) {
			if (c[t] != 0) {
				c1[nused++] = c[t];
			}
		}
		return c1;
	}

	/**
	 * Backtracking search over copies, so the caller's array is never changed. With segundos > 0,
	 * running longer than that since h1 (set by the caller) resets soluciones to 0 so the caller
	 * sees no solution.
	 */
	private void Haz_sudoku(int[] s2, int max_sol,int segundos) {
		int[] s = new int[81];
		if (segundos!=0) {
			h2 = new Date().getTime();
			if ((h2-h1)>(segundos*1000)) {
				soluciones=0;
				return;
			}
		}
		if (soluciones > max_sol) return;
		for (int i = 0; i < 81; i++) {
			s[i] = s2[i];
		}
		intentos++;
		// A full, valid board is a solution. Each one found overwrites puzzle_resuelto and adds
		// its grid to resumen.
		if (Hay_ceros(s) == false) {
			if (Valida_sudoku(s) == true) {
				soluciones++;
				String st = "";
				for (int f = 0; f < 9; f++) {
					for (int c = 0; c < 9; c++) {
						st = st + s[f * 9 + c];
						puzzle_resuelto[f * 9 + c] = s[f * 9 + c];
					}
					st = st + "\n";
				}
				resumen = resumen + "SOLUCION - " + soluciones + "\n" + st
						+ "Intentos: " + intentos + "\n\n";
				if (soluciones>10) {
					resumen=resumen+"\nHay m\u00e1s de 10 soluciones...";
				}
			}
		}
		int f1 = -1;
		int c1 = -1;
		boolean enc = false;
		// Picks the first empty cell in row-major order. Only this cell is branched on at each
		// level.
		for (int f = 0; f < 9; f++) { //Busca una casilla vacia para empezar a resolver
			if (enc == true)
				break;
			for (int c = 0; c < 9; c++) {
				if (enc == true) break;
				if (s[f * 9 + c] == 0) {
					f1 = f;
					c1 = c;
					enc = true;
				}
			}
		}

		if (f1 != -1) { //Si ha encontrado la casilla
			for (int n = 1; n <= 9; n++) { //Prueba con n
				s[f1 * 9 + c1] = n; //Guarda n como posible solucion para la celda
				// Only branches that still have no repeats are followed. Zeros are ignored by
				// Valida_sudoku, so partial boards pass.
				if (Valida_sudoku(s)==true) Haz_sudoku(s, max_sol,segundos); //Si es valida compara con el siguiente
			}
		}
	}

	// Chequeamos que no haya ceros en el sudoku
	private boolean Hay_ceros(int[] s) {
		boolean ceros = false;
		for (int f = 0; f < 9; f++) {
			if (ceros == true) break;
			for (int c = 0; c < 9; c++) {
				if (ceros == true) break;
				if (s[f * 9 + c] == 0) ceros = true;
			}
		}
		return ceros;
	}
	
	// Marca ok el sudoku o no?
	private boolean Valida_sudoku(int[] s) {
		boolean ok = true;
		for (int f = 0; f < 9; f++) {
			if (ok == false) break;
			for (int c = 0; c < 9; c++) {
				if (ok == false) break;
				if (s[f * 9 + c] != 0) {
					if (Celda_ok(s, f, c) == false) ok = false;
				}
			}
		}
		return ok;
	}

	// Comprueba si la casilla no repite en el sudoku
	// combrobando columna, fila y cudrante de esta posicion
	private boolean Celda_ok(int[] s, int f, int c) {
		boolean ok = true;
		for (int n = 0; n < 9; n++) {
			if (n != f && s[n * 9 + c] == s[f * 9 + c])
				ok = false;
		}

		if (ok) {
			for (int n = 0; n < 9; n++) {
				if (n != c && s[f * 9 + n] == s[f * 9 + c])
					ok = false;
			}
		}

		if (ok) { 
			// Cuadrante
			int x0, y0;
			x0 = (c / 3) * 3;
			y0 = (f / 3) * 3;
			for (int i = x0; i < x0 + 3; i++) {
				for (int j = y0; j < y0 + 3; j++) {
					// Cells sharing the row or column were already checked above.
					if (i == c || j == f) continue;
					if (s[j * 9 + i] == s[f * 9 + c]) ok=false;
				}
			}
		}

		return ok;
	}

	// Genera un sudoku aleatorio
	private void Genera_Aleatorio() {
		int x, y, valor, ciclos;
		//Inicializa valores del sudoku a 0
		do {
			for (int i = 0; i < 81; i++) {
				puzzle[i] = 0;
			}

			//Establece 20 valores aleatorios
			for (int i = 0; i < 20; i++) {
				x = (int) (Math.random() * 9);
				y = (int) (Math.random() * 9);
				valor = (int) (Math.random() * 9) + 1;
				setTileIfValid(x, y, valor);
			}

			//Resuelve sudoku y comprueba si es resoluble (si no lo es, borra y vuelve a empezar)
			//Un comienzo sin solucion puede tardar horas en descartarse: limite de 10 segundos
			intentos = 0;
			soluciones = 0;
			resumen = "";
			h1 = new Date().getTime();
			Haz_sudoku(puzzle, 1,10);
		} while (soluciones < 1);

		//Elimina valores del sudoku
		//Comprueba si hay una o mas soluciones y repite el proceso
		ciclos=0;
		do {
			ciclos++;
			for (int i = 0; i < 81; i++) {
				puzzle[i] = puzzle_resuelto[i];
			}

			// Empties 65-3*ciclos random cells, e.g. 62 on cycle 1 and 35 on cycle 10. Repeated
			// positions empty fewer cells. Each try gets a 10-second limit.
			for (int i = 0; i < 65-(ciclos*3); i++) {
				x = (int) (Math.random() * 9);
				y = (int) (Math.random() * 9);
				puzzle[y * 9 + x] = 0;
			}
			intentos = 0;
			soluciones = 0;
			resumen = "";
			h1 = new Date().getTime();
			Haz_sudoku(puzzle,1,10);
		} while ((soluciones != 1) && (ciclos < 10));
		Toast.makeText(this, "Ciclos: " + ciclos + " Soluciones: " + soluciones, Toast.LENGTH_SHORT).show();

		//Elimina posibles iniciales
		int elim;
		do {
			elim = 0;
			for (int f = 0; f < 9; f++) {
				for (int c = 0; c < 9; c++) {
					int[] cel = calculateUsedTiles(c, f);
					// A given whose peers already use the other 8 digits is forced, so it is
					// emptied, one per pass, until no pass removes any.
					if ((elim == 0) && (cel.length >= 8) && (puzzle[f * 9 + c] != 0)) {
						puzzle[f * 9 + c] = 0;
						elim++;
					}
				}
			}
		} while (elim > 0);

		// The generated puzzle becomes the original used by "Resolver" and "Volver a Sudoku
		// Original".
		for (int i = 0; i < 81; i++) {
			puzzle_original[i] = puzzle[i];
		}

	}

	
	//Crea cuadro de dialogo b\u00e1sico con mensaje
	private Dialog crearDialogoBasico(String titulo,String st) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(titulo);
		// A null message is replaced by a generic alert text.
		if (st==null) {
			builder.setMessage("Esto es un mensaje de alerta.");
		} else {
			builder.setMessage(st);
		}
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		return builder.create();
	}
	
	
	
	//Crea cuadro de dialogo b\u00e1sico con mensaje e input_box
	private void input_box(String titulo,String msg,final int variante) {
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(titulo);
		alert.setMessage(msg);
		
		final EditText input = new EditText(this); 
		alert.setView(input);

		
		
		
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			String st=input.getText().toString();
			int f = 0;
			if (variante == 1) {
				try {
					// Input format is "row;digits" with a 1-based row, e.g. "3;034500709" fills
					// row index 2. Conflicting digits are skipped. Any exception (no ';', a
					// non-digit, more than 9 digits) shows the toast, and digits already written
					// stay.
					f=Integer.parseInt(st.substring(0, st.indexOf(";")))-1;
					st=st.substring(st.indexOf(";")+1, st.length()).trim();
					for (int c=0; c<st.length();c++) {
						setTileIfValid(c, f, Integer.parseInt(st.substring(c,c+1)));
					}
					calcularUsedTiles();
					puzzleView.invalidate();
				} catch (Exception e) {
					Toast.makeText(Game.this, "Revisa la informaci\u00f3n introducida.\n Ha de estar en el formato: linae;datos\n" + f + st, Toast.LENGTH_LONG).show();
				}
			}
		  }
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {}
		});
		
		alert.show();
	}

}
