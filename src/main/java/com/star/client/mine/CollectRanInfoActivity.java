/*
 * Shows one item passed in the launching intent under "RanListBean": an auto-playing image
 * carousel with a "current/total" counter, the item's text, store name, poster name and avatar,
 * plus a collect toggle and a chat button. init sets the layout, then initView finds the views and
 * only then calls initSounds, so every view exists before it is filled. Tapping the collect icon
 * posts the item id with the current user's id and token, and the icon is redrawn from the
 * server's reply instead of being flipped locally. Both buttons do nothing unless
 * ShareHelper.isLoggedIn passes.
 */
package com.star.client.mine;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.support.UserManager;
import agent.util.JsonUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.bumptech.glide.Glide;
import com.insthub.cat.android.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.home.net.CollectRanResp;
import com.star.client.mine.net.GetRanInfoResp;
import com.star.client.utils.ShareHelper;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CollectRanInfoActivity extends BaseActivity {

    private Banner banner;
    private TextView countText;
    private TextView titleText2;
    private TextView contentText;
    private ImageView headerImage;
    private TextView nameText;
    private ImageView collectIcon;
    private ImageView chartIcon;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.item_home_card);
    }

    @Override
    protected void initView() {
        super.initView();
        banner = findViewById(R.id.banner);
        countText = findViewById(R.id.tv_count);
        // The title view is looked up by the UI kit library's tv_title id, not the app's own R
        // class.
        titleText2 = findViewById(com.netease.nim.uikit.R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        headerImage = findViewById(R.id.iv_header);
        nameText = findViewById(R.id.tv_name);
        collectIcon = findViewById(R.id.iv_collect);
        chartIcon = findViewById(R.id.iv_chart);
        initSounds();
    }

    public void initSounds() {
        final GetRanInfoResp.DataBean.RanListBean item = (GetRanInfoResp.DataBean.RanListBean) getIntent()
                .getSerializableExtra("RanListBean");
        // Without the extra the screen stays as inflated and no click listeners are attached, so
        // the collect and chat icons do nothing.
        if (item == null) {
            return;
        }
        final List<String> images = item.getImageList();
        // The image list must be non-null here; its size is captured once for the counter, and an
        // empty list shows "1/0".
        final int size = images.size();
        countText.setText("1/" + size);
        banner.setBannerStyle(1);
        BannerImageLoader loader = new BannerImageLoader();
        banner.setImageLoader(loader);
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.isAutoPlay(true);
        // While auto-play is on, slides advance every 3000 ms.
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);
        banner.start();

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so on a five-image item the third page (position 2)
                // shows "3/5".
                countText.setText((position + 1) + "/" + size);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        String head_image = item.getHead_image();
        String is_collect = item.getIs_collect();
        contentText.setText(item.getContent());
        titleText2.setText(item.getStore_name());
        Glide.with(activity).load(head_image).into(headerImage);
        nameText.setText(item.getUser_name());
        // Only an exact "0" shows the uncollected icon; null, empty or any other value shows the
        // collected one.
        if (StringUtils.allNonEmptyAndEqual("0", is_collect)) {
            collectIcon.setImageResource(R.drawable.icon_hot_un_collect);
        } else {
            collectIcon.setImageResource(R.drawable.icon_hot_collect);
        }


        collectIcon.setOnClickListener(v -> {
            if (!ShareHelper.isLoggedIn(activity)) {
                return;
            }
            // The click sends the intent item's id; the icon changes only later, in collectRan's
            // response callback.
            collectRan(item.getRan_id());
        });
        chartIcon.setOnClickListener(v -> {
            if (!ShareHelper.isLoggedIn(activity)) {
                return;
            }
            // Opens a one-to-one chat session addressed by the item's im_code.
            NimUIKit.startP2PSession(activity, item.getIm_code());
        });
    }

    /**
     * Reads user id and token from UserManager at call time, which the click handler reaches only
     * after its login check.
     */
    private void collectRan(String ran_id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserManager.getUserInfo().getUser_id());
        params.put("token", UserManager.getUserInfo().getToken());
        params.put("ran_id", ran_id);

        String hotUrl = "https://www.platform.example/app/app/user/collectRan.do";
        HttpUtils.post(hotUrl, params, new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String response) {
                // An empty body, unparsable JSON, a status other than "10001" or a missing data
                // block each end in a toast and leave the icon as it was.
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                CollectRanResp resp = JsonUtils.fromJson(response, CollectRanResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                    // The server's own message is shown when it is not blank, otherwise a generic
                    // error text.
                    ToastUtils.show(StringUtils.isBlank(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }

                CollectRanResp.DataBean data = resp.getData();
                if (data == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                // The new icon follows the reply's is_collect with the same "0" rule as the first
                // render, so a tap toggles the icon only if the server's value changes.
                if (StringUtils.allNonEmptyAndEqual("0", data.getIs_collect())) {
                    collectIcon.setImageResource(R.drawable.icon_hot_un_collect);
                } else {
                    collectIcon.setImageResource(R.drawable.icon_hot_collect);
                }
            }
        });
    }

    /**
     * Lets the banner load each entry of the image list through Glide into a plain ImageView it
     * creates for every page.
     */
    private class BannerImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context)
                    .load(path)
                    .into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            ImageView imageView = new ImageView(context);
            return imageView;
        }
    }

}
