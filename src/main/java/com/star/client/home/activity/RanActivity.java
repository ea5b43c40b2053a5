/*
 * Shows a full-screen pop-up of randomly chosen cards that the user swipes through one at a time,
 * or otherwise sends the user to the home screen. initView sets up a snapping recycler and calls
 * initSounds, which posts the user id and token. Only a reply with status "10001" and a non-empty
 * ran list reveals the close icon, the cards and the hint, and passes the cards to the adapter.
 * Every other reply, and a missing user, opens the home screen and finishes; a network failure
 * only shows a toast. The back key is swallowed, so the close icon is how the user leaves.
 */
package com.star.client.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.support.UserManager;
import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;
import adapter.HomeCardAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.home.net.GetRandomRan;
import com.star.client.utils.IntentNavigator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class RanActivity extends BaseActivity {
    private HomeCardAdapter ranAdapter = null;
    private RecyclerView cardRecycler;
    private ImageView closeIv;
    private TextView hasNextTv;

    @Bind(R.id.ll_ran)
    LinearLayout llRan;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_ran);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds llRan through the generated binder after the base onCreate has run.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        closeIv = findViewById(R.id.iv_close);
        cardRecycler = findViewById(R.id.card_view);
        hasNextTv = findViewById(R.id.tv_has_next);

        initData();

        // Closing opens the home screen first and then finishes, so the user does not land back on
        // the screen beneath.
        closeIv.setOnClickListener(v -> {
            //关闭弹框
            IntentNavigator.openStarHome(activity);
            finish();
        });
    }

    private void initData() {
        setupRecycler();
        initSounds();
    }

    private void initSounds() {
        Map resultMap = new HashMap();
        // Without a logged-in user no request is made; the home screen opens and this screen
        // closes.
        if (UserManager.getUser() != null) {
            resultMap.put("user_id", UserManager.getUser().getUser_id());
            resultMap.put("token", UserManager.getUser().getToken());
        } else {
            IntentNavigator.openStarHome(activity);
            finish();
            return;
        }
        String url = "https://www.app-server.example/app/app/user/getRandomRan.do";
        // Each branch of the callback hides this dialog before returning.
        showProgressDialog();
        HttpUtils.post(url, resultMap, new HttpCallbacks.StringCallback2() {
            @Override
            public void onFailure(Call call, Exception e) {
                hideProgressDialog();
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String body) {
                // Empty and unparsable replies behave alike: a toast, then the home screen and
                // finish.
                if (TextUtils.isEmpty(body)) {
                    hideProgressDialog();
                    ToastUtils.show("数据返回错误");
                    IntentNavigator.openStarHome(activity);
                    finish();
                    return;
                }
                GetRandomRan resp = null;
                resp = JsonUtils.fromJson(body, GetRandomRan.class);
                if (resp == null) {
                    hideProgressDialog();
                    ToastUtils.show("数据返回错误");
                    IntentNavigator.openStarHome(activity);
                    finish();
                    return;
                }

                if (StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                    GetRandomRan.DataBean data = resp.getData();
                    // A missing data object goes home without a toast.
                    if (data == null) {
                        hideProgressDialog();
                        IntentNavigator.openStarHome(activity);
                        finish();
                        return;
                    }
                    List<GetRandomRan.DataBean.RanListBean> ranList = data.getRanList();
                    // An empty card list also goes home, so the pop-up only appears when there is
                    // something to show.
                    if (ListUtils.isEmpty(ranList)) {
                        IntentNavigator.openStarHome(activity);
                        hideProgressDialog();
                        finish();
                        return;
                    }

                    hideProgressDialog();
                    // The background becomes transparent and the controls appear only after cards
                    // are confirmed.
                    llRan.setBackgroundColor(getResources().getColor(R.color.float_transparent));
                    closeIv.setVisibility(View.VISIBLE);
                    cardRecycler.setVisibility(View.VISIBLE);
                    hasNextTv.setVisibility(View.VISIBLE);

                    ranAdapter.setCards(ranList);

                } else {
                    hideProgressDialog();
                    final String msg = "数据返回错误";
                    if (StringUtils.isBlank(resp.getMessage())) {
                        ToastUtils.show(msg);
                    } else {
                        ToastUtils.show(resp.getMessage());
                    }
                    IntentNavigator.openStarHome(activity);
                    finish();
                }
            }
        });

    }

    private void setupRecycler() {
        // The adapter is created once, and PagerSnapHelper makes each fling stop on exactly one
        // card.
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (ranAdapter == null) {
            ranAdapter = new HomeCardAdapter(activity, inflater);
        }
        cardRecycler.setLayoutManager(new LinearLayoutManager(this));
        cardRecycler.setItemAnimator(new DefaultItemAnimator());
        cardRecycler.setAdapter(ranAdapter);

        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(cardRecycler);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the back key's down event; every other key returns false without reaching
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 屏蔽返回键
            return true;
        }
        return false;
    }
}
