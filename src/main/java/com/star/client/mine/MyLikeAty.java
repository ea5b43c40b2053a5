/*
 * Lists the users the signed-in user follows and lets each one be unfollowed. It follows the same
 * pattern as the fans screen. init wires a RefreshListHelper whose adapter binds Map rows, gives
 * the helper a listener that reruns initSounds, and loads once. initSounds posts the stored
 * user_id and token to the subscription list endpoint and replaces the rows. Unlike the fans
 * screen, a successful unfollow in cancelSubscription refetches the whole list rather than editing
 * one row, so the unfollowed user disappears whenever the server no longer returns it.
 */
package com.star.client.mine;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.UserManager;
import agent.util.JsonUtils;
import agent.util.ToastUtils;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.bumptech.glide.Glide;
import com.insthub.cat.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.view.CircleImageView;
import com.star.client.mine.adapter.BaseRecyclerAdapter;
import com.star.client.utils.RefreshListHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyLikeAty extends BaseActivity {

    /**
     * Holds the list, refresh layout and adapter; its rows are the maps parsed from the
     * followed-users response.
     */
    private RefreshListHelper<Map> likeLoader;

    private void initSounds() {

        // A missing user returns silently here, with no message, and no request is sent.
        if (UserManager.getUserInfo() == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserManager.getUserInfo().getUser_id());
        params.put("token", UserManager.getUserInfo().getToken());
        HttpUtils.postForm("https://api.service.example/app/client/subscription/getSubList", params, new HttpCallbacks.StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) return;
                // Parsed as a raw List of Maps; setDatas swaps in the new rows, and this is also
                // how a finished unfollow shows up on screen.
                List list = JsonUtils.fromJson(response, List.class);
                likeLoader.setDatas(list);
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_my_like);

        likeLoader = new RefreshListHelper<>(this, (RecyclerView) findView(R.id.ry), (SmartRefreshLayout) findView(R.id.refreshLayout), 0);
        likeLoader.setAdapter(new BaseRecyclerAdapter<Map>(this) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = inflater.inflate(R.layout.item_like, parent, false);
                return new BaseViewHolder(itemView) {
                    @Override
                    public void bindHolder(final Map data, int position) {
                        String headImage = String.valueOf(data.get("headImage"));
                        CircleImageView headIv = (CircleImageView) getView(R.id.head_iv);
                        Glide.with(MyLikeAty.this).load(headImage).into(headIv);

                        setText(R.id.name_tv, String.valueOf(data.get("userName")));
                        // Only the text "1" marks a followed row, and those get the yellow style
                        // and the unfollow label. For any other value the button's style and text
                        // are not set here, so it keeps whatever it already shows.
                        final String isSubscribed = String.valueOf(data.get("isSubscribed"));
                        final TextView fansIv = (TextView) getView(R.id.fans_iv);
                        if ("1".equals(isSubscribed)) {
                            fansIv.setBackground(MyLikeAty.this.getResources().getDrawable(R.drawable.shape_i_f_comment_yellow));
                            fansIv.setTextColor(MyLikeAty.this.getResources().getColor(R.color.color_F05600));
                            fansIv.setText("取消关注");
                        }

                        final String userId = String.valueOf(data.get("userId"));
                        fansIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Taps act only on rows that were marked followed when bound; on
                                // other rows they do nothing.
                                if ("1".equals(isSubscribed)) {
                                    cancelSubscription(position, userId);
                                }
                            }
                        });
                    }
                };
            }

            @Override
            public int getItemViewType(int position) {
                // All rows share the item_like layout, so a single view type is returned.
                return 0;
            }
        });
        likeLoader.setLoadData(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSounds();
            }
        });
        // Initial load, placed after setAdapter so that setDatas in the response handler has an
        // adapter to fill.
        initSounds();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("我的关注");
    }

    @Override
    protected void initView() {
        super.initView();

    }

    /**
     * Unfollows userId by sending the map from getUserParams plus subUserId; on success it reloads
     * the list rather than editing one row.
     */
    private void cancelSubscription(final int position, String userId) {
        Map<String, String> params = getUserParams();
        params.put("subUserId", userId);

        HttpUtils.postForm("https://api.service.example/app/client/subscription/deleteSubscription", params, new HttpCallbacks.StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String j) {
                // Any non-empty body counts as success, and initSounds refetches so the list
                // matches what the server now returns.
                if (TextUtils.isEmpty(j)) return;
                initSounds();
            }
        });
    }

}
