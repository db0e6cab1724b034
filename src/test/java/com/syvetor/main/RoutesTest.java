/*
 * Checks ARouter's route table under Robolectric. Fragment paths return new fragment instances.
 * Activity paths start the named activity, which the test reads from the application's
 * started-activity queue.
 */
package com.syvetor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.step.main.StepMain1Fragment;
import com.syvetor.step.main.StepMainFragment;
import com.syvetor.yyw.activity.ShowSplashScreenActivity;
import com.syvetor.yyw.activity.YYWTransparentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    private static String started(Application app, String path) {
        // Clearing the queue makes the next started activity the one this navigation opened.
        shadowOf(app).clearNextStartedActivities();
        ARouter.getInstance().build(path).navigation(app);
        // A route that starts nothing leaves the queue empty, and this line throws.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void afterTheStartEachRouteOpensWhatItNames() {
        Application app = RuntimeEnvironment.getApplication();
        // Fragment routes start nothing; navigation returns the fragment itself.
        assertTrue(ARouter.getInstance().build("/step/main/StepMainFragment").navigation() instanceof StepMainFragment);
        assertTrue(ARouter.getInstance().build("/step/main/StepMain1Fragment").navigation() instanceof StepMain1Fragment);
        assertEquals(YYWTransparentActivity.class.getName(), started(app, "/gz_yyw/activity/YYWTransparentActivity"));
        assertEquals(ShowSplashScreenActivity.class.getName(), started(app, "/gz_yyw/main/ShowSplashScreenActivity"));
    }
}
