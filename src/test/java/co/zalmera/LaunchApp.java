package co.zalmera;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.zalmera.backend.BackendServer;
import co.zalmera.sdk.main.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the backend replacement, then the launcher activity, following the screens it starts until one stays
 * (see settle). Prints that screen and writes target/screenshots/launch.png.
 * Run with mvn -B -q test -Dtest=LaunchApp.
 */
@RunWith(ZalmeraTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = LocalBackend.start(app);
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            Activity activity = settle(app, launcher);
            View decor = activity.getWindow().getDecorView();
            System.out.println("Screen reached: " + activity.getClass().getName());
            System.out.print(dump(decor, ""));
            File png = new File("target/screenshots/launch.png");
            png.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap)); // the first draw starts the images' cross-fades
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            decor.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getPath());
        } finally {
            server.stop();
        }
    }

    /**
     * Starts the intent's activity and each one it starts in turn, running the main looper at the pace of the clock,
     * and destroys those that finish, as the system does. Settled: no new activity, and the screen's views (texts
     * aside) unchanged for 3 s or, where they keep moving (pagers, rotating badges), the screen shown for 10 s.
     */
    static Activity settle(Application app, Intent intent) throws Exception {
        List<ActivityController<? extends Activity>> running = new ArrayList<>();
        Activity activity = null;
        String seen = "";
        for (long still = 0, shown = 0; still < 3000 && shown < 10000; shown += 100) {
            ResolveInfo target = intent == null ? null : app.getPackageManager().resolveActivity(intent, 0);
            if (target != null && target.activityInfo.packageName.equals(app.getPackageName())) {
                running.add(Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class), intent).setup());
                activity = running.get(running.size() - 1).get();
                shown = 0;
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Iterator<ActivityController<? extends Activity>> i = running.iterator(); i.hasNext(); ) {
                ActivityController<? extends Activity> controller = i.next();
                if (controller.get().isFinishing()) {
                    controller.pause().stop().destroy();
                    i.remove();
                }
            }
            String now = dump(activity.getWindow().getDecorView(), "").replaceAll(" \".*", "");
            still = now.equals(seen) ? still + 100 : 0;
            seen = now;
            intent = shadowOf(app).getNextStartedActivity();
        }
        return activity;
    }

    /** The visible views, one a line: class, id name and text. */
    static String dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            line.append(" \"").append(((TextView) view).getText()).append('"');
        line.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) line.append(dump(group.getChildAt(i), indent + "  "));
        }
        return line.toString();
    }
}
