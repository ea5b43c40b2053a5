/*
 * Pages through a fixed list of prebuilt views. Each page's object key is the view itself:
 * instantiateItem adds the view to the container, isViewFromObject compares by identity, and
 * destroyItem removes that same view. A null list counts as zero pages.
 */
package app.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private List<View> views;

    public BannerPagerAdapter(List<View> views){
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }


    @Override
    public int getCount() {
        if (views != null){
            return views.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Index 0 puts the page first among the container's children; the returned view is the
        // page key.
        container.addView(views.get(position), 0);
        return views.get(position);
    }

}
