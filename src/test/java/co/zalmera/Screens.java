package co.zalmera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.zalmera.sdk.main.LocalBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the screens: frames, clicks, rows, texts, the screens started, a phone's build values. */
public final class Screens {

    private Screens() {
    }

    /** Build values of a phone of this maker: Robolectric's own look like an emulator's, which contest home refuses. */
    public static void onAPhone(String maker) {
        ShadowBuild.setFingerprint(maker + "/phone/phone:13/TP1A.220624.014/1:user/release-keys");
        ShadowBuild.setBrand(maker);
        ShadowBuild.setManufacturer(maker);
        ShadowBuild.setDevice("phone");
        ShadowBuild.setProduct("phone");
        ShadowBuild.setModel("Phone");
        ShadowBuild.setHardware("qcom");
        ShadowBuild.setTags("release-keys");
    }

    /** Runs the main looper 100 ms: a frame lays the views out (timers tick on) and ButterKnife lets the next click through. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A click, after a frame (ButterKnife lets one click through per frame). */
    public static void click(View view) {
        idle();
        view.performClick();
    }

    /** The list's row at this position, scrolled to and laid out. */
    public static View row(RecyclerView list, int position) {
        idle();
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static Activity open(Class<? extends Activity> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) intent.putExtras(extras);
        return open(intent);
    }

    /** The screen the intent names, created and shown. */
    public static Activity open(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen started (waiting for it, where a backend answer starts it); it must be of this class. */
    public static Intent next(Class<? extends Activity> screen) throws InterruptedException {
        LocalBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The text of the view of this id in parent, and those of the more ids after it, joined by spaces. */
    public static String text(View parent, int id, int... more) {
        StringBuilder texts = new StringBuilder(((TextView) parent.findViewById(id)).getText());
        for (int next : more) texts.append(texts.length() > 0 ? " " : "").append(((TextView) parent.findViewById(next)).getText());
        return texts.toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The texts shown in the view and its children, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The visible TextView showing exactly this text. */
    public static TextView shown(Activity activity, String text) {
        TextView found = find(activity.getWindow().getDecorView(), text);
        if (found == null) throw new AssertionError("no \"" + text + "\" on " + activity);
        return found;
    }

    private static TextView find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether the image shows a loaded picture, not the placeholder or error colour. */
    public static boolean loaded(ImageView image) {
        return image != null && image.getDrawable() != null && !(image.getDrawable() instanceof ColorDrawable);
    }
}
