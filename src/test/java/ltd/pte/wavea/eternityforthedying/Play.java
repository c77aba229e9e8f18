/*
 * Replays taps and screenshots on a timeline read from system properties, then runs on to the
 * given end time and stops the Host.
 */
package ltd.pte.wavea.eternityforthedying;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Starts the game on Robolectric as its host (README): -Dseconds=N to run, -Dtaps="S:X,Y ..." taps X,Y at second S,
 * -Dshots="S ..." writes target/shots/shot-S.png at second S. Not picked up as a test: run with -Dtest=Play.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
    @Test
    public void play() throws IOException {
        TreeMap<Long, String> events = new TreeMap<>();
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            // Event keys are milliseconds times ten, plus one for a tap: a tap at 1.5 s gets key
            // 15001 and a shot at 1.5 s gets 15000, so both fit and the shot sorts first. Two taps
            // at the same time share a key and the later one wins.
            if (!tap.isEmpty()) events.put(millis(tap.split(":")[0]) * 10 + 1, tap.split(":")[1]);
        }
        for (String shot : System.getProperty("shots", "").trim().split("\\s+")) {
            if (!shot.isEmpty()) events.put(millis(shot) * 10, shot);
        }
        File dir = new File("target/shots");
        dir.mkdirs();
        Host host = new Host();
        long now = 0;
        for (long key : events.keySet()) {
            // Runs the gap since the last event; key / 10 recovers the milliseconds.
            host.run(key / 10 - now);
            now = key / 10;
            String event = events.get(key);
            if (key % 10 == 1) {
                String[] xy = event.split(",");
                System.out.println("tap " + event + " at " + now + " ms");
                host.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            } else {
                File file = new File(dir, "shot-" + event + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    host.screenshot().compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screenshot " + file + " at " + now + " ms");
            }
        }
        // If seconds is not past the last event, the gap is zero or negative and nothing more
        // runs.
        host.run(millis(System.getProperty("seconds", "0")) - now);
        host.stop();
    }

    private static long millis(String seconds) {
        // Rounds to whole milliseconds, so 2.5 s becomes 2500 ms.
        return Math.round(Double.parseDouble(seconds) * 1000);
    }
}
