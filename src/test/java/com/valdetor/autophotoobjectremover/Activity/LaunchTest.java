/*
 * Robolectric tests of the launch path. launch() resolves the launcher activity from the package
 * manager's launch intent, then builds and sets it up, so each test starts the app as the manifest
 * declares it. The tests check that the launcher is valdetor_Splash and that every launch raises
 * the send_notyification count in AppDataLoaded.prefs. They also check that the splash hands over
 * to valdetor_MainActivity exactly once, whether it resumes after a pause or its ad listener
 * reports the ad closed.
 */
package com.valdetor.autophotoobjectremover.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bestify.AppDataLoaded;
import com.valdetor.autophotoobjectremover.valdetor_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as a device does: the manifest's launcher activity, through the launch intent. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * getLaunchIntentForPackage gives null when no launcher activity is declared, and the test
     * then fails with a NullPointerException. setup() runs create, start, postCreate, resume and
     * visible, so the returned activity is already resumed.
     */
    private ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    @Test
    public void launcherCountsLaunchesAndOpensMainWhenResumedAfterPause() throws Exception {
        ActivityController<? extends Activity> first = launch();
        assertEquals(valdetor_Splash.class, first.get().getClass());
        // The count is read from the static prefs that AppDataLoaded.onCreate fills. The second
        // launch in the same test reads 2, so the count carries over from one splash instance to
        // the next.
        assertEquals(1, AppDataLoaded.prefs.getInt("send_notyification", 0));
        first.pause();
        ActivityController<? extends Activity> second = launch();
        assertEquals(2, AppDataLoaded.prefs.getInt("send_notyification", 0));

        // The test expects a resume that follows a pause to start main and finish the splash.
        // nextStarted reads only this second activity's queue.
        second.pause().resume();
        assertEquals(valdetor_MainActivity.class.getName(), MainScreensTest.nextStarted(second.get()));
        assertTrue(second.get().isFinishing());
    }

    @Test
    public void closedAdOpensMainOnceWhetherTheSplashResumesBeforeOrAfter() throws Exception {
        ActivityController<? extends Activity> resumedFirst = launch();
        valdetor_Splash splash = (valdetor_Splash) resumedFirst.get();
        resumedFirst.pause().resume();
        // SplashAdListener is an inner class, so it is created on this splash instance. Main was
        // already started by the resume, so the null check below proves that closing the ad does
        // not start it a second time.
        splash.new SplashAdListener().onAdClosed();
        assertEquals(valdetor_MainActivity.class.getName(), MainScreensTest.nextStarted(splash));
        assertNull(MainScreensTest.nextStarted(splash));

        ActivityController<? extends Activity> closedFirst = launch();
        // Here the ad closes while the splash is still paused, and main must still be started and
        // the splash finished.
        closedFirst.pause();
        ((valdetor_Splash) closedFirst.get()).new SplashAdListener().onAdClosed();
        assertEquals(valdetor_MainActivity.class.getName(), MainScreensTest.nextStarted(closedFirst.get()));
        assertTrue(closedFirst.get().isFinishing());
    }
}
