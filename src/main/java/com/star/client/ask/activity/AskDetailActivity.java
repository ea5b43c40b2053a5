/*
 * Fetches the detail of one inquiry whose id comes from the "askId" extra, then fills five text
 * views and up to five thumbnails from the reply. init inflates the layout and binds every view,
 * and initView then starts initSounds. The request callback writes into those view fields, so they
 * must be bound before the reply arrives. Each thumbnail that is shown gets a tap listener that
 * opens its full image in a cancelable dialog. Without a signed-in user nothing is requested and
 * the views keep their layout values.
 */
package com.star.client.ask.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.support.UserManager;
import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.insthub.cat.android.R;
import com.star.client.ask.net.GetAskDetailReq;
import com.star.client.ask.net.GetAskDetailResp;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.view.MaterialDialog;

import java.util.List;

import okhttp3.Call;

public class AskDetailActivity extends BaseActivity {
    /**
     * Overwritten in initSounds by the "askId" extra, which is null when that extra is missing.
     */
    private String askId = "";
    private TextView askIdView;
    private TextView offTimeView;
    private TextView rangeView;
    private TextView nameView;
    private TextView remarksView;
    /**
     * Five slots for the first five images; a slot is made visible only when the reply has an
     * image for it.
     */
    private ImageView image1View;
    private ImageView image2View;
    private ImageView image3View;
    private ImageView image4View;
    private ImageView image5View;

    /**
     * Reads askId before checking for a user, so the field is set even when no request is sent.
     * The request sends user id, token and ask id, and onError only shows the exception text. On
     * success the body must be non-empty, must parse and must carry a data block; otherwise an
     * error or a notice is shown and nothing on screen changes.
     */
    private void initSounds() {
        askId = getIntent().getStringExtra("askId");
        GetAskDetailReq req = new GetAskDetailReq();
        if (UserManager.getCurrentUser() == null) {
            return;
        }
        req.setUser_id(UserManager.getCurrentUser().getUser_id());
        req.setToken(UserManager.getCurrentUser().getToken());
        req.setAsk_id(askId);
        HttpUtils.post("https://www.server.example/app/app/order/getAskDetail.do",
                agent.util.JsonUtils.toJson(req),
                new HttpCallbacks.StringCallback2() {
                    @Override
                    public void onError(Call call, Exception e) {
                       ToastUtils.show(e.toString());
                    }

                    @Override
                    public void onSuccess(String responseJSON) {
                        if (TextUtils.isEmpty(responseJSON)) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }
                        GetAskDetailResp resp = JsonUtils.fromJson(responseJSON, GetAskDetailResp.class);
                        if (resp == null) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }
                        // Only status "10001" counts as success; any other status shows the
                        // server's message, or the generic error when that message is blank.
                        if (StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                            GetAskDetailResp.DataBean data = resp.getData();
                            if (data == null) {
                                ToastUtils.show("暂无数据");
                                return;
                            }
                            // Glide refuses to start a load for a destroyed activity: the
                            // screen was closed before the answer came.
                            if (isDestroyed()) return;
                            // The text fields are filled before the image check, so a reply
                            // without images still shows them.
                            askIdView.setText(data.getAsk_id());
                            offTimeView.setText(data.getOff_time());
                            rangeView.setText(data.getRangekm());
                            nameView.setText(data.getName());
                            remarksView.setText(data.getRemarks());
                            List<String> imageList = data.getImageList();
                            // Returning here leaves every image slot as the layout defined it.
                            if (ListUtils.isEmpty(imageList)) {
                                return;
                            }
                            // Caps the count at the five slots. For example, 7 images give a size
                            // of 5, so images 6 and 7 are never shown; 3 images take case 3 and
                            // fill slots one to three.
                            int size = Math.min(imageList.size(), 5);
                            // Cases do not fall through: each one repeats the work for every lower
                            // slot itself, so adding a slot means editing every case. default
                            // handles any size that has no case.
                            switch (size) {
                                default:
                                    break;
                                case 5:
                                    // Slot n shows, and on tap enlarges, the image at index n-1,
                                    // so slot order follows list order.
                                    image1View.setVisibility(View.VISIBLE);
                                    // Glide ties the load to this activity, and the default icon
                                    // shows until the image arrives.
                                    Glide.with(AskDetailActivity.this)
                                            .load(imageList.get(0))
                                            .placeholder(R.drawable.icon_default)
                                            .into(image1View);
                                    image2View.setVisibility(View.VISIBLE);
                                    Glide.with(AskDetailActivity.this)
                                            .load(imageList.get(1))
                                            .placeholder(R.drawable.icon_default)
                                            .into(image2View);
                                    image3View.setVisibility(View.VISIBLE);
                                    Glide.with(AskDetailActivity.this)
                                            .load(imageList.get(2))
                                            .placeholder(R.drawable.icon_default)
                                            .into(image3View);
                                    image4View.setVisibility(View.VISIBLE);
                                    Glide.with(AskDetailActivity.this)
                                            .load(imageList.get(3))
                                            .placeholder(R.drawable.icon_default)
                                            .into(image4View);
                                    image5View.setVisibility(View.VISIBLE);
                                    Glide.with(AskDetailActivity.this)
                                            .load(imageList.get(4))
                                            .placeholder(R.drawable.icon_default)
                                            .into(image5View);
                                    // Listeners are set after the loads start; each one captures
                                    // its own URL, so the dialog shows the same image as its slot.
                                    image1View.setOnClickListener(imageClickListener(imageList.get(0)));
                                    image2View.setOnClickListener(imageClickListener(imageList.get(1)));
                                    image3View.setOnClickListener(imageClickListener(imageList.get(2)));
                                    image4View.setOnClickListener(imageClickListener(imageList.get(3)));
                                    image5View.setOnClickListener(imageClickListener(imageList.get(4)));
                                    break;
                                case 4:
                                    image1View.setVisibility(View.VISIBLE);
                                    Glide.with(AskDetailActivity.this)
                                            .load(imageList.get(0))
                                            .placeholder(R.drawable.icon_default)
                                            .into(image1View);
                                    image2View.setVisibility(View.VISIBLE);
                                    Glide.with(AskDetailActivity.this)
                                            .load(imageList.get(1))
                                            .placeholder(R.drawable.icon_default)
                                            .into(image2View);
                                    image3View.setVisibility(View.VISIBLE);
                                    Glide.with(AskDetailActivity.this)
                                            .load(imageList.get(2))
                                            .placeholder(R.drawable.icon_default)
                                            .into(image3View);
                                    image4View.setVisibility(View.VISIBLE);
                                    Glide.with(AskDetailActivity.this)
                                            .load(imageList.get(3))
                                            .placeholder(R.drawable.icon_default)
                                            .into(image4View);
                                    image1View.setOnClickListener(imageClickListener(imageList.get(0)));
                                    image2View.setOnClickListener(imageClickListener(imageList.get(1)));
                                    image3View.setOnClickListener(imageClickListener(imageList.get(2)));
                                    image4View.setOnClickListener(imageClickListener(imageList.get(3)));
                                    break;
                                case 3:
                                    image1View.setVisibility(View.VISIBLE);
                                    Glide.with(AskDetailActivity.this)
                                            .load(imageList.get(0))
                                            .placeholder(R.drawable.icon_default)
                                            .into(image1View);
                                    image2View.setVisibility(View.VISIBLE);
                                    Glide.with(AskDetailActivity.this)
                                            .load(imageList.get(1))
                                            .placeholder(R.drawable.icon_default)
                                            .into(image2View);
                                    image3View.setVisibility(View.VISIBLE);
                                    Glide.with(AskDetailActivity.this)
                                            .load(imageList.get(2))
                                            .placeholder(R.drawable.icon_default)
                                            .into(image3View);
                                    image1View.setOnClickListener(imageClickListener(imageList.get(0)));
                                    image2View.setOnClickListener(imageClickListener(imageList.get(1)));
                                    image3View.setOnClickListener(imageClickListener(imageList.get(2)));
                                    break;
                                case 2:
                                    image1View.setVisibility(View.VISIBLE);
                                    Glide.with(AskDetailActivity.this)
                                            .load(imageList.get(0))
                                            .placeholder(R.drawable.icon_default)
                                            .into(image1View);
                                    image2View.setVisibility(View.VISIBLE);
                                    Glide.with(AskDetailActivity.this)
                                            .load(imageList.get(1))
                                            .placeholder(R.drawable.icon_default)
                                            .into(image2View);
                                    image1View.setOnClickListener(imageClickListener(imageList.get(0)));
                                    image2View.setOnClickListener(imageClickListener(imageList.get(1)));
                                    break;
                                case 1:
                                    image1View.setVisibility(View.VISIBLE);
                                    Glide.with(AskDetailActivity.this)
                                            .load(imageList.get(0))
                                            .placeholder(R.drawable.icon_default)
                                            .into(image1View);
                                    image1View.setOnClickListener(imageClickListener(imageList.get(0)));
                                    break;
                            }

                        } else {
                            ToastUtils.show(StringUtils.isBlank(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                        }
                    }

                    // Builds a listener bound to one URL. Each tap creates a new dialog and a new
                    // ImageView, then loads the URL with both memory and disk caching off, so
                    // every tap fetches the image again rather than reusing the thumbnail. Because
                    // it is declared inside the callback, only onSuccess can reach it.
                    private View.OnClickListener imageClickListener(String url) {
                        return new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MaterialDialog dialog = new MaterialDialog(activity);
                                ImageView img = new ImageView(activity);
                                //加载网络图片,添加到ImageView中
                                Glide.with(activity)
                                        .load(url)
                                        .placeholder(R.drawable.icon_default)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .into(img);
                                //设置dialog的属性，取消对话框，点击边界外取消
                                dialog.setCancelable(true);
                                dialog.setCanceledOnTouchOutside(true);
                                // The ImageView is handed to the dialog while its image may still
                                // be loading; Glide shows the placeholder until the load finishes.
                                dialog.setContentView(img);
                                //显示对话框
                                dialog.show();
                            }
                        };
                    }
                });
    }

    @Override
    protected void init() {
        // Inflates the layout and binds all ten views straight away, since findViewById finds
        // these views only after setContentView. The request callback in initSounds writes to
        // these fields.
        super.init();
        setContentView(R.layout.activity_ask_detail);
        askIdView = findViewById(R.id.tv_ask_id);
        offTimeView = findViewById(R.id.tv_off_time);
        rangeView = findViewById(R.id.tv_rangekm);
        nameView = findViewById(R.id.tv_name);
        remarksView = findViewById(R.id.tv_remarks);
        image1View = findViewById(R.id.iv_img1);
        image2View = findViewById(R.id.iv_img2);
        image3View = findViewById(R.id.iv_img3);
        image4View = findViewById(R.id.iv_img4);
        image5View = findViewById(R.id.iv_img5);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("询价单详情");
    }

    @Override
    protected void initView() {
        // Starts the only load. Nothing here reloads on resume or on refresh, so the detail stays
        // as first received.
        super.initView();
        initSounds();
    }
}
