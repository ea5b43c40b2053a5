/*
 * Stand-in for youth banner 1.4.x's transformer list (com.youth.banner.Transformer). Banner 1.x is
 * not served by any Maven registry. Banner.setBannerAnimation takes one of these classes and
 * creates the page transformer from it.
 */
package com.youth.banner;

import androidx.viewpager.widget.ViewPager.PageTransformer;

import com.youth.banner.transformer.DepthPageTransformer;

public class Transformer {
    public static Class<? extends PageTransformer> DepthPage = DepthPageTransformer.class;
}
