// Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable): the served versions decode through a native
// library built for Android ABIs only, which cannot load on the JVM (Robolectric). This one shows the first frame,
// decoded by Android's own BitmapFactory, and times its loops from the frame delays in the GIF bytes.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays from the moment it is made: after each loop (the sum of its frame delays, divided by the speed) the
 * listeners are told on the main looper, until loopCount loops have passed (0 plays forever).
 */
public class GifDrawable extends BitmapDrawable {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> listeners = new ArrayList<>();
    private final long startTime = SystemClock.uptimeMillis();
    private final long loopMillis;
    private int loopCount;
    private int loopsDone;
    private float speed = 1f;

    private final Runnable loopEnd = new Runnable() {
        @Override public void run() {
            loopsDone++;
            for (AnimationListener listener : new ArrayList<>(listeners)) {
                listener.onAnimationCompleted();
            }
            schedule();
        }
    };

    public GifDrawable(Resources res, int id) throws IOException {
        this(res, read(res.openRawResource(id)));
    }

    private GifDrawable(Resources res, byte[] gif) throws IOException {
        super(res, decodeFirstFrame(gif));
        long total = 0;
        int delay = 0, loops = 1;
        int p = 13; // header and logical screen descriptor
        if ((gif[10] & 0x80) != 0) { // global colour table
            p += 3 << ((gif[10] & 7) + 1);
        }
        while (p < gif.length && gif[p] != 0x3B) { // up to the trailer
            if (gif[p] == 0x2C) { // image descriptor: shown for the delay of the graphic control before it
                total += (delay < 2 ? 10 : delay) * 10L; // 0-1 hundredths show for 100 ms, as browsers do
                delay = 0;
                int packed = gif[p + 9];
                p += 10;
                if ((packed & 0x80) != 0) { // local colour table
                    p += 3 << ((packed & 7) + 1);
                }
                p++; // LZW minimum code size
            } else { // extension: introducer, label, then data sub-blocks
                int label = gif[p + 1] & 0xFF;
                if (label == 0xF9) {
                    delay = uint16(gif, p + 4);
                } else if (label == 0xFF && new String(gif, p + 3, 11, Charset.forName("US-ASCII")).equals("NETSCAPE2.0")) {
                    loops = uint16(gif, p + 16);
                }
                p += 2;
            }
            while (gif[p] != 0) {
                p += (gif[p] & 0xFF) + 1;
            }
            p++;
        }
        loopMillis = total;
        loopCount = loops;
        schedule();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    private static Bitmap decodeFirstFrame(byte[] gif) throws IOException {
        Bitmap bitmap = gif.length < 13 || !new String(gif, 0, 3, Charset.forName("US-ASCII")).equals("GIF")
                ? null : BitmapFactory.decodeByteArray(gif, 0, gif.length);
        if (bitmap == null) {
            throw new IOException("not a GIF image");
        }
        return bitmap;
    }

    private static int uint16(byte[] bytes, int at) {
        return (bytes[at] & 0xFF) | (bytes[at + 1] & 0xFF) << 8;
    }

    private void schedule() {
        handler.removeCallbacks(loopEnd);
        if (loopCount == 0 || loopsDone < loopCount) {
            handler.postAtTime(loopEnd, startTime + (long) ((loopsDone + 1) * loopMillis / speed));
        }
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
        schedule();
    }

    public void setSpeed(float factor) {
        speed = factor;
        schedule();
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public boolean removeAnimationListener(AnimationListener listener) {
        return listeners.remove(listener);
    }
}
