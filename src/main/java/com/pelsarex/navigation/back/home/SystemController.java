/*
 * Runs as an accessibility service that puts a small floating bar of four image buttons over every
 * app; three buttons fire the back, home and recents global actions, and dragging the fourth moves
 * the bar. onServiceConnected reads five settings from shared preferences into fields and builds
 * the bar when the toggle setting is on. update_on_UI builds the views and window parameters from
 * those fields and attaches them, and update_off_UI detaches them. The preference listener keeps
 * the fields in step and rebuilds the bar by detaching and re-attaching it, so the two UI methods
 * must be called in that order.
 */
package com.pelsarex.navigation.back.home;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

/**
 * Acts as both the service and the preferences listener, so a settings change made while the
 * service runs reaches onSharedPreferenceChanged on this same instance and its fields.
 */
public class SystemController extends AccessibilityService implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Mirrors the toggle setting; when false, no overlay should be attached and parent_layout is
     * null after update_off_UI.
     */
    boolean app_Toggle = true;
    /**
     * app_iconSet picks one of nine image sets (1 to 9) and app_iconBackground one of eight
     * background sets (1 to 8); any other value matches no branch, so the buttons get no image or
     * no background.
     */
    int app_iconSet = 1, app_iconBackground = 1;
    /**
     * app_iconPosition true puts the bar at the left edge, false near the right edge;
     * app_iconOrientation true stacks the buttons vertically, false lays them out in a row.
     */
    boolean app_iconPosition = true, app_iconOrientation = true;
    SharedPreferences prefs;
    /**
     * Set to the application object in onServiceConnected and used to load display metrics and
     * background drawables.
     */
    Context ctx;
    /**
     * Root of the overlay; non-null exactly while a bar built by update_on_UI is attached, which
     * onDestroy checks before removing it.
     */
    private LinearLayout parent_layout;
    private ImageView back_button, home_button, rectangle_button, move_button;
    private WindowManager windowManager;

    @Override
    public void onInterrupt() {
    }

    /**
     * Settings must be read before update_on_UI runs, because it builds the bar purely from the
     * fields set here.
     */
    @Override
    protected void onServiceConnected() {
        prefs = getSharedPreferences(ShareConstant.share_pref, MODE_PRIVATE);
        // Registering before the initial read means a change made right after connection is still
        // delivered to this service.
        prefs.registerOnSharedPreferenceChangeListener(this);
        app_Toggle = prefs.getBoolean(ShareConstant.share_appToggle, ShareConstant.default_appToggle);
        app_iconSet = prefs.getInt(ShareConstant.share_appStyle, ShareConstant.default_appStyle);
        app_iconBackground = prefs.getInt(ShareConstant.share_appBackground, ShareConstant.default_appBackground);
        app_iconPosition = prefs.getBoolean(ShareConstant.share_appPosition, ShareConstant.default_appPosition);
        app_iconOrientation = prefs.getBoolean(ShareConstant.share_appOrientation, ShareConstant.default_appOrientation);

        // ctx and windowManager must be set before update_on_UI, which uses both.
        ctx = getApplication();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        if (app_Toggle)
            update_on_UI();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Left empty: the service acts only through performGlobalAction and its own overlay, not on
     * incoming events.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
    }

    @Override
    public void onDestroy() {
        // Unregistering stops callbacks that would otherwise try to rebuild views on a destroyed
        // service.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        // The null check covers the case where the toggle was off, so no overlay was ever attached
        // or it was already removed.
        if (parent_layout != null) windowManager.removeView(parent_layout);
        super.onDestroy();
    }

    /**
     * Builds a new root layout and four buttons each time it is called and overwrites
     * parent_layout, so any bar already attached must be removed first or it stays on screen with
     * no reference left to remove it.
     */
    public void update_on_UI() {
        final WindowManager.LayoutParams params;
        // Android O and later require TYPE_APPLICATION_OVERLAY for windows drawn over other apps;
        // older versions use TYPE_SYSTEM_ALERT. FLAG_NOT_FOCUSABLE lets key input keep going to
        // the app underneath, and TRANSLUCENT lets the button backgrounds show through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        else
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        // With this gravity, x counts from the left edge and y is an offset from the vertical
        // centre, so y starts at 0, which is mid-screen.
        params.gravity = Gravity.LEFT | Gravity.CENTER;

        final DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        // On a screen 1080 pixels wide, the right-side choice gives x = 1080 - 100 = 980. Because
        // params is new on every call, any dragged position is lost when the bar is rebuilt.
        if (app_iconPosition)
            params.x = 0;
        else
            params.x = metrics.widthPixels - 100;
        parent_layout = new LinearLayout(this);
        LinearLayout.LayoutParams p_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The orientation also selects which background set is used below, so these two branches
        // must stay in step.
        if (app_iconOrientation)
            parent_layout.setOrientation(LinearLayout.VERTICAL);
        else
            parent_layout.setOrientation(LinearLayout.HORIZONTAL);
        parent_layout.setLayoutParams(p_layout);


        back_button = new ImageView(this);
        home_button = new ImageView(this);
        move_button = new ImageView(this);
        rectangle_button = new ImageView(this);


        LinearLayout.LayoutParams params_move_button = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the drag handle gets a 10-pixel bottom margin, separating it from the action
        // buttons.
        params_move_button.setMargins(0, 0, 0, 10);
        move_button.setLayoutParams(params_move_button);

        // setPadding takes raw pixels, so the 15-pixel inset looks smaller on denser screens.
        move_button.setPadding(15, 15, 15, 15);
        LinearLayout.LayoutParams params_home_button = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        home_button.setPadding(15, 15, 15, 15);
        back_button.setPadding(15, 15, 15, 15);
        rectangle_button.setPadding(15, 15, 15, 15);
        // Child order is drag handle, recents, home, back, so vertically the recents button sits
        // directly under the handle and back is at the bottom; each gets a background named for
        // that slot, and the handle uses its own all-round variant.
        if (app_iconOrientation) {
            if (app_iconBackground == 1) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_a_xml));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_a_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_a_xml));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_a_xml));
            } else if (app_iconBackground == 2) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_b_xml));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_b_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_b_xml));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_b_xml));
            } else if (app_iconBackground == 3) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_c_xml));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_c_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_c_xml));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_c_xml));
            } else if (app_iconBackground == 4) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_d_xml));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_d_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_d_xml));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_d_xml));
            } else if (app_iconBackground == 5) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_e_xml));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_e_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_e_xml));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_e_xml));
            } else if (app_iconBackground == 6) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_f_xml));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_f_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_f_xml));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_f_xml));
            } else if (app_iconBackground == 7) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_g_xml));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_g_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_g_xml));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_g_xml));
            } else if (app_iconBackground == 8) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_h_xml));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_h_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_h_xml));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_h_xml));
            }
        }else {
            // In a row, only the back and recents buttons switch to horizontal variants; home and
            // the drag handle use the same drawables as in the vertical layout.
            if (app_iconBackground == 1) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_a_xml_horizental));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_a_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_a_xml_horizental));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_a_xml));
            } else if (app_iconBackground == 2) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_b_xml_horizental));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_b_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_b_xml_horizental));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_b_xml));
            } else if (app_iconBackground == 3) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_c_xml_horizental));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_c_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_c_xml_horizental));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_c_xml));
            } else if (app_iconBackground == 4) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_d_xml_horizental));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_d_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_d_xml_horizental));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_d_xml));
            } else if (app_iconBackground == 5) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_e_xml_horizental));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_e_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_e_xml_horizental));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_e_xml));
            } else if (app_iconBackground == 6) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_f_xml_horizental));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_f_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_f_xml_horizental));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_f_xml));
            } else if (app_iconBackground == 7) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_g_xml_horizental));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_g_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_g_xml_horizental));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_g_xml));
            } else if (app_iconBackground == 8) {
                back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_bottom_press_bg_h_xml_horizental));
                home_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_mid_press_bg_h_xml));
                rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_top_press_bg_h_xml_horizental));
                move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_all_press_bg_h_xml));
            }
        }

        // Sets 1 and 2 share the same drag-handle image, set 7 reuses set 1's home image and set
        // 4's handle image, and set 8 also uses set 4's handle image.
        if (app_iconSet == 1) {
            back_button.setImageResource(R.drawable.back_a_new);
            home_button.setImageResource(R.drawable.circle_a_new);
            rectangle_button.setImageResource(R.drawable.rectangle_a_new);
            move_button.setImageResource(R.drawable.move_b_new);
        } else if (app_iconSet == 2) {
            back_button.setImageResource(R.drawable.back_b_new);
            home_button.setImageResource(R.drawable.circle_b_new);
            rectangle_button.setImageResource(R.drawable.rectangle_b_new);
            move_button.setImageResource(R.drawable.move_b_new);
        } else if (app_iconSet == 3) {
            back_button.setImageResource(R.drawable.back_c_new);
            home_button.setImageResource(R.drawable.circle_c_new);
            rectangle_button.setImageResource(R.drawable.rectangle_c_new);
            move_button.setImageResource(R.drawable.move_c_new);
        } else if (app_iconSet == 4) {
            back_button.setImageResource(R.drawable.back_d_new);
            home_button.setImageResource(R.drawable.circle_d_new);
            rectangle_button.setImageResource(R.drawable.rectangle_d_new);
            move_button.setImageResource(R.drawable.move_d_new);
        } else if (app_iconSet == 5) {
            back_button.setImageResource(R.drawable.back_e_new);
            home_button.setImageResource(R.drawable.circle_e_new);
            rectangle_button.setImageResource(R.drawable.rectangle_e_new);
            move_button.setImageResource(R.drawable.move_e_new);
        } else if (app_iconSet == 6) {
            back_button.setImageResource(R.drawable.back_f_new);
            home_button.setImageResource(R.drawable.circle_f_new);
            rectangle_button.setImageResource(R.drawable.rectangle_f_new);
            move_button.setImageResource(R.drawable.move_f_new);
        } else if (app_iconSet == 7) {
            back_button.setImageResource(R.drawable.back_g_new);
            home_button.setImageResource(R.drawable.circle_a_new);
            rectangle_button.setImageResource(R.drawable.rectangle_g_new);
            move_button.setImageResource(R.drawable.move_d_new);
        } else if (app_iconSet == 8) {
            back_button.setImageResource(R.drawable.back_h_new);
            home_button.setImageResource(R.drawable.circle_h_new);
            rectangle_button.setImageResource(R.drawable.rectangle_h_new);
            move_button.setImageResource(R.drawable.move_d_new);
        } else if (app_iconSet == 9) {
            back_button.setImageResource(R.drawable.back_i_new);
            home_button.setImageResource(R.drawable.circle_i_new);
            rectangle_button.setImageResource(R.drawable.rectangle_i_new);
            move_button.setImageResource(R.drawable.move_i_new);
        }

        rectangle_button.setClickable(true);

        // The order these are added decides their position on screen, top to bottom or left to
        // right, and must match the slot backgrounds chosen above.
        parent_layout.addView(move_button);
        parent_layout.addView(rectangle_button);
        parent_layout.addView(home_button);
        parent_layout.addView(back_button);


        // Dragging the move button repositions the whole overlay.
        move_button.setOnTouchListener(new View.OnTouchListener() {
            // These hold the window position and the finger's screen position captured at
            // ACTION_DOWN; each ACTION_MOVE measures from them rather than from the previous move
            // event.
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on ACTION_DOWN claims the gesture, so the following ACTION_MOVE
                // events are delivered here; other actions such as cancel fall through and return
                // false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = params.x;
                        initialY = params.y;
                        // Raw coordinates are screen-based, so they stay correct while the window
                        // under the finger moves; view-relative coordinates would shift with each
                        // update.
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Example: window at (0, 0), finger down at (500, 800) and moved to (560,
                        // 760) gives x = 60 and y = -40, 40 pixels above centre. Writing into the
                        // captured params changes the same object that was passed to addView.
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);
                        // Applies the changed x and y to the attached window; it needs
                        // parent_layout to be the view that was added with these params.
                        windowManager.updateViewLayout(parent_layout, params);
                        return true;
                }
                return false;
            }
        });
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Global actions work from any foreground app because they are sent by the
                // accessibility service rather than by the overlay window.
                performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
            }
        });
        home_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
            }
        });

        rectangle_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
            }
        });
        // Attached last, after all children and listeners are in place, so the bar never appears
        // half built.
        windowManager.addView(parent_layout, params);
    }

    /**
     * Removes the bar at once instead of waiting for the next frame, so update_on_UI can attach a
     * new one right after, and clears the reference so onDestroy skips removal.
     */
    public void update_off_UI() {
        windowManager.removeViewImmediate(parent_layout);
        parent_layout = null;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the toggle key shows or hides the bar; the other keys rebuild it only when it is
        // shown, and otherwise just update the field for the next update_on_UI.
        if (key.equals(ShareConstant.share_appToggle)) {
            // When the toggle flips to true the bar is built, and when it flips to false it is
            // removed; calling update_on_UI while a bar is already attached would add a second
            // one.
            app_Toggle = sharedPreferences.getBoolean(ShareConstant.share_appToggle, ShareConstant.default_appToggle);
            if (app_Toggle)
                update_on_UI();
            else
                update_off_UI();
        } else if (key.equals(ShareConstant.share_appStyle)) {
            // Kept while the overlay is hidden too, like the background below.
            app_iconSet = sharedPreferences.getInt(ShareConstant.share_appStyle, ShareConstant.default_appStyle);
            // A rebuild is the only way to apply a new style, since the drawables are chosen only
            // in update_on_UI; removing first keeps just one bar attached.
            if (app_Toggle) {
                update_off_UI();
                update_on_UI();
            }
        } else if (key.equals(ShareConstant.share_appBackground)) {
            // Same update-then-rebuild pattern as the image set: the field changes even while the
            // bar is hidden.
            app_iconBackground = sharedPreferences.getInt(ShareConstant.share_appBackground, ShareConstant.default_appBackground);
            if (app_Toggle) {
                update_off_UI();
                update_on_UI();
            }
        } else if (key.equals(ShareConstant.share_appPosition)) {
            // Rebuilding also resets the window to its starting position, so this change wins over
            // any position reached by dragging.
            app_iconPosition = sharedPreferences.getBoolean(ShareConstant.share_appPosition, ShareConstant.default_appPosition);
            if (app_Toggle) {
                update_off_UI();
                update_on_UI();
            }
        } else if (key.equals(ShareConstant.share_appOrientation)) {
            // Orientation affects both the layout direction and the background drawables, so the
            // whole bar is rebuilt rather than just re-oriented.
            app_iconOrientation = sharedPreferences.getBoolean(ShareConstant.share_appOrientation, ShareConstant.default_appOrientation);
            if (app_Toggle) {
                update_off_UI();
                update_on_UI();
            }
        }
    }

}
