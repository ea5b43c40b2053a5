/*
 * Shows the signed-in user's fans in a refreshable list and lets the user follow a fan back. init
 * builds the layout and a RefreshListHelper whose adapter binds each fan row from a Map. It then
 * gives the helper a listener that reruns initSounds and calls initSounds once to fill the list.
 * initSounds posts the stored user_id and token and replaces the rows with the parsed response.
 * Tapping the button on an unfollowed row calls subscribeUser, which marks that row's map as
 * followed and redraws only that row instead of reloading.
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

public class MyFansAty extends BaseActivity {

    /**
     * Owns the RecyclerView, refresh layout and adapter; the adapter's rows are the raw maps
     * parsed from the fans response, and subscribeUser edits them in place.
     */
    private RefreshListHelper<Map> fansLoader;

    private void initSounds() {
        // Without a stored user there is no user_id or token to send, so no request is made and a
        // message is shown through showLoading instead.
        if (UserManager.getUserInfo() == null) {
            showLoading("登录信息异常，请重新登录！");
            return;
        }


        Map<String, String> params = new HashMap<>();
        // getUserInfo is called again for each field; the null check above is what keeps these
        // calls from failing.
        params.put("user_id", UserManager.getUserInfo().getUser_id());
        params.put("token", UserManager.getUserInfo().getToken());
        HttpUtils.postForm("https://api.service.example/app/client/subscription/getFansList", params, new HttpCallbacks.StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String response) {
                // An empty body leaves the current rows untouched rather than clearing them.
                if (TextUtils.isEmpty(response)) return;
                // The body is parsed as a raw List whose elements bindHolder reads as Maps keyed
                // headImage, userName, isSubscribed and userId; setDatas replaces the helper's
                // rows with it.
                List list = JsonUtils.fromJson(response, List.class);
                fansLoader.setDatas(list);
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_my_fans);

        fansLoader = new RefreshListHelper<>(this, (RecyclerView) findView(R.id.ry), (SmartRefreshLayout) findView(R.id.refreshLayout), 0);
        fansLoader.setAdapter(new BaseRecyclerAdapter<Map>(this) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = inflater.inflate(R.layout.item_fans, parent, false);
                return new BaseViewHolder(itemView) {
                    @Override
                    public void bindHolder(final Map data, int position) {
                        // String.valueOf turns a missing key into the text "null", so a row with
                        // no headImage still hands Glide that string rather than skipping the
                        // load.
                        String headImage = String.valueOf(data.get("headImage"));
                        CircleImageView headIv = (CircleImageView) getView(R.id.head_iv);
                        Glide.with(MyFansAty.this).load(headImage).into(headIv);

                        setText(R.id.name_tv, String.valueOf(data.get("userName")));
                        // Only the exact text "1" counts as already followed; any other value,
                        // including a missing key, renders the row as followable.
                        final String isSubscribed = String.valueOf(data.get("isSubscribed"));
                        final TextView fansIv = (TextView) getView(R.id.fans_iv);
                        if ("1".equals(isSubscribed)) {
                            fansIv.setBackground(MyFansAty.this.getResources().getDrawable(R.drawable.shape_i_f_comment_grey));
                            fansIv.setTextColor(MyFansAty.this.getResources().getColor(com.netease.nim.uikit.R.color.color_999999));
                            fansIv.setText("已关注");
                        } else {
                            fansIv.setBackground(MyFansAty.this.getResources().getDrawable(R.drawable.shape_i_f_comment_yellow));
                            fansIv.setTextColor(MyFansAty.this.getResources().getColor(R.color.color_F05600));
                            fansIv.setText(" 关注 ");
                        }
                        final String userId = String.valueOf(data.get("userId"));
                        // The listener captures isSubscribed as it was at bind time, so a row only
                        // stops sending follow requests after it is rebound, which subscribeUser
                        // triggers with notifyItemChanged.
                        fansIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!"1".equals(isSubscribed)) {
                                    subscribeUser(position, userId);
                                }
                            }
                        });
                    }
                };
            }

            @Override
            public int getItemViewType(int position) {
                // Every row uses the single item_fans layout, so one view type is enough.
                return 0;
            }
        });
        // The helper receives a listener that reruns the fetch; when the helper fires it is
        // decided inside RefreshListHelper.
        fansLoader.setLoadData(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSounds();
            }
        });
        // Initial load; it comes after setAdapter because the response handler writes into
        // fansLoader.
        initSounds();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("我的粉丝");
    }

    @Override
    protected void initView() {
        super.initView();

    }

    /**
     * Follows the fan with the given userId, sending the map from getUserParams plus subUserId,
     * then updates the affected row locally instead of refetching the list.
     */
    private void subscribeUser(final int position, String userId) {

        Map<String, String> params = getUserParams();
        params.put("subUserId", userId);
        HttpUtils.postForm("https://api.service.example/app/client/subscription/addSubscription", params, new HttpCallbacks.StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String j) {
                if (TextUtils.isEmpty(j)) return;
                // Any non-empty body is taken as success: the row's map at position is set to "1"
                // and notifyItemChanged rebinds it, which switches it to the grey followed style
                // and makes further taps do nothing. The position is the one captured at bind
                // time.
                fansLoader.adapter.getData(position).put("isSubscribed", "1");
                fansLoader.adapter.notifyItemChanged(position);
            }
        });
    }
}
