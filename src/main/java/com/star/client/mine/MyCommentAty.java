/*
 * Lists the current user's own posts page by page and shows each post's review state, with options
 * to open, delete or share it. Paging is held in pageNum and pageSize plus the accumulated
 * comments list. onResume and reloadComments reset both and fetch again, while load-more
 * increments pageNum and appends. The server's total count decides whether load-more is enabled
 * after each page. A delete, or a completed share's counter update, posts to the server and then
 * reloads from page 1.
 */
package com.star.client.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.support.UserManager;
import agent.util.JsonUtils;
import agent.util.ToastUtils;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.insthub.cat.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.view.StateFrameLayout;
import com.star.client.home.activity.AddCommentAty;
import com.star.client.home.net.MyCommentResp;
import com.star.client.mine.adapter.BaseRecyclerAdapter;
import com.star.client.utils.ShareHelper;
import com.star.client.utils.StatusBarUtils;
import com.star.client.view.FriendsCircleImageLayout;
import com.star.client.view.SureDeleteDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名： 我的评论页面
 */
public class MyCommentAty extends BaseActivity implements View.OnClickListener, OnRefreshListener {

    private StateFrameLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Built once in initView with a single view type. It is given the full accumulated list after
     * every page.
     */
    private BaseRecyclerAdapter<MyCommentResp> adapter;
    /**
     * Created again on every reset, so the pages of a fresh fetch are appended to an empty list.
     */
    private List<MyCommentResp> comments;
    /**
     * pageNum is 1-based; pageSize is fixed at 20 in init.
     */
    private int pageNum, pageSize;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_my_comment);
        actionBarInitialized = true;
        pageNum = 1;
        pageSize = 20;

        // After the status-bar style is set, the title bar's top margin is set to the status bar
        // height, and its other three margins are kept as they were.
        StatusBarUtils.setStatusBarStyle(this, false, false);
        ((LinearLayout.LayoutParams) findView(R.id.title_rl).getLayoutParams()).setMargins(
                ((LinearLayout.LayoutParams) findView(R.id.title_rl).getLayoutParams()).leftMargin,
                BaseActivity.getStatusBarHeight(this),
                ((LinearLayout.LayoutParams) findView(R.id.title_rl).getLayoutParams()).rightMargin,
                ((LinearLayout.LayoutParams) findView(R.id.title_rl).getLayoutParams()).bottomMargin
        );
    }

    @Override
    protected void initView() {
        super.initView();
        stateLayout = (StateFrameLayout) findViewById(R.id.sf_information);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        findView(R.id.back_ll).setOnClickListener(this);
        findView(R.id.add_ll).setOnClickListener(this);
        // The page number is increased before loading; onError rolls it back if the request fails.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                ++pageNum;
                loadComments();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);

        DividerItemDecoration decoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_diveder));
        recyclerView.addItemDecoration(decoration);

        adapter = new BaseRecyclerAdapter<MyCommentResp>(this) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
                View view = inflater.inflate(R.layout.item_my_comment, parent, false);
                return new BaseRecyclerAdapter<MyCommentResp>.BaseViewHolder(view) {
                    @Override
                    public void bindHolder(final MyCommentResp info, final int position) {
                        // The publish time is shown with the suffix "发布".
                        setText(R.id.time_tv, info.getPublishTime() + "发布");
                        setTextEmoji(R.id.content_tv, info.getContent());

                        FriendsCircleImageLayout mImageLayout = (FriendsCircleImageLayout) getView(R.id.imgs_iv);
                        // The image grid is hidden when the image list is null or empty.
                        if (info.getImageList() != null && info.getImageList().size() != 0) {
                            mImageLayout.setVisibility(View.VISIBLE);
                            mImageLayout.setImageUrls(info.getImageList());
                        } else {
                            mImageLayout.setVisibility(View.GONE);
                        }

                        TextView status_tv = (TextView) getView(R.id.status_tv);

                        // "0" shows the in-review look and "1" the rejected look with its reason
                        // text. Any other value, including null, is shown as approved with the
                        // view, share and comment counters.
                        String reviewState = info.getReviewState();
                        if ("0".equals(reviewState)) {
                            setImageResource(R.id.flag_iv, R.drawable.icon_c_ing);
                            status_tv.setTextColor(MyCommentAty.this.getResources().getColor(R.color.color_F7B500));
                            status_tv.setText("审核中");
                            setVisible(R.id.reason_iv, View.GONE);
                            setVisible(R.id.view_ll, View.GONE);
                            setVisible(R.id.comment_ll, View.GONE);
                            setVisible(R.id.share_ll, View.GONE);
                        } else if ("1".equals(reviewState)) {
                            setImageResource(R.id.flag_iv, R.drawable.icon_c_no);
                            status_tv.setTextColor(MyCommentAty.this.getResources().getColor(R.color.color_F54446));
                            status_tv.setText("未通过");
                            setVisible(R.id.reason_iv, View.VISIBLE);
                            setText(R.id.reason_iv, info.getReviewMessage());
                            setVisible(R.id.view_ll, View.GONE);
                            setVisible(R.id.comment_ll, View.GONE);
                            setVisible(R.id.share_ll, View.GONE);
                        } else {
                            setImageResource(R.id.flag_iv, R.drawable.icon_c_right);
                            status_tv.setTextColor(MyCommentAty.this.getResources().getColor(R.color.color_1ED58D));
                            status_tv.setText("通过");

                            setVisible(R.id.reason_iv, View.GONE);
                            setText(R.id.view_tv, info.getBrowseTimes() + "");
                            setText(R.id.share_tv, info.getShareTimes() + "");
                            setText(R.id.comment_tv, info.getCommentTimes() + "");
                            setVisible(R.id.view_ll, View.VISIBLE);
                            setVisible(R.id.comment_ll, View.VISIBLE);
                            setVisible(R.id.share_ll, View.VISIBLE);
                        }

                        // Listeners are set again on every bind, so a recycled holder always acts
                        // on the item it currently shows.
                        getView(R.id.delete_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDelete(info.getDynamicId());
                            }
                        });

                        getView(R.id.share_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sharing stops here when ShareHelper.canShare returns false.
                                if (!ShareHelper.canShare(MyCommentAty.this.activity)) {
                                    return;
                                }
                                try {
                                    // The list shows the raw content through setTextEmoji, but the
                                    // shared text is URL-decoded as UTF-8 first, e.g. "a%20b"
                                    // becomes "a b".
                                    String content = URLDecoder.decode(info.getContent(), "UTF-8");
                                    // The argument order is share(description, remindUrl, url,
                                    // id): the head image goes in as remindUrl and shareUrl as
                                    // url.
                                    share(content, info.getHeadImage(), info.getShareUrl(), info.getDynamicId() + "");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                };
            }

            @Override
            public int getItemViewType(int position) {
                return 0;
            }
        };
        recyclerView.setAdapter(adapter);

        // A tap opens the detail screen, passing the post id as a string extra under "dynamicId".
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MyCommentResp>() {
            @Override
            public void onItemClick(View view, int position, MyCommentResp info) {
                Intent intent = new Intent(MyCommentAty.this, MyCommentDetailAty.class);
                intent.putExtra("dynamicId", info.getDynamicId() + "");
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        // This only configures pull-to-refresh; the first load comes from onResume.
        initSounds();
    }

    // 初始化下拉刷新
    private void initSounds() {
        refreshLayout.setOnRefreshListener(this);
        // Load-more starts off and is turned on only when a response shows more pages than have
        // been loaded.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.add_ll:
                startActivity(new Intent(this, AddCommentAty.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, e.g. from AddCommentAty or the detail screen, so
        // the list is fetched again from page 1.
        pageNum = 1;
        comments = new ArrayList<>();
        loadComments();
    }

    private void reloadComments() {
        // The state layout is set to 1 before the reload. The response handler later sets 2 when a
        // body arrives and 3 when the body is empty.
        stateLayout.setState(1);
        pageNum = 1;
        comments = new ArrayList<>();
        loadComments();
    }

    //加载个人动态
    private void loadComments() {
        Map<String, String> params = getUserParams();
        // Expects a logged-in user. aimUserId is the current user's own id, so the list holds only
        // their own posts.
        params.put("aimUserId", UserManager.getUser().getUser_id());
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        HttpUtils.post("https://www.service-app.example/app/client/dynamic/getUserDynamicList", params,
                new HttpCallbacks.StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Only a failed load-more (page above 1) has a spinner to stop and a page number
                // to undo, so the next load-more asks for the same page again.
                if (pageNum != 1) {
                    refreshLayout.finishLoadMore();
                    --pageNum;
                }
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String body) {
                if (TextUtils.isEmpty(body)) {
                    stateLayout.setState(3);
                    return;
                }

                stateLayout.setState(2);
                try {
                    JSONObject jsonObj = new JSONObject(body);
                    int count = jsonObj.getInt("count");
                    List<MyCommentResp> infoList = JsonUtils.parseListElements(jsonObj.getString("dynamicList"), MyCommentResp.class);
                    // For example, with pageSize 20 and count 45: page 2 gives 40 < 45, so
                    // load-more stays on; page 3 gives 60 ≥ 45, so it turns off.
                    if (pageNum * pageSize < count) {
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    // First-page loads come from resume or refresh, and the refresh header is
                    // closed in onRefresh, not here.
                    if (pageNum != 1) {
                        refreshLayout.finishLoadMore();
                    }

                    // The new page is appended and the whole accumulated list is handed to the
                    // adapter.
                    comments.addAll(infoList);
                    adapter.setDatas(comments);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show("数据异常！");
                }
            }
        });
    }

    //确认删除
    private void confirmDelete(final int dynamicId) {
        // The delete request is sent only when the dialog's confirm listener fires.
        SureDeleteDialog dialog = new SureDeleteDialog(this, "是否删除该动态？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteComment(dynamicId);
            }
        });
        dialog.show();
    }

    //删除动态
    private void deleteComment(int dynamicId) {
        Map<String, String> params = getUserParams();
        params.put("dynamicId", dynamicId + "");
        // The loading indicator is hidden on both the error path and the response path.
        showLoading("正在提交删除...");
        HttpUtils.post("https://www.service-app.example/app/client/dynamic/deleteDynamic", params,
                new HttpCallbacks.StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String body) {
                hideLoading();
                // Any non-empty body counts as success; the body is not parsed, and the list
                // reloads from page 1.
                if (TextUtils.isEmpty(body)) {
                    return;
                }
                ToastUtils.show("删除成功！");
                reloadComments();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        reloadComments();
        // Called right after the reload is sent, so the header closes before the first page
        // returns.
        refreshLayout.finishRefresh();
    }

    //分享统计数+1
    private void addShareTimes(String dynamicId) {
        // Called only from a completed share. If it succeeds, the list reloads from page 1 so the
        // new share count is shown.
        Map<String, String> params = getUserParams();
        params.put("dynamicId", dynamicId);
        HttpUtils.post("https://www.service-app.example/app/client/dynamic/addShareTimes", params,
                new HttpCallbacks.StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String body) {
                if (TextUtils.isEmpty(body)) {
                    return;
                }
                reloadComments();
            }
        });
    }

    //分享
    public void share(String desc, String remindUrl, String url, final String dynamicId) {
        // The share title is fixed. Only onComplete bumps the share counter; cancel and error just
        // show a toast.
        ShareHelper.share("示例应用发布", desc, url, remindUrl, activity, new PlatformActionListener() {
            @Override
            public void onCancel(Platform arg0, int arg1) {
                ToastUtils.show("操作被取消！");
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                addShareTimes(dynamicId);
            }

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                ToastUtils.show(arg2.getMessage());
            }
        });
    }
}
