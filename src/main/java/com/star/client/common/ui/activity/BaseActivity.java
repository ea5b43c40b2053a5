/*
 * Base screen for the app that wraps each subclass layout inside a shared theme layout, builds an
 * optional action bar with a status bar strip, and offers helpers for dialogs, the soft keyboard,
 * cached view lookups, and sound or vibration feedback. On creation it runs init, initActionBar,
 * the initView hook and initSounds, in that order. setContentView must already have filled
 * rootView and contentLayout before initActionBar uses them. A static reference points at
 * whichever instance is between onResume and onPause. The sound pool is released in onDestroy.
 */
package com.star.client.common.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.support.DisplayUtils;
import app.support.UserManager;
import agent.util.LogUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.netease.nim.uikit.common.activity.UI;
import com.star.client.common.ui.widget.loading.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends UI {

    /**
     * Resolved at runtime, so each subclass logs under its own simple class name.
     */
    protected final String tag = this.getClass().getSimpleName();
    public Activity activity;
    public Vibrator vibrator;
    /**
     * Vibration length in milliseconds, used by every vibrating call to playSoundAndVibrate.
     */
    public long vibrateDuration = 500L;
    /**
     * Set in onResume and cleared in onPause, so it is null while no BaseActivity is in the
     * foreground.
     */
    public static BaseActivity currentActivity;
    private SoundPool soundPool;
    /**
     * Maps alias strings used by callers to the sample ids returned by SoundPool.load.
     */
    private HashMap<String, Integer> soundIds = new HashMap<>();
    public InputMethodManager inputMethodManager;
    protected boolean actionBarInitialized;
    private Dialog progressDialog;
    private int themeLayoutId;
    /**
     * Keyed by view id and never cleared, so a view swapped out after its first lookup is still
     * returned from the cache.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    public LinearLayout actionBarLayout;

    /**
     *
     * title bar
     */
    public TextView titleText;

    /**
     *
     * right title text
     */
    public TextView rightText;
    public ImageView leftIcon;
    public ImageView editAddressIcon;
    public View titleView;
    public View leftView;
    public View rightView;
    public LinearLayout contentLayout;
    private LinearLayout actionBarContent;
    private View statusBarView;
    private int statusBarHeight;

    public ViewGroup rootView;

    public LoadingDialog loadingDialog;

    public BaseActivity() {
    }

    /**
     * Subclasses override this and call super. onCreate runs it before initActionBar, and
     * setContentView reads the themeLayoutId it sets.
     */
    protected void init() {
        this.activity = this;
        this.themeLayoutId = R.layout.theme_acitity_normal;
        this.setRequestedOrientation(1);
        this.inputMethodManager = (InputMethodManager) this.getSystemService("input_method");
    }

    public static BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Reuses one LoadingDialog and re-inflates its content view on every call. It can be dismissed
     * with back but not by touching outside.
     */
    public void showLoading(String message) {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this);
        }

        this.loadingDialog.setMessage(message);
        View view = ToastUtils.inflateLayout(R.layout.layout_loading_dialog);
        this.loadingDialog.setContentView(view);
        this.loadingDialog.setCancelable(true);
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.loadingDialog.show();
    }

    public void hideLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }

    }

    /**
     * Compares Build.MANUFACTURER case-insensitively against two fixed strings. Any other value,
     * including null, gives false.
     */
    public static boolean isHuaweiDevice() {
        boolean isHuawei = false;
        String manufacturer = Build.MANUFACTURER;
        if ("huawei".equalsIgnoreCase(manufacturer) || "rongyao".equalsIgnoreCase(manufacturer)) {
            isHuawei = true;
        }

        return isHuawei;
    }

    /**
     * Reads contentLayout and rootView, which only setContentView assigns, so a layout must be set
     * before this runs. It returns at once when a subclass has set actionBarInitialized.
     */
    protected void initActionBar() {
        if (this.actionBarInitialized) {
            return;
        }

        LogUtils.infoWithTag(this.tag, "init action bar");
        Window window = this.getWindow();
        // On SDK 19 and above the content is shifted up under the status bar and the window flags
        // are changed. From SDK 21 the status bar also takes DisplayUtils.statusBarColor. Below 19
        // the content's top margin is reset to 0.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            this.adjustForStatusBar(this.contentLayout, true);
            window.clearFlags(201326592);
            window.addFlags(67108864);
        } else if (Build.VERSION.SDK_INT >= 21) {
            this.adjustForStatusBar(this.contentLayout, true);
            window.clearFlags(201326592);
            window.getDecorView().setSystemUiVisibility(1792);
            window.addFlags(-2147483648);
            window.setStatusBarColor(DisplayUtils.statusBarColor);
        } else {
            this.adjustForStatusBar(this.contentLayout, false);
        }

        // Stays null when the theme layout has no ll_action_bar, and setActionBarContent then does
        // nothing.
        this.actionBarLayout = this.rootView.findViewById(R.id.ll_action_bar);
        if (this.actionBarLayout != null) {
            this.actionBarLayout.setVisibility(View.VISIBLE);
            this.actionBarLayout.setOrientation(1);
        }

    }

    /**
     * The argument is resolved as a drawable resource through ContextCompat.getDrawable.
     * statusBarView must first be created by initStatusBar.
     */
    public void setStatusBarBackground(int colorId) {
        this.statusBarView.setBackground(ContextCompat.getDrawable(this.activity, colorId));
    }

    public void setActionBarBackground(int color) {
        this.actionBarContent.setBackground(ContextCompat.getDrawable(this.activity, color));
    }

    /**
     * Passing -1 for both colours keeps the inflated layout's own background and the default
     * status bar drawable.
     */
    public void setActionBarLayout(int layoutId) {
        this.setActionBarContent(layoutId, -1, -1, true);
    }

    /**
     * Looks for a title container and then tv_title inside it. If either is missing, nothing
     * happens.
     */
    public void setTitleText(String title) {
        this.titleView = this.rootView.findViewById(androidx.core.R.id.title);
        if (this.titleView != null) {
            this.titleText = this.titleView.findViewById(com.netease.nim.uikit.R.id.tv_title);
            if (this.titleText != null) {
                this.titleText.setText(title);
            }
        }

    }

    public void setRightText(String text) {
        this.rightText = this.rootView.findViewById(R.id.tv_right);
        if (this.rightText != null) {
            this.rightText.setText(text);
            this.rightText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets the title, then shows the left view and wires its click to onBackPressed, so any back
     * handling a subclass overrides also applies.
     */
    public void setLeftButton(final String title) {
        this.setTitleText(title);
        this.leftView = this.rootView.findViewById(R.id.left);
        if (this.leftView != null) {
            this.leftView.setVisibility(View.VISIBLE);
            this.leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.onBackPressed();
                }
            });
        }

    }

    /**
     * Takes a View so it can be bound as a layout onClick handler. It finishes directly and does
     * not go through onBackPressed.
     */
    public void doBack(View v) {
        this.finish();
    }

    public void setTitleAndRight(String titleText) {
        this.setLeftButton(titleText);
        this.rightView = this.rootView.findViewById(R.id.right);
        if (this.rightView != null) {
            this.rightView.setVisibility(View.VISIBLE);
        }

    }

    public void setLeftIcon(int drawable) {
        this.leftIcon = this.rootView.findViewById(R.id.iv_left);
        if (this.leftIcon != null) {
            this.leftIcon.setImageResource(drawable);
            this.leftIcon.setVisibility(View.VISIBLE);
        }

    }

    public void setEditAddressIcon(int drawable) {
        this.editAddressIcon = this.rootView.findViewById(R.id.iv_edit_address);
        if (this.editAddressIcon != null) {
            this.editAddressIcon.setImageResource(drawable);
            this.editAddressIcon.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(1);
        this.init();
        this.initActionBar();
        this.initView();
        this.initSounds();
    }

    /**
     * Ends the whole process right away, not just this activity.
     */
    public void killApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.soundPool != null) {
            this.soundPool.release();
        }

    }

    /**
     * Builds the pool only once per instance and registers every alias that playFeedback can play.
     */
    private void initSounds() {
        if (this.soundPool == null) {
            // The pool allows at most 6 streams at once, so further plays beyond that compete for
            // a stream.
            this.soundPool = new SoundPool(6, 3, 0);
            this.loadSound("entry_success", R.raw.scanright);
            this.loadSound("entry_fail", R.raw.scanwrong);
            this.loadSound("not_fast_ship", R.raw.not_fast_ship);
            this.loadSound("first_user", R.raw.first_user);
            this.loadSound("visit_user", R.raw.visit_user);
            this.loadSound("SCAN_FAIL", R.raw.scan_fail);
            this.loadSound("scan_repeat", R.raw.scan_repeat);
            this.loadSound("error_phone", R.raw.error_phone);
            this.loadSound("ex_warehouse_success", R.raw.out_of_success);
            this.loadSound("not_go_to", R.raw.not_go_to);
            this.loadSound("has_out_of", R.raw.has_out_of);
            this.loadSound("pay_for_another", R.raw.pay_for_another);
            this.loadSound("agency_fund", R.raw.agency_fund);
            this.loadSound("back_package", R.raw.back_package);
            this.loadSound("warehouse_success", R.raw.warehouse_success);
            this.loadSound("special_user", R.raw.special_user);
            this.loadSound("has_signed", R.raw.has_signed);
            this.loadSound("has_back", R.raw.has_back);
            this.loadSound("may_special", R.raw.may_special);
            this.loadSound("mobile_not_null", R.raw.moblie_not_null);
            this.loadSound("input_right_shipid", R.raw.input_right_shipid);
        }

        if (this.vibrator == null) {
            this.vibrator = (Vibrator) this.getSystemService("vibrator");
        }

    }

    /**
     * Loading happens asynchronously. The id is stored at once, but playing it before decoding
     * finishes may produce no sound.
     */
    public void loadSound(String alias, int resId) {
        this.soundIds.put(alias, this.soundPool.load(this, resId, 1));
    }

    /**
     * Routes keyCode 4 to onBackPressed and returns true for every key, so no key press reaches
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            this.onBackPressed();
        }

        return true;
    }

    /**
     * Page tracking in MobclickAgent uses the same fixed page name for every subclass.
     */
    @Override
    protected void onPause() {
        currentActivity = null;
        super.onPause();
        MobclickAgent.onPageEnd("ActivityBaseScreen");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        currentActivity = this;
        super.onResume();
        MobclickAgent.onPageStart("ActivityBaseScreen");
        MobclickAgent.onResume(this);
    }

    /**
     * On a press it hides the keyboard for the focused view. After that, whenever some view has
     * focus, it returns the result of a second hide request, and only unfocused touches reach the
     * default handler.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
            this.inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 2);
        }

        return this.getCurrentFocus() != null ? ((InputMethodManager) this.getSystemService("input_method")).hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0) : super.onTouchEvent(event);
    }

    /**
     * Inflates the theme layout and places the subclass layout inside its ll_content. If the theme
     * fails to inflate, it falls back to the plain layout, and rootView stays null.
     */
    @Override
    public void setContentView(int layoutResID) {
        LogUtils.infoWithTag(this.tag, "set content view");
        this.rootView = (ViewGroup) ToastUtils.inflate(this, this.themeLayoutId);
        if (this.rootView != null) {
            this.contentLayout = this.rootView.findViewById(R.id.ll_content);
            if (this.contentLayout != null) {
                View view = ToastUtils.inflate(this, layoutResID);
                this.contentLayout.addView(view, new ViewGroup.LayoutParams(-1, -1));
                this.contentLayout.setVisibility(View.VISIBLE);
            }

            // Runs even when ll_content is missing, in which case the subclass layout is never
            // added.
            super.setContentView(this.rootView);
        } else {
            super.setContentView(layoutResID);
        }

    }

    protected void initView() {
    }

    public void playFeedback(String fileName) {
        this.playSoundAndVibrate(fileName, true, true);
    }

    /**
     * A null lookup is stored but reads back as null, so missing ids are searched again next time.
     * The unchecked cast throws at the caller if V does not match the view's type.
     */
    public <V extends View> V findCachedView(int id) {
        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return (V) view;
    }

    /**
     * Builds a fresh raw map holding user_id and token from the current UserManager user, for use
     * as request parameters.
     */
    public Map getUserParams() {
        Map params = new HashMap();
        params.put("user_id", UserManager.getInstance().getUser_id());
        params.put("token", UserManager.getInstance().getToken());
        return params;
    }

    public void hideKeyboard() {
        if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
            this.inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 2);
        }

    }

    /**
     * The alias must have been loaded in initSounds. Any exception thrown while playing is printed
     * and swallowed, so vibration still runs.
     */
    public void playSoundAndVibrate(String soundAlias, boolean playSound, boolean vibrate) {
        if (playSound) {
            Integer soundId = this.soundIds.get(soundAlias);
            if (this.soundPool != null) {
                try {
                    this.soundPool.play(soundId, 1.0F, 1.0F, 0, 0, 1.0F);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (vibrate && this.vibrator != null) {
            this.vibrator.vibrate(this.vibrateDuration);
        }

    }

    /**
     * The id must exist in the current layout, because the looked-up view is used without a null
     * check.
     */
    public void setViewVisibility(int id, int visibility) {
        View view = this.findCachedView(id);
        view.setVisibility(visibility);
    }

    public void setImageViewResource(int id, int resId) {
        ImageView imageView = this.findCachedView(id);
        imageView.setImageResource(resId);
    }

    public void hideProgressDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

    }

    /**
     * Unlike showLoading, this dialog cannot be cancelled, so hideProgressDialog must be called to
     * close it.
     */
    public void showProgressDialog() {
        if (this.progressDialog == null) {
            this.progressDialog = new Dialog(this, R.style.load_style);
        }

        this.progressDialog.setContentView(R.layout.dialog_loading);
        this.progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    /**
     * Null or empty text becomes an empty string. Every "null" substring is removed, for example
     * "nullabc" shows as "abc".
     */
    public void setViewText(int id, String text) {
        String noBlankText = "";
        if (!TextUtils.isEmpty(text)) {
            noBlankText = text.replace("null", "");
        }

        TextView view = this.findCachedView(id);
        view.setText(noBlankText);
    }

    /**
     * Percent escapes and plus signs are decoded, so "a%20b+c" shows "a b c". Malformed input such
     * as "100%" throws IllegalArgumentException, and the raw text is shown instead.
     */
    public void setViewTextUrlDecoded(int id, Object text) {
        try {
            this.setViewText(id, URLDecoder.decode(String.valueOf(text), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            this.setViewText(id, String.valueOf(text));
        }

    }

    /**
     * Creates a fresh strip whenever view is null and sizes it to the status bar height. A color
     * of -1 selects the default orange drawable.
     */
    @TargetApi(16)
    public void initStatusBar(LinearLayout view, int color) {
        LogUtils.infoWithTag(this.tag, "init status bar");
        this.statusBarHeight = DisplayUtils.getStatusBarHeight(this.activity);
        if (view == null) {
            this.statusBarView = new LinearLayout(this.activity);
        } else {
            this.statusBarView = view;
        }

        if (color == -1) {
            this.statusBarView.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.bg_star_normal_orenage));
        } else {
            this.setStatusBarBackground(color);
        }

        this.statusBarView.setLayoutParams(new LinearLayout.LayoutParams(-1, this.statusBarHeight));
    }

    /**
     * When adjusting, the top margin becomes minus the status bar height, for example -72 for a
     * 72px bar, which pulls the view up beneath the bar. This only applies when the layout params
     * support margins.
     */
    public void adjustForStatusBar(ViewGroup view, boolean adjust) {
        view.setFitsSystemWindows(adjust);
        view.setClipToPadding(adjust);
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            int top = adjust ? -DisplayUtils.getStatusBarHeight(this.activity) : 0;
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(0, top, 0, 0);
            view.requestLayout();
        }

    }

    /**
     * Needs actionBarLayout from initActionBar. Each call appends another status strip and content
     * view, so it should run once per screen. The inflated layout's root must be a LinearLayout.
     */
    public void setActionBarContent(int layoutId, int color, int actionBarStatusBarColor, boolean showStatusBar) {
        if (this.actionBarLayout != null) {
            this.initStatusBar((LinearLayout) null, actionBarStatusBarColor);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            this.actionBarLayout.setLayoutParams(lp);
            if (showStatusBar) {
                // Both branches add the strip, which means it is added on SDK 19 and above and
                // never below that.
                if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
                    this.actionBarLayout.addView(this.statusBarView);
                } else if (Build.VERSION.SDK_INT >= 21) {
                    this.actionBarLayout.addView(this.statusBarView);
                }
            }

            this.actionBarContent = (LinearLayout) ToastUtils.inflate(this, layoutId);
            if (color != -1) {
                this.setActionBarBackground(color);
            }

            this.actionBarLayout.addView(this.actionBarContent, new LinearLayout.LayoutParams(-1, -2));
        }
    }

    public void showKeyboard(EditText editText) {
        this.inputMethodManager.showSoftInput(editText, 0);

    }
    /**
     * Throws Resources.NotFoundException if the platform dimension cannot be found, because the
     * identifier is then 0.
     */
    public static int getStatusBarHeight(Context context) {

        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        int  height = resources.getDimensionPixelSize(resourceId);
        return height;
    }
}
