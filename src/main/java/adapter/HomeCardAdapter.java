/*
 * Shows home page cards. Each card has an auto-playing image banner with a page counter, the store
 * name, text, the poster's avatar and name, and buttons to collect the card or open a chat.
 * Collect state comes from the card data until the user toggles it: collectRan posts the change
 * and records the server's returned flag in collectFlags, which bind prefers over the card's own
 * value. setCards replaces the list and clears those overrides. Both buttons first require
 * ShareHelper.isLoggedIn.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import app.support.UserManager;

import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.insthub.cat.android.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.star.client.home.net.CollectRanResp;
import com.star.client.home.net.GetRandomRan;
import com.star.client.utils.ShareHelper;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 首页卡片适配器
 */

public class HomeCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GetRandomRan.DataBean.RanListBean> cards = new ArrayList<>();
    /**
     * Collect flags returned by the server after a toggle, keyed by ran id. They outlive view
     * recycling, so a rebound card keeps the toggled state.
     */
    private Map<String, String> collectFlags = new HashMap<>();
    private Context context;
    private LayoutInflater inflater;

    public HomeCardAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(cards) ? 0 : cards.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeCardViewHolder holder2 = (HomeCardViewHolder) holder;
        holder2.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_home_card, parent, false);
        HomeCardViewHolder holder = new HomeCardViewHolder(view);
        return holder;
    }


    class HomeCardViewHolder extends RecyclerView.ViewHolder {


        private Banner banner;
        private TextView countView;
        private TextView titleView;
        private TextView contentView;
        private ImageView headerView;
        private TextView nameView;
        private ImageView collectView;
        private ImageView chartView;

        public HomeCardViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            countView = itemView.findViewById(R.id.tv_count);
            titleView = itemView.findViewById(com.netease.nim.uikit.R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            headerView = itemView.findViewById(R.id.iv_header);
            nameView = itemView.findViewById(R.id.tv_name);
            collectView = itemView.findViewById(R.id.iv_collect);
            chartView = itemView.findViewById(R.id.iv_chart);
        }

        public void bind(final int position) {
            final GetRandomRan.DataBean.RanListBean ranListBean = cards.get(position);
            if (ranListBean == null) {
                return;
            }

            List<String> images = ranListBean.getImageList();
            // The image list must be non-null, and an empty list shows the counter as 1/0.
            final int size = images.size();
            // The counter starts at the first page, and onPageSelected below keeps it in step. For
            // example, page index 2 of 5 images shows 3/5.
            countView.setText("1/" + size);
            banner.setBannerStyle(1);
            banner.setImageLoader(new BannerImageLoader());
            banner.setImages(images);
            banner.setBannerAnimation(Transformer.DepthPage);
            banner.isAutoPlay(true);
            // Pages advance automatically every 3000 milliseconds.
            banner.setDelayTime(3000);
            banner.setIndicatorGravity(6);
            banner.start();
            // The listener captures this bind's size and countView, so the counter reflects the
            // images set on this bind.
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    countView.setText((i + 1) + "/" + size);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });


            String header = ranListBean.getHead_image();
            String name = ranListBean.getUser_name();
            // A flag saved by collectRan wins over the card's is_collect, since the card data is
            // not updated after a toggle.
            String isCollect = collectFlags.containsKey(ranListBean.getRan_id())
                    ? collectFlags.get(ranListBean.getRan_id()) : ranListBean.getIs_collect();
            // The tag records which card this recycled icon currently shows, so collectRan's
            // callback can check it before touching the icon.
            collectView.setTag(ranListBean.getRan_id());

            contentView.setText(ranListBean.getContent());
            titleView.setText(ranListBean.getStore_name());
            com.bumptech.glide.Glide.with(context).load(header).into(headerView);
            nameView.setText(name);
            // The un-collected icon shows only when allNonEmptyAndEqual accepts the flag as "0".
            // Any other result shows the collected icon.
            if (StringUtils.allNonEmptyAndEqual("0", isCollect)) {
                collectView.setImageResource(R.drawable.icon_hot_un_collect);

            } else {
                collectView.setImageResource(R.drawable.icon_hot_collect);

            }
            // Clicks are ignored unless the user is logged in. The ran id comes from the card
            // captured at bind time.
            collectView.setOnClickListener(v -> {
                if (!ShareHelper.isLoggedIn(context)) {
                    return;
                }
                collectRan(ranListBean.getRan_id(), collectView);
            });
            chartView.setOnClickListener(v -> {
                if (!ShareHelper.isLoggedIn(context)) {
                    return;
                }
                // Opens a one-to-one NIM chat with the card's im_code.
                NimUIKit.startP2PSession(context, ranListBean.getIm_code());
            });

        }
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setCards(List<GetRandomRan.DataBean.RanListBean> cards) {
        if (!ListUtils.isEmpty(this.cards)) {
            this.cards.clear();
        }
        collectFlags.clear();
        this.cards.addAll(cards);
        notifyDataSetChanged();
    }

    private class BannerImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object o, ImageView imageView) {
            // The banner passes each image entry as an Object, which goes straight to Glide.
            com.bumptech.glide.Glide.with(context).load(o).into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            return new ImageView(context);
        }
    }

    /**
     * Sends the user id, token and ran id as form parameters. UserManager must hold user info, as
     * its id and token are read directly.
     */
    private void collectRan(String ranId, ImageView view) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserManager.getUserInfo().getUser_id());
        params.put("token", UserManager.getUserInfo().getToken());
        params.put("ran_id", ranId);

        HttpUtils.post("https://www.service.example/app/app/user/collectRan.do", params, new HttpCallbacks.StringCallback2() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Failures only show the exception text, and the icon and collectFlags stay
                // unchanged.
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                CollectRanResp resp = JsonUtils.fromJson(s, CollectRanResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                // Any status other than "10001" stops here, showing the server message or a
                // generic error.
                if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                    ToastUtils.show(!StringUtils.isBlank(resp.getMessage()) ? resp.getMessage() : "数据返回错误");
                    return;
                }

                CollectRanResp.DataBean dataBean = resp.getData();
                if (dataBean == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                // The flag is saved before the tag check. So even if the view now shows another
                // card, this card shows the new state when it is rebound.
                collectFlags.put(ranId, dataBean.getIs_collect());
                // String.valueOf on both sides makes a null tag compare as the text "null" instead
                // of throwing.
                if (!String.valueOf(ranId).equals(String.valueOf(view.getTag()))) {
                    return;
                }
                if (StringUtils.allNonEmptyAndEqual("0", dataBean.getIs_collect())) {
                    //取消收藏
                    view.setImageResource(R.drawable.icon_hot_un_collect);
                } else {
                    //正在收藏
                    view.setImageResource(R.drawable.icon_hot_collect);
                }
            }
        });

    }
}
