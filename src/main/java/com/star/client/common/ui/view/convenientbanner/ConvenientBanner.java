/*
 * Builds a looping, self-turning banner. setPages stores a holder creator and a copy of the data,
 * then installs a BannerAdapter whose virtual count is many times the page count, and starts in
 * its middle so both directions have room. Every virtual position is folded back to a data index
 * by realPosition, and that index drives holder binding, click callbacks and the dot lit from
 * onPageSelected. Auto turning is a Runnable that re-posts itself while the turning flag is set.
 * Touch, attach and detach remove it before posting it again.
 */
package com.star.client.common.ui.view.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.star.client.common.ui.view.convenientbanner.holder.BannerHolder;
import com.star.client.common.ui.view.convenientbanner.holder.BannerHolderCreator;
import com.star.client.common.ui.view.convenientbanner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Looping picture banner: a ViewPager over the pages given to setPages, dots for the current
 * page and automatic turning.
 * <p>
 * With two or more pages the pager runs over a long virtual range so it can be swiped endlessly in
 * both directions; turning pauses while a finger is down and restarts on release.
 */
public class ConvenientBanner<T> extends FrameLayout {

    /** Where the page dots sit along the bottom edge. */
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /** Virtual pages on each side of the start; enough to never reach an end in practice. */
    private static final int LOOP_HALF = 5000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<ImageView> dots = new ArrayList<>();
    private final List<T> data = new ArrayList<>();
    /**
     * Used by instantiateItem for every page view, so setPages must supply it before the adapter
     * builds any page.
     */
    private BannerHolderCreator<? extends BannerHolder<T>> holderCreator;
    /**
     * Null or fewer than two entries means buildDots builds no dots and updateDots does nothing.
     */
    private int[] indicatorIds;
    private OnBannerClickListener clickListener;
    /**
     * The delay between turns, and also the delay used when re-posting after a touch release or
     * reattach.
     */
    private long turningInterval;
    /**
     * Set only by startTurning with a positive interval and cleared by stopTurning; a finger-down
     * pause leaves it set, which is how release knows to resume.
     */
    private boolean turning;

    /**
     * Once turning is cleared or fewer than two pages exist, the task stops re-posting itself, so
     * turning resumes only through startTurning, a touch release or reattach.
     */
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning && data.size() > 1) {
                // No wrap is needed: from the start item 5000*n there are 5000*n more virtual
                // items ahead.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                postDelayed(this, turningInterval);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The pager is added first and the indicator after it, so the dots draw on top of the
        // pages.
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Rounded to pixels by dp, e.g. 8dp at density 3 gives 24px.
        int pad = dp(8);
        indicatorLayout.setPadding(pad, pad, pad, pad);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(indicatorLayout, indicatorParams);

        // The pager reports virtual positions; realPosition folds them to a data index before the
        // dots are updated.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(realPosition(position));
            }
        });
    }

    /**
     * Sets the pages: one holder per page view, bound to the item of data at that page.
     */
    public ConvenientBanner<T> setPages(BannerHolderCreator<? extends BannerHolder<T>> creator, List<T> pages) {
        this.holderCreator = creator;
        // The pages are copied into data, so later changes to the caller's list do not reach the
        // banner; null gives an empty banner.
        data.clear();
        if (pages != null) {
            data.addAll(pages);
        }
        // A fresh adapter makes the pager read the new count.
        viewPager.setAdapter(new BannerAdapter());
        // For n > 1 the start is 5000*n: the middle of the 10000*n range and a multiple of n, so
        // data[0] shows. With 0 or 1 page there is no loop and the item is 0.
        viewPager.setCurrentItem(data.size() > 1 ? LOOP_HALF * data.size() : 0, false);
        // The dots are rebuilt after the current item is set, so buildDots lights the right one.
        buildDots();
        return this;
    }

    /**
     * The dot drawables: [0] for other pages, [1] for the current one.
     */
    public ConvenientBanner<T> setPageIndicator(int[] drawableIds) {
        this.indicatorIds = drawableIds;
        // Rebuilding here lets the indicator be set before or after setPages.
        buildDots();
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        // The constructor gave the indicator FrameLayout params, so the cast holds; every branch
        // keeps BOTTOM and changes only the horizontal part.
        LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
        switch (align) {
            case ALIGN_PARENT_LEFT:
                params.gravity = Gravity.BOTTOM | Gravity.START;
                break;
            case ALIGN_PARENT_RIGHT:
                params.gravity = Gravity.BOTTOM | Gravity.END;
                break;
            default:
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
        }
        indicatorLayout.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner<T> setPageTransformer(ViewPager.PageTransformer transformer) {
        // true asks the pager to draw pages from last to first while the transformer is set.
        viewPager.setPageTransformer(true, transformer);
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /**
     * Turns to the next page every intervalMillis; calling it again restarts with the new interval.
     */
    public ConvenientBanner<T> startTurning(long intervalMillis) {
        // Removing any pending task first keeps a second call from running two turn chains.
        stopTurning();
        turningInterval = intervalMillis;
        // A zero or negative interval leaves turning off, so the call then acts like stopTurning.
        turning = intervalMillis > 0;
        if (turning) {
            postDelayed(turnTask, intervalMillis);
        }
        return this;
    }

    public void stopTurning() {
        // Clearing the flag also keeps touch release and reattach from starting the turns again.
        turning = false;
        removeCallbacks(turnTask);
    }

    /** Index of the shown page in the data list, -1 when empty. */
    public int getCurrentItem() {
        // The pager's item is virtual: 15005 with 3 pages gives 15005 % 3 = 2.
        return data.isEmpty() ? -1 : realPosition(viewPager.getCurrentItem());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A finger down cancels the pending turn but keeps turning set, so the page does not
            // move under the finger.
            removeCallbacks(turnTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Release or cancel restarts a full interval, so the next turn comes turningInterval
            // after the finger lifts.
            if (turning) {
                removeCallbacks(turnTask);
                postDelayed(turnTask, turningInterval);
            }
        }
        // The event still reaches the pager in every case, so swiping works while turning is
        // paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Turns stop while the banner is off the window; turning stays set so that
        // onAttachedToWindow can resume.
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            removeCallbacks(turnTask);
            postDelayed(turnTask, turningInterval);
        }
    }

    private int realPosition(int position) {
        // Modulo maps virtual to real, e.g. 30001 with 3 pages gives 1; empty data returns 0 so
        // there is no division by zero.
        return data.isEmpty() ? 0 : position % data.size();
    }

    private void buildDots() {
        indicatorLayout.removeAllViews();
        dots.clear();
        // A single page or missing drawables gives no indicator at all.
        if (indicatorIds == null || indicatorIds.length < 2 || data.size() < 2) {
            return;
        }
        int margin = dp(3);
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            indicatorLayout.addView(dot, params);
            dots.add(dot);
        }
        // Empty data has already returned above, so getCurrentItem is a real index here and
        // exactly one dot is lit.
        updateDots(getCurrentItem());
    }

    private void updateDots(int current) {
        if (indicatorIds == null || indicatorIds.length < 2) {
            return;
        }
        for (int i = 0; i < dots.size(); i++) {
            // A current outside the dot range leaves every dot showing indicatorIds[0].
            dots.get(i).setImageResource(i == current ? indicatorIds[1] : indicatorIds[0]);
        }
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: dp(3) at density 2.75 is 8.25 + 0.5 = 8.75, which gives 8.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // More than one page gives 10000*n virtual items. One page gives a single item with no
            // looping, and zero pages leave the pager empty.
            return data.size() > 1 ? LOOP_HALF * 2 * data.size() : data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // real is captured per view, so a click reports the data index even though the same
            // data recurs at many virtual positions.
            final int real = realPosition(position);
            // Each page view gets a new holder; nothing is reused, and destroyItem only drops the
            // view.
            BannerHolder<T> holder = holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.updateUI(getContext(), real, data.get(real));
            // clickListener is read at tap time, so a listener set after the pages exist still
            // gets the clicks.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(real);
                    }
                }
            });
            container.addView(view);
            // The view itself is the key object, which is why isViewFromObject compares by
            // identity.
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
