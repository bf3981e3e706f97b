/*
 * Tests the SystemController accessibility service. After it connects, it adds one overlay, a bar
 * of four image buttons, to the window manager. The tests read that bar back through Robolectric's
 * window-manager shadow and check its icons, colours, click actions and drag movement. They then
 * write to the same preferences file that the service reads and check that each change rebuilds
 * the bar with every current setting, or removes it when the toggle is off.
 */
package com.pelsarex.navigation.back.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class SystemControllerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The service reads this file; each write is made with commit(), and the bar changes straight
     * after it.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(ShareConstant.share_pref, Context.MODE_PRIVATE);

    private SystemController connect() {
        SystemController service = Robolectric.buildService(SystemController.class).create().get();
        // The bar exists only after this call, since every test reads it after connect().
        service.onServiceConnected();
        return service;
    }

    private static List<View> overlays(SystemController service) {
        // The shadow lists the views currently added through the window manager, so a removed bar
        // leaves this list empty.
        return ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static LinearLayout bar(SystemController service) {
        List<View> views = overlays(service);
        // Exactly one view, so a rebuild must remove the old bar before adding the new one.
        assertEquals(1, views.size());
        return (LinearLayout) views.get(0);
    }

    private static int imageOf(View button) {
        // The resource id that the drawable was inflated from, which is compared with R.drawable
        // ids.
        return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
    }

    private int colourOf(View button) {
        // getCurrent() picks the drawable for the button's present state out of its background.
        return ((ColorDrawable) button.getBackground().getCurrent()).getColor();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0, so only the action and position matter.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void connectsAndFloatsABarWhoseButtonsActAndMove() {
        SystemController service = connect();
        LinearLayout bar = bar(service);
        assertEquals(LinearLayout.VERTICAL, bar.getOrientation());
        // With default settings the children are the move handle, then the recents, home and back
        // buttons.
        assertEquals(Arrays.asList(R.drawable.move_b_new, R.drawable.rectangle_a_new, R.drawable.circle_a_new, R.drawable.back_a_new),
                Arrays.asList(imageOf(bar.getChildAt(0)), imageOf(bar.getChildAt(1)), imageOf(bar.getChildAt(2)), imageOf(bar.getChildAt(3))));
        assertEquals(app.getColor(R.color.background_c), colourOf(bar.getChildAt(3)));

        bar.getChildAt(1).performClick();
        bar.getChildAt(2).performClick();
        bar.getChildAt(3).performClick();
        // The children at 1, 2 and 3 perform the recents, home and back global actions, in click
        // order.
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_RECENTS, AccessibilityService.GLOBAL_ACTION_HOME,
                AccessibilityService.GLOBAL_ACTION_BACK), shadowOf(service).getGlobalActionsPerformed());

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) bar.getLayoutParams();
        assertEquals(0, params.x);
        // The bar moves by the finger's offset from the down point: 560 - 500 = 60 and 260 - 300 =
        // -40.
        touch(bar.getChildAt(0), MotionEvent.ACTION_DOWN, 500, 300);
        touch(bar.getChildAt(0), MotionEvent.ACTION_MOVE, 560, 260);
        params = (WindowManager.LayoutParams) bar.getLayoutParams();
        assertEquals(60, params.x);
        assertEquals(-40, params.y);
    }

    @Test
    public void eachSettingChangeRebuildsOrRemovesTheBar() {
        SystemController service = connect();
        prefs.edit().putInt(ShareConstant.share_appBackground, 8).commit();
        assertEquals(app.getColor(R.color.background_h), colourOf(bar(service).getChildAt(2)));

        // Style 7 changes the move and back icons but keeps circle_a for home.
        prefs.edit().putInt(ShareConstant.share_appStyle, 7).commit();
        LinearLayout bar = bar(service);
        assertEquals(R.drawable.move_d_new, imageOf(bar.getChildAt(0)));
        assertEquals(R.drawable.circle_a_new, imageOf(bar.getChildAt(2)));
        assertEquals(R.drawable.back_g_new, imageOf(bar.getChildAt(3)));

        prefs.edit().putBoolean(ShareConstant.share_appOrientation, false).commit();
        assertEquals(LinearLayout.HORIZONTAL, bar(service).getOrientation());

        // A false position puts the bar at x = screen width - 100.
        prefs.edit().putBoolean(ShareConstant.share_appPosition, false).commit();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width - 100, ((WindowManager.LayoutParams) bar(service).getLayoutParams()).x);

        prefs.edit().putBoolean(ShareConstant.share_appToggle, false).commit();
        assertTrue(overlays(service).isEmpty());
        // Changes made while the bar is off add no overlay, but they are applied when it comes
        // back, together with the earlier horizontal orientation.
        prefs.edit().putInt(ShareConstant.share_appBackground, 1).commit();
        assertTrue(overlays(service).isEmpty());
        prefs.edit().putBoolean(ShareConstant.share_appToggle, true).commit();
        assertEquals(app.getColor(R.color.background_a), colourOf(bar(service).getChildAt(1)));
        assertEquals(LinearLayout.HORIZONTAL, bar(service).getOrientation());
    }

    @Test
    public void anIconSetChosenWhileTheBarIsOffShowsWhenItIsOn() {
        // The toggle is off before connecting, so connect() adds no bar at all.
        prefs.edit().putBoolean(ShareConstant.share_appToggle, false).commit();
        SystemController service = connect();
        assertTrue(overlays(service).isEmpty());
        prefs.edit().putInt(ShareConstant.share_appStyle, 2).commit();
        prefs.edit().putBoolean(ShareConstant.share_appToggle, true).commit();
        assertEquals(R.drawable.back_b_new, imageOf(bar(service).getChildAt(3)));
    }
}
