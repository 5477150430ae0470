package com.daltedex.module_idiomhero;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.module_idiomhero.crosswords.activity.HomeActivity;
import com.daltedex.stubserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program: the stand-in game server, a signed-in user and the launcher screen under
 * Robolectric, then writes what the home screen shows to target/home-screen.txt (its visible
 * texts) and, in Robolectric's NATIVE graphics mode, target/home-screen.png. Not one of the tests
 * (surefire runs only *Test classes): mvn -B test -Dtest=HomeScreenRun -Drobolectric.graphicsMode=NATIVE
 * (Robolectric has no native graphics for Arm Linux: there, without the graphics mode, only the
 * texts are written).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenRun {

    @Test
    public void run() throws Exception {
        // The framework's clock starts at 1970 under Robolectric; the app's own code reads the real
        // time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        GameServer server = GameServer.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences("dialer_pref_essential", Context.MODE_PRIVATE).edit()
                    .putString("seattle_tp_cookie", "auth_token=player1").commit();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
            TextView hp = activity.findViewById(R.id.heroticket);
            Await.until(() -> hp.getText().length() > 0);
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View root = activity.getWindow().getDecorView();
            new File("target").mkdirs();
            try (PrintWriter out = new PrintWriter(new File("target/home-screen.txt"), "UTF-8")) {
                out.println("Home screen (" + activity.getClass().getSimpleName() + "), server " + server.url());
                writeTexts(root, out);
            }
            if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream png = new FileOutputStream("target/home-screen.png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void writeTexts(View view, PrintWriter out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
