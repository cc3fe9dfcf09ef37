/*
 * Taps each bottom navigation item on both MainActivity and MyMessages and checks which screen
 * starts: home opens ViewLenders, dashboard opens ViewBorrowers and notifications opens
 * MyMessages.
 */
package com.ixnoria.openloanschad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NavigationTest extends AppTestSupport {

    @Test
    public void eachItemOpensItsScreen() {
        for (Class<? extends Activity> screen : java.util.List.of(MainActivity.class, MyMessages.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertOpens(activity, R.id.navigation_home, ViewLenders.class);
            assertOpens(activity, R.id.navigation_dashboard, ViewBorrowers.class);
            assertOpens(activity, R.id.navigation_notifications, MyMessages.class);
        }
    }

    private static void assertOpens(Activity activity, int item, Class<? extends Activity> screen) {
        // findViewById works with a menu item id because the navigation view gives each button its
        // item's id.
        activity.findViewById(item).performClick();
        String opened = shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
        assertEquals(screen.getName(), opened);
        // Also checks that the opened screen starts with no extras.
        Robolectric.buildActivity(screen).setup();
    }
}
