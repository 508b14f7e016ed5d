/*
 * Launches the app twice through its launcher intent and saves a PNG of the screen at three
 * points. On the first start it waits for the launch screen to finish, runs the services that
 * screen started, and opens the home. Once ad rows exist in the database, the second start's home
 * must show the first banner image as the bitmap the image loader cached for it.
 */
package com.example.quarilin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.example.quarilin.SqliteTools.DatebaseTools;
import com.example.quarilin.Whither.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.quarilin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the app as Android does, in Robolectric, against the
 * stand-in server, and writes a picture of each screen it reaches to target/screens/.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppHost.start();
		Intent launch = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
		Activity welcome = AppHost.open(launch);
		picture(welcome, "1-start");
		AppHost.idleUntil(welcome::isFinishing);
		AppHost.runServices();
		MainActivity main = AppHost.next(welcome);
		AppHost.idleUntil(() -> !main.isFinishing());
		picture(main, "2-home");
		// the ads come a round trip after the home opened: they show from the next start on
		DatebaseTools tools = new DatebaseTools(main);
		AppHost.idleUntil(() -> !tools.getImageData().isEmpty());
		Activity again = AppHost.open(launch);
		AppHost.idleUntil(again::isFinishing);
		AppHost.runServices();
		MainActivity home = AppHost.next(again);
		String url = tools.getImageData().get(0).getImage_url();
		// Banner images are found by their view tag, which holds the image URL.
		ImageView first = home.findViewById(R.id.image_cycleView).findViewWithTag(url);
		// the banner's first image shows the bitmap the image loader fetched, not its stub
		AppHost.idleUntil(() -> first.getDrawable() instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(url,
				ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) first.getDrawable()).getBitmap()));
		picture(home, "3-home-again");
	}

	private static void picture(Activity activity, String name) throws Exception {
		View view = activity.getWindow().getDecorView();
		// The bitmap uses the decor view's laid-out size; a view not yet laid out has zero size,
		// and createBitmap rejects that.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// PNG is lossless, so the quality of 100 has no effect; the path is relative to the
			// working directory.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + new File(dir, name + ".png").getAbsolutePath());
	}
}
