/*
 * Uses the same openLauncher as DashboardTest, so it shows whichever screen the manifest starts
 * with.
 */
package com.mivorio.dev866057.app985904;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host (the README's start command; not part of the test
 * run): opens the launcher that the manifest names, draws it to target/screens/launcher.png and
 * prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherStart {

	@Test
	public void start() throws Exception {
		Activity activity = DashboardTest.openLauncher().get();

		View decor = activity.getWindow().getDecorView();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		// Measures and lays out at the display's exact size before drawing, since a view that was
		// never laid out has zero size and draws nothing. At w360dp-h640dp and xhdpi (density 2),
		// this is 720x1280 pixels.
		decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, width, height);
		// The NATIVE graphics mode makes Robolectric actually paint into this bitmap.
		Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		File file = new File("target/screens/launcher.png");
		// The path is relative to the working directory; mkdirs creates target/screens if it is
		// absent.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality argument of 100 does not change the output.
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		System.out.println("Started " + activity.getClass().getName() + ", drawn to " + file);
		printTexts(decor);
	}

	private static void printTexts(View view) {
		// Depth-first: a visible, non-empty TextView is printed and not searched further; other
		// view groups are walked child by child, in order.
		if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
