/*
 * Robolectric tests for the screens around the picker: main, the intro that
 * valdetor_NextMainActivity opens once, the exit screen with its rating dialog, and the bundled
 * privacy page. Each test builds an activity with setupActivity, acts on its views, and reads what
 * the activity started through nextStarted, which the other test classes in this package also use.
 * rate() drives the SmileRating inside the dialog with a real touch on a laid-out view, so the
 * chosen level follows from where the touch lands.
 */
package com.valdetor.autophotoobjectremover.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valdetor.autophotoobjectremover.R;
import com.valdetor.autophotoobjectremover.valdetor_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;

/** The main screen, the intro, the exit screen and the privacy page. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    /**
     * Takes the next intent this activity started and has not yet been read, and returns its class
     * name, or null when none is left. Each call consumes one intent, so a null on a second call
     * proves a start happened only once.
     */
    static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void mainOpensPickerHomeAndMyCreationAndBackOpensExitScreen() {
        valdetor_MainActivity main = Robolectric.setupActivity(valdetor_MainActivity.class);
        main.findViewById(R.id.start).performClick();
        assertEquals(valdetor_NextMainActivity.class.getName(), nextStarted(main));
        main.findViewById(R.id.my_creation).performClick();
        assertEquals(valdetor_MyCreation.class.getName(), nextStarted(main));
        main.onBackPressed();
        assertEquals(valdetor_BackActivity.class.getName(), nextStarted(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void introOpensUntilItsButtonSetsTheFlag() {
        valdetor_NextMainActivity home = Robolectric.setupActivity(valdetor_NextMainActivity.class);
        // The WIPE_OUT prefs hold no GET_STARTED flag yet, so the home screen starts the intro on
        // its own.
        assertEquals(valdetor_StartActivity.class.getName(), nextStarted(home));

        valdetor_StartActivity intro = Robolectric.setupActivity(valdetor_StartActivity.class);
        intro.findViewById(R.id.get_started).performClick();
        assertTrue(intro.getSharedPreferences("WIPE_OUT", 0).getBoolean("GET_STARTED", false));
        assertTrue(intro.isFinishing());

        // The prefs persist for the rest of the test, so a second home, built after the intro
        // saved the flag, starts nothing.
        assertNull(nextStarted(Robolectric.setupActivity(valdetor_NextMainActivity.class)));
    }

    /**
     * Measures and lays the view out at 500 by 50 so that it has a width; with width 0,
     * SmileRating ignores the touch. It then sends ACTION_UP at x = 100 * level - 50, the middle
     * of that level's fifth of the width. For level 5, x is 450, and 450 * 5 / 500 + 1 = 5 in
     * SmileRating.onTouchEvent. For level 2, x is 150, which gives 1 + 1 = 2.
     */
    private static void rate(Dialog dialog, int level) {
        View rating = dialog.findViewById(R.id.smile_rating);
        rating.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        rating.layout(0, 0, 500, 50);
        long now = SystemClock.uptimeMillis();
        rating.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100 * level - 50, 25, 0));
    }

    @Test
    public void exitScreenDialogRatesAndLeavesForIntro() {
        valdetor_BackActivity exit = Robolectric.setupActivity(valdetor_BackActivity.class);
        exit.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Level 5 opens this package's store page as a market: URI, while level 2 only shows the
        // thank-you toast.
        rate(dialog, 5);
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals("market://details?id=" + exit.getPackageName(), store.getDataString());
        rate(dialog, 2);
        assertEquals("Thank you for given Review", ShadowToast.getTextOfLatestToast());

        // Yes only dismisses the dialog and keeps the exit screen open. No, on a second dialog,
        // starts the intro and finishes the exit screen.
        dialog.findViewById(R.id.btn_yes).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(exit.isFinishing());

        exit.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertEquals(valdetor_StartActivity.class.getName(), nextStarted(exit));
        assertTrue(exit.isFinishing());
    }

    @Test
    public void storePageMissingShowsNoGooglePlayToast() {
        // With checkActivities(true), startActivity throws when no activity resolves the intent.
        // The market intent therefore fails, and the exit screen must fall back to its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        valdetor_BackActivity exit = Robolectric.setupActivity(valdetor_BackActivity.class);
        exit.onBackPressed();
        // Level 4 (x = 350, so 3 + 1 = 4) also goes to the store, as the fallback toast shows.
        rate(ShadowDialog.getLatestDialog(), 4);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyLinkOpensTheBundledPage() throws Exception {
        valdetor_BackActivity exit = Robolectric.setupActivity(valdetor_BackActivity.class);
        exit.findViewById(R.id.privacy_click).performClick();
        Intent next = shadowOf(exit).getNextStartedActivity();
        assertEquals(valdetor_WebActivity.class.getName(), next.getComponent().getClassName());

        valdetor_WebActivity web = Robolectric.buildActivity(valdetor_WebActivity.class, next).setup().get();
        // The WebView is taken as the first child of the content frame, so the cast fails if the
        // activity wraps it in another layout.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/privacy.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream asset = web.getAssets().open("privacy.html")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // asset. The test checks the page's text, not just that the file opens.
            assertTrue(new Scanner(asset).useDelimiter("\\A").next().contains("stay on the device"));
        }
    }
}
