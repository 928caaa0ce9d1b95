/*
 * Robolectric test that drives the app by a script. It starts from the launcher with permissions
 * granted, then runs each step from the posapp.do system property against the current activity. It
 * prints the visible text of the window after the start and after every step. Any activity the app
 * starts is built and set up as on a device, and it becomes the target of the following steps.
 */
package com.bralerio.posapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): the stand-in server, then the app from its launcher activity, the
 * splash delay let pass; then the steps given in -Dposapp.do (separated by ';'):
 * "click ID", "text ID VALUE", "scan CODE", "wait SECONDS". After each, it prints what the screen shows.
 */
public class AppStart extends AppTestBase {

    /**
     * The activity that steps act on and that gets printed; it is replaced whenever followStarted
     * builds an activity the app asked for.
     */
    private Activity current;

    @Test
    public void start() throws Exception {
        current = startApp();
        followStarted();
        print("start");
        // An unset property gives the single step "", which the empty check skips, so only the
        // start is printed.
        for (String step : System.getProperty("posapp.do", "").split(";")) {
            // Splitting into at most three parts lets a text value keep its spaces: "text id_note
            // a b" gives id_note and "a b".
            String[] w = step.trim().split(" ", 3);
            if (w[0].isEmpty()) {
                continue;
            }
            switch (w[0]) {
                case "click":
                    view(w[1]).performClick();
                    break;
                // A step with no value sets the field to empty text.
                case "text":
                    ((TextView) view(w[1])).setText(w.length > 2 ? w[2] : "");
                    break;
                // A newline is added after the code and sent as Enter to end the scan. Example
                // "Ab": Shift down, a down and up, Shift up, b down and up, Enter down and up.
                case "scan":
                    // as a scan gun types: Left Shift around each capital letter
                    for (char c : (w[1] + "\n").toCharArray()) {
                        if (Character.isUpperCase(c)) {
                            current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
                        }
                        // The virtual keyboard map gives the key events for the lowercase
                        // character; capitals come only from the Shift events sent around them.
                        for (KeyEvent e : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(new char[]{Character.toLowerCase(c)})) {
                            current.dispatchKeyEvent(e);
                        }
                        if (Character.isUpperCase(c)) {
                            current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT));
                        }
                    }
                    break;
                case "wait":
                    // Fractions are allowed: "wait 1.5" runs for 1500 ms of real time. Each pass
                    // moves the looper clock 100 ms but sleeps only 50 ms, so app delays pass
                    // faster than the real clock, while the sleeps give HTTP threads time to
                    // answer.
                    long end = System.currentTimeMillis() + (long) (Double.parseDouble(w[1]) * 1000);
                    while (System.currentTimeMillis() < end) {
                        advance(100);
                        Thread.sleep(50);
                    }
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            // After every step, app delays of up to 500 ms pass and real time lets network replies
            // arrive. idle then runs what those replies posted, and any newly started activity is
            // followed before printing.
            advance(500);
            Thread.sleep(300);
            idle();
            followStarted();
            print(step.trim());
        }
    }

    private View view(String idName) {
        // Names are resolved in the app's own package and searched only in this activity's window.
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        View v = current.getWindow().getDecorView().findViewById(id);
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + current.getClass().getSimpleName());
        }
        return v;
    }

    private void followStarted() {
        Intent intent;
        // Drains every queued start in order, so after a chain of starts the last activity built
        // is current. Intents without a component, such as requests for system screens, are only
        // reported.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) {
                System.out.println("(asked the system for: " + intent.getAction() + ")");
                continue;
            }
            try {
                current = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
    }

    private void print(String after) {
        StringBuilder sb = new StringBuilder("\n===== after '" + after + "': " + current.getClass().getSimpleName() + " =====\n");
        dump(current.getWindow().getDecorView(), sb);
        System.out.println(sb);
    }

    private void dump(View v, StringBuilder sb) {
        // A hidden or gone view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only app resource ids, whose package byte is 0x7f, get a name; framework ids and NO_ID
        // get none.
        String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
        // An unnamed TextView is printed only when it shows text. A named empty one shows its hint
        // in parentheses, for example [id_login_et_phone] (H), or an empty value if it has no
        // hint.
        if (v instanceof TextView && (!id.isEmpty() || ((TextView) v).getText().length() > 0)) {
            TextView t = (TextView) v;
            sb.append(id.isEmpty() ? "" : "[" + id + "] ").append(t.getText().length() > 0 || t.getHint() == null ? t.getText() : "(" + t.getHint() + ")").append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
