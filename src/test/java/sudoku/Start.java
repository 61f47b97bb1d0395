/*
 * Looks up the launcher activity of the app's own package, builds it through Robolectric, draws
 * its decor view into a bitmap, writes that out as a PNG and prints the file's path.
 */
package sudoku;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher would, with Robolectric standing in for the Android device,
 * and draws its window into target/screen.png. Not a test: README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Takes the class name from the launch intent, so whatever activity the manifest marks as
		// launcher gets started.
		Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(clase, intent).setup().get();
		View ventana = activity.getWindow().getDecorView();
		Bitmap imagen = Bitmap.createBitmap(ventana.getWidth(), ventana.getHeight(), Bitmap.Config.ARGB_8888);
		ventana.draw(new Canvas(imagen));
		// The relative path resolves against the working directory, so the target folder has to
		// exist or FileOutputStream throws.
		File fichero = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(fichero)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			imagen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Pantalla de " + clase.getName() + " en " + fichero.getAbsolutePath());
	}
}
