/*
 * Shows one dynamic post (author, decoded text, image grid, counters, follow and share buttons)
 * above a paged list of its comments, where the user can post, delete or open a comment. Each
 * onResume calls loadDetail, which stores the response in commentResp and calls showDetail to
 * render it. showDetail then calls loadComments, which fills the RefreshListHelper page by page.
 * Posting, deleting, following and a completed share each send their own request and, on a
 * non-empty reply, call loadDetail again, so the counters and the list are redrawn from the
 * server. loadComments is called only from showDetail, after commentResp has been set, so the row
 * binder can read commentResp.
 */
package com.star.client.home.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.UserManager;
import agent.util.JsonUtils;
import agent.util.ToastUtils;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.insthub.cat.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.view.CircleImageView;
import com.star.client.common.ui.view.StateFrameLayout;
import com.star.client.home.net.MyCommentResp;
import com.star.client.mine.MyCommentReplyDetailAty;
import com.star.client.mine.adapter.BaseRecyclerAdapter;
import agent.util.KeyboardUtils;
import com.star.client.utils.RefreshListHelper;
import com.star.client.utils.ShareHelper;
import com.star.client.utils.StatusBarUtils;
import com.star.client.view.FriendsCircleImageLayout;
import com.star.client.view.SureDeleteDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态详情以及评论列表
 */
public class CommentDetailAty extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "dynamicId" intent extra in init, and null when that extra is absent. It is
     * sent with the detail, comment-list, publish and share-count requests.
     */
    private String dynamicId;

    /**
     * Owns the comment adapter, the paging fields pageIndex and pageSize, and the state layout.
     * loadComments sends the paging fields and passes each result to finishLoad.
     */
    private RefreshListHelper<Map> pageLoader;
    /**
     * Last parsed detail response. The row binder compares its author id with the current user to
     * decide whether a comment can be deleted.
     */
    private MyCommentResp commentResp;
    /**
     * Input for a new comment. It is trimmed before sending and cleared only after a successful
     * publish.
     */
    private EditText commentEdit;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_comment_detail);
        if (getIntent() != null) {
            dynamicId = getIntent().getStringExtra("dynamicId");
        }
    }

    @Override
    protected void initView() {
        super.initView();

        actionBarInitialized = true;
        StatusBarUtils.setStatusBarStyle(this, false, false);

        View title_rl = findView(R.id.title_rl);
        commentEdit = findView(R.id.my_words_tv);
        findView(R.id.send_tv).setOnClickListener(this);
        findView(R.id.back_ll).setOnClickListener(this);

        // Sets the title bar's top margin to the status bar height so the bar sits below the
        // status bar, keeping the other margins as they were.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) title_rl.getLayoutParams();
        lp.setMargins(lp.leftMargin, BaseActivity.getStatusBarHeight(this), lp.rightMargin, lp.bottomMargin);

        // Comments are requested 20 per page; the helper drives the given recycler and
        // pull-to-refresh layout.
        pageLoader = new RefreshListHelper<>(this,
                (RecyclerView) findView(R.id.recycler_view),
                (SmartRefreshLayout) findView(R.id.refreshLayout), 20);

        pageLoader.setStateLayout((StateFrameLayout) findView(R.id.sf_information));
        // Reloading fetches the whole detail, not just the comments, because comments are only
        // loaded once a detail has been shown.
        pageLoader.setLoadData(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail(dynamicId);
            }
        });
        initAdapter();
    }

    private void initAdapter() {
        // A single view type of raw comment maps. Each row reads the keys headImage, userName,
        // publishTime, content, replyCount, userId and commentId.
        pageLoader.setAdapter(new BaseRecyclerAdapter<Map>(this) {
            @Override
            public int getItemViewType(int position) {
                return 0;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = inflater.inflate(R.layout.item_other_comment, parent, false);
                return new BaseViewHolder(view) {
                    @Override
                    public void bindHolder(final Map item, int position) {
                        String  head_url = String.valueOf(item.get("headImage"));
                        CircleImageView head_iv = (CircleImageView) getView(R.id.head_iv);
                        Glide.with(getApplicationContext()).load(head_url).into(head_iv);

                        setText(R.id.name_tv, item.get("userName"));
                        setText(R.id.time_tv, item.get("publishTime"));
                        setTextEmoji(R.id.content_tv, item.get("content"));
                        // replyCount is cast to Double, so the map is expected to carry numbers as
                        // doubles; intValue drops the fraction, so 3.0 shows as 3.
                        setText(R.id.count_tv, "查看全部" + ((Double) item.get("replyCount")).intValue() + "条回复");

                        //如果动态发布者或者是评论发布者可以删除当前的评论
                        String userId = UserManager.getUser().getUser_id();
                        // Delete is shown to the author of the dynamic or the author of this
                        // comment. commentResp is already set here because the rows come from
                        // loadComments.
                        if (commentResp.getUserId().equals(userId) || userId.equals(String.valueOf(item.get("userId")))) {
                            setVisible(R.id.delete_tv, View.VISIBLE);
                        } else {
                            setVisible(R.id.delete_tv, View.GONE);
                        }

                        //删除评论
                        getView(R.id.delete_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Turns the double id into an integer string, so 57.0 becomes
                                // "57", the form deleteComment sends.
                                String commentId = (((Double) item.get("commentId")).intValue() + "");
                                confirmDelete(commentId);
                            }
                        });
                    }
                };
            }
        });
        // Tapping a row opens its reply detail, passing the comment id in the same integer form
        // and the avatar url.
        pageLoader.adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Map>() {
            @Override
            public void onItemClick(View view, int position, Map item) {
                Intent intent = new Intent(CommentDetailAty.this, MyCommentReplyDetailAty.class);
                intent.putExtra("commentId", (((Double) item.get("commentId")).intValue() + ""));
                intent.putExtra("headImage", String.valueOf(item.get("headImage")));
                startActivity(intent);
            }


            // Long press does nothing.
            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Registers the same full reload as initView, now that the adapter is attached.
        pageLoader.setLoadData(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail(dynamicId);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            // Hides the keyboard before sending; empty or whitespace-only input is rejected in
            // publishComment.
            case R.id.send_tv:
                KeyboardUtils.hideKeyboard(this);
                String comment = commentEdit.getText().toString().trim();
                publishComment(comment);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, so changes made in the reply detail screen
        // show up here.
        loadDetail(dynamicId);
    }

    /**
     * 加载详情
     *
     * @param dynamicId
     */
    private void loadDetail(final String dynamicId) {
        // On a non-empty body it parses and stores the detail, then calls showDetail. An empty
        // body leaves the screen as it was, and a failure only toasts the exception text.
        Map<String, String> params = getUserParams();
        params.put("dynamicId", dynamicId);

        HttpUtils.post("https://www.app-server.example/app/client/dynamic/getDynamicDetail", params, new HttpCallbacks.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String body) {
                if (TextUtils.isEmpty(body)) return;
                commentResp = JsonUtils.fromJson(body, MyCommentResp.class);
                showDetail(commentResp);
            }
        });

    }

    /**
     * 加载详情之后加载评论
     *
     * @param dynamicId
     */
    private void loadComments(String dynamicId) {
        Map<String, String> params = getUserParams();
        params.put("dynamicId", dynamicId);
        // pageIndex and pageSize come from the helper, so the same method serves both the first
        // page and later pages.
        params.put("pageNum", pageLoader.pageIndex + "");
        params.put("pageSize", pageLoader.pageSize + "");

        HttpUtils.post("https://www.app-server.example/app/client/dynamic/getComments", params, new HttpCallbacks.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String body) {
                // An empty body sets state 4 only on the first page; later pages return without
                // calling finishLoad.
                if (TextUtils.isEmpty(body)) {
                    if (pageLoader.pageIndex == 1) {
                        pageLoader.stateLayout.setState(4);
                    }
                    return;
                }
                // Any non-empty first page sets state 2 before parsing, even if the list turns out
                // to be empty.
                if (pageLoader.pageIndex == 1) {
                    pageLoader.stateLayout.setState(2);
                }
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // The total count goes both into count_tv and into finishLoad along with this
                    // page's maps.
                    int count = jsonObject.getInt("count");
                    List<Map> userList = JsonUtils.parseListElements(jsonObject.getString("commentList"), Map.class);
                    setViewText(R.id.count_tv, "" + count);
                    pageLoader.finishLoad(count, userList);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    ToastUtils.show("数据异常！");
                }
            }
        });
    }

    private void showDetail(final MyCommentResp myCommentResp) {
        // Fills the header views from the response and then starts the comment load, so the header
        // is drawn before the list arrives.
        setViewText(R.id.name_tv, myCommentResp.getUserName());
        CircleImageView head_iv = (CircleImageView) findCachedView(R.id.head_iv);
        Glide.with(getApplicationContext()).load(myCommentResp.getHeadImage()).into(head_iv);
        setViewText(R.id.time_tv, myCommentResp.getPublishTime());
        setViewText(R.id.view_tv, myCommentResp.getBrowseTimes() + "");

        try {
            // Content is stored URL-encoded (publishComment encodes it), so it is decoded here;
            // for example "a+b%21" shows as "a b!".
            setViewText(R.id.content_tv, URLDecoder.decode(myCommentResp.getContent(), "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        setViewText(R.id.share_tv, myCommentResp.getShareTimes() + "");
        setViewText(R.id.comment_tv, myCommentResp.getCommentTimes() + "");
        // 构造九宫格图片布局
        FriendsCircleImageLayout imgs_iv = (FriendsCircleImageLayout) findCachedView(R.id.imgs_iv);
        // The grid is shown only when there is at least one image url; a null or empty list hides
        // it.
        if (myCommentResp.getImageList() != null && myCommentResp.getImageList().size() != 0) {
            imgs_iv.setVisibility(View.VISIBLE);
            imgs_iv.setImageUrls(myCommentResp.getImageList());
        } else {
            imgs_iv.setVisibility(View.GONE);
        }
        final TextView to_like_tv = (TextView) findCachedView(R.id.to_like_tv);
        // Only the exact string "1" gives the grey followed style; any other value, including
        // null, gives the orange follow style.
        if ("1".equals(myCommentResp.getIsSubscribed())) {
            to_like_tv.setBackground(getResources().getDrawable(R.drawable.shape_i_f_comment_grey));
            to_like_tv.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.color_999999));
            to_like_tv.setText("已关注");
        } else {
            to_like_tv.setBackground(getResources().getDrawable(R.drawable.shape_i_f_comment_yellow));
            to_like_tv.setTextColor(getResources().getColor(R.color.color_F05600));
            to_like_tv.setText(" 关注 ");
        }
        to_like_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an unfollowed author can be followed from here; the button restyles after
                // subscribeUser's reload calls showDetail again.
                if (!"1".equals(myCommentResp.getIsSubscribed())) {
                    subscribeUser(myCommentResp.getUserId());
                }
            }
        });

        View share_ll = findCachedView(R.id.share_ll);
        share_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing stops here when ShareHelper.isLoggedIn returns false.
                if (!ShareHelper.isLoggedIn(activity)) return;
                try {
                    String content = URLDecoder.decode(myCommentResp.getContent(), "UTF-8");
                    // Uses the response's own dynamicId, converted to a string, for the
                    // share-count request after sharing.
                    shareComment(content, myCommentResp.getHeadImage(), myCommentResp.getShareUrl(), myCommentResp.getDynamicId() + "");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        //加载评论
        loadComments(dynamicId);
    }

    public void shareComment(String dynamiccontent, String headImage, String shareUrl, final String dynamicId) {
        // Only a completed share calls shareDynamic to raise the share count; an error or a cancel
        // just shows a toast.
        ShareHelper.shareWithCallback("示例应用发布",
                dynamiccontent,
                shareUrl,
                headImage, activity, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        shareDynamic(dynamicId);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.show(throwable.getMessage());
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.show("操作被取消！");
                    }
                });
    }

    private void publishComment(String comment) {
        // Input that is empty after trimming shows a toast and sends nothing.
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.show("请输入评论！");
            return;
        }
        Map<String, String> params = getUserParams();
        params.put("dynamicId", dynamicId);
        try {
            // Encoded so that showDetail's URL decoding restores the text exactly.
            params.put("content", URLEncoder.encode(comment, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            ToastUtils.show("评论出现异常！");
        }

        HttpUtils.post("https://www.app-server.example/app/client/dynamic/publishComment", params, new HttpCallbacks.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String body) {
                // An empty reply is ignored. Otherwise the input is cleared, paging is reset
                // through refresh, and the detail is reloaded, which reloads the comments too.
                if (TextUtils.isEmpty(body)) return;
                ToastUtils.show("评论成功！");
                commentEdit.setText("");
                pageLoader.refresh();
                loadDetail(dynamicId);
            }
        });

    }

    /**
     * 关注用户
     *
     * @param userId
     */
    private void subscribeUser(String userId) {
        // Sends the dynamic author's id as subUserId; a non-empty reply reloads the detail so the
        // follow button redraws.
        Map<String, String> resultMap = getUserParams();
        resultMap.put("subUserId", userId);

        HttpUtils.post("https://www.app-server.example/app/client/subscription/addSubscription", resultMap, new HttpCallbacks.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(final String body) {
                if (TextUtils.isEmpty(body)) return;
                loadDetail(dynamicId);
            }
        });
    }

    /**
     * 记录动态的分享次数
     *
     * @param dynamicId
     */
    private void shareDynamic(final String dynamicId) {
        // Records one share of the dynamic; on success the list is reset and the detail reloaded,
        // so the share counter updates.
        Map<String, String> resultMap = getUserParams();
        resultMap.put("dynamicId", dynamicId);

        HttpUtils.post("https://www.app-server.example/app/client/dynamic/addShareTimes", resultMap, new HttpCallbacks.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(final String body) {
                if (TextUtils.isEmpty(body)) return;
                pageLoader.refresh();
                loadDetail(dynamicId);
            }
        });
    }

    private void confirmDelete(final String commentId) {
        // The delete request is sent only when the dialog's confirm action runs.
        SureDeleteDialog sureDeleteDialog = new SureDeleteDialog(CommentDetailAty.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteComment(commentId);
            }
        });
        sureDeleteDialog.show();
    }

    /**
     * 删除评论
     */
    private void deleteComment(String commentId) {
        Map<String, String> resultMap = getUserParams();
        resultMap.put("commentId", commentId);
        // The loading view is hidden first in both callbacks, including when the reply is empty.
        showLoading("正在提交删除...");
        HttpUtils.post("https://www.app-server.example/app/client/dynamic/deleteComment", resultMap, new HttpCallbacks.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                hideLoading();
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String body) {
                hideLoading();
                if (TextUtils.isEmpty(body)) return;
                ToastUtils.show("删除成功！");
                pageLoader.refresh();
                loadDetail(dynamicId);
            }
        });
    }


}
