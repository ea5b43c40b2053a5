/*
 * Shows one of the user's own posts with its review status and, once the post has passed review,
 * its counters and a paged comment list. onResume calls loadDetail, whose success stores the
 * response in detail and calls initSounds; initSounds fills the header and, for passed posts,
 * calls loadComments, which feeds pages into the RefreshListHelper pager. Publishing a comment,
 * deleting a comment and a completed share each send a request and then call loadDetail again to
 * redraw the screen, while deleting the post closes the activity. dynamicId is read from the
 * launching intent in init and is sent with every post-level request.
 */
package com.star.client.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

public class MyCommentDetailAty extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the comment being typed; it is cleared only after the server accepts a comment.
     */
    private EditText replyInput;
    /**
     * Paging helper whose pageIndex and pageSize are read by loadComments at request time and
     * whose stateLayout is switched between states 2 and 4 on the first page only.
     */
    private RefreshListHelper<Map> pager;
    /**
     * Null until the first successful loadDetail; the click listeners set in initSounds read it
     * when clicked, so they always use the latest response.
     */
    private MyCommentResp detail;
    /**
     * Sent unchanged as the dynamicId parameter; it stays null if the intent carries no such
     * extra.
     */
    private String dynamicId;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_my_comment_detail);
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent.
            dynamicId = getIntent().getStringExtra("dynamicId");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        actionBarInitialized = true;
        StatusBarUtils.setStatusBarStyle(this, false, false);
        View titleRl = findView(R.id.title_rl);
        findView(R.id.back_ll).setOnClickListener(this);
        replyInput = (EditText) findView(R.id.my_words_tv);
        findView(R.id.send_tv).setOnClickListener(this);
        // The cast requires the title bar's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleRl.getLayoutParams();
        // Only the top margin changes, set to the status bar height so the title bar starts below
        // the status bar; left, right and bottom margins are kept.
        layoutParams.setMargins(layoutParams.leftMargin, BaseActivity.getStatusBarHeight(this), layoutParams.rightMargin, layoutParams.bottomMargin);
        // 20 becomes pager.pageSize, which loadComments sends as pageSize.
        pager = new RefreshListHelper<>(this, (RecyclerView) findView(R.id.recycler_view), (SmartRefreshLayout) findView(R.id.refreshLayout), 20);
        pager.setStateLayout((StateFrameLayout) findView(R.id.sf_information));
        // The helper calls this to fetch a page; loadComments reads pager.pageIndex at that
        // moment, so the page number comes from the helper's own state.
        pager.setLoadData(v -> loadComments(dynamicId));
        initAdapter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.send_tv:
                // The keyboard is hidden before sending, whether or not the text passes the empty
                // check.
                KeyboardUtils.hideSoftInput(this);
                // Trimming first means input made only of spaces ends up empty and is rejected in
                // publishComment.
                publishComment(replyInput.getText().toString().trim());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the reply screen reloads the post and, for
        // passed posts, its comments.
        loadDetail(dynamicId);
    }

    /**
     * The dynamicId parameter shadows the field; the id passed here is the one recordShare reports
     * after a completed share.
     */
    public void shareDynamic(String title, String imageUrl, String url, String dynamicId) {
        PlatformActionListener listener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                //分享成功后，告知服务器分享次数加1，再刷新详情
                recordShare(dynamicId);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Shows the share error's message as a toast; nothing is reported to the server.
                ToastUtils.show(throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.show("操作被取消！");
            }
        };
        // The listener above receives the share result, so recordShare runs only on completion.
        ShareHelper.shareWithCallback("示例应用发布", title, url, imageUrl, activity, listener);
    }

    /**
     * An empty response is ignored and leaves the previous detail and views as they were; a failed
     * request only shows the exception text.
     */
    private void loadDetail(String dynamicId) {
        Map params = getUserParams();
        params.put("dynamicId", dynamicId);
        HttpUtils.request("https://www.app.example/app/client/dynamic/getDynamicDetail", params, new HttpCallbacks.StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String string) {
                if (TextUtils.isEmpty(string)) {
                    return;
                }
                MyCommentResp myCommentResp = JsonUtils.fromJson(string, MyCommentResp.class);
                // detail must be set before initSounds, which reads it throughout.
                detail = myCommentResp;
                initSounds();
            }
        });
    }

    /**
     * Requires detail to be non-null. Content is shown URL-decoded because publishComment sends
     * text URL-encoded. Review state picks one of three branches, and only the last shows
     * counters, the comment list and the input bar and fetches comments.
     */
    private void initSounds() {
        setViewText(R.id.time_tv, detail.getPublishTime() + "发布");
        setViewTextUrlDecoded(R.id.content_tv, detail.getContent());
        FriendsCircleImageLayout imgs_iv = (FriendsCircleImageLayout) findCachedView(R.id.imgs_iv);
        // A null or empty image list hides the image grid, so no empty area is left.
        if (detail.getImageList() == null || detail.getImageList().size() == 0) {
            imgs_iv.setVisibility(View.GONE);
        } else {
            imgs_iv.setVisibility(View.VISIBLE);
            imgs_iv.setImageUrls(detail.getImageList());
        }
        TextView status_tv = (TextView) findCachedView(R.id.status_tv);
        String reviewState = detail.getReviewState();
        // The constant is on the left, so a null reviewState matches neither "0" nor "1" and falls
        // through to the passed branch.
        if ("0".equals(reviewState)) {
            //审核状态：0审核中、1未通过、其他为通过
            setImageViewResource(R.id.flag_iv, R.drawable.icon_c_ing);
            status_tv.setTextColor(getResources().getColor(R.color.color_F7B500));
            status_tv.setText("审核中");
            setViewVisibility(R.id.reason_iv, View.GONE);
        } else if ("1".equals(reviewState)) {
            //未通过
            setImageViewResource(R.id.flag_iv, R.drawable.icon_c_no);
            status_tv.setTextColor(getResources().getColor(R.color.color_F54446));
            status_tv.setText("未通过");
            setViewVisibility(R.id.reason_iv, View.VISIBLE);
            setViewText(R.id.reason_iv, "原因：" + detail.getReviewMessage());
        } else {
            setImageViewResource(R.id.flag_iv, R.drawable.icon_c_right);
            status_tv.setTextColor(getResources().getColor(R.color.color_1ED58D));
            status_tv.setText("通过");
            setViewVisibility(R.id.reason_iv, View.GONE);
            //统计信息
            setViewText(R.id.view_tv, detail.getBrowseTimes() + "");
            setViewText(R.id.share_tv, detail.getShareTimes() + "");
            setViewText(R.id.comment_tv, detail.getCommentTimes() + "");
            setViewVisibility(R.id.view_ll, View.VISIBLE);
            setViewVisibility(R.id.comment_ll, View.VISIBLE);
            setViewVisibility(R.id.share_ll, View.VISIBLE);
            setViewVisibility(R.id.hint_ll, View.VISIBLE);
            setViewVisibility(R.id.recycler_view, View.VISIBLE);
            setViewVisibility(R.id.send_rl, View.VISIBLE);
            // Only posts that passed review request comments; pending or rejected posts never fill
            // the list.
            loadComments(dynamicId);
        }
        // Listeners are set again on every reload; the lambda reads detail when clicked, not when
        // set.
        findCachedView(R.id.delete_ll).setOnClickListener(v ->
                showDeleteDynamicDialog(detail.getDynamicId()));
        findCachedView(R.id.share_ll).setOnClickListener(v -> {
            // Sharing stops here without a message when ShareHelper.isLoggedIn returns false.
            if (!ShareHelper.isLoggedIn(activity)) {
                return;
            }
            try {
                // The title is the decoded post text; if UTF-8 decoding throws, the stack trace is
                // printed and nothing is shared.
                String title = URLDecoder.decode(detail.getContent(), "UTF-8");
                // The numeric id is turned into a string with + "" to match shareDynamic's
                // parameter.
                shareDynamic(title, detail.getHeadImage(), detail.getShareUrl(), detail.getDynamicId() + "");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        });
        // On the first page the state layout is set to 2 here as well, so posts that never load
        // comments still leave state 2 set.
        if (pager.pageIndex == 1) {
            pager.stateLayout.setState(2);
        }
    }

    /**
     * Sends the pager's current page number and size. On the first page an error or empty body
     * sets state 4 and a non-empty body sets state 2; later pages leave the state layout alone.
     */
    private void loadComments(String dynamicId) {
        Map params = getUserParams();
        params.put("dynamicId", dynamicId);
        params.put("pageNum", pager.pageIndex + "");
        params.put("pageSize", pager.pageSize + "");
        HttpUtils.request("https://www.app.example/app/client/dynamic/getComments", params, new HttpCallbacks.StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (pager.pageIndex == 1) {
                    pager.stateLayout.setState(4);
                }
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String string) {
                if (TextUtils.isEmpty(string)) {
                    if (pager.pageIndex == 1) {
                        pager.stateLayout.setState(4);
                    }
                    return;
                }
                if (pager.pageIndex == 1) {
                    pager.stateLayout.setState(2);
                }
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // getInt throws JSONException when count is missing or not numeric, which ends
                    // in the data-error toast.
                    int count = jsonObject.getInt("count");
                    List<Map> mapList = JsonUtils.parseListElements(jsonObject.getString("commentList"), Map.class);
                    // The label shows the server's total, not the size of this page.
                    setViewText(R.id.count_tv, count + "");
                    // Passes the total and this page's items to the helper, which decides how to
                    // add them to the list.
                    pager.finishLoad(count, mapList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show("数据异常！");
                }
            }
        });
    }

    /**
     * Rejects empty text before any request. The text is URL-encoded as UTF-8, e.g. "a b" is sent
     * as "a+b" and non-ASCII characters become %XX sequences.
     */
    private void publishComment(String comment) {
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.show("请输入评论！");
            return;
        }
        Map params = getUserParams();
        params.put("dynamicId", dynamicId);
        try {
            params.put("content", URLEncoder.encode(comment, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // If encoding throws, a toast is shown and the request still goes out without a
            // content parameter.
            ToastUtils.show("评论出现异常！");
        }
        HttpUtils.request("https://www.app.example/app/client/dynamic/publishComment", params, new HttpCallbacks.StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String string) {
                if (TextUtils.isEmpty(string)) {
                    return;
                }
                ToastUtils.show("评论成功！");
                replyInput.setText("");
                // Reloading the detail also reloads comments for passed posts, so the new comment
                // and counters appear.
                loadDetail(dynamicId);
            }
        });
    }

    /**
     * Run after a completed share; on a non-empty response the detail is reloaded to show the new
     * share count.
     */
    private void recordShare(String dynamicId) {
        Map params = getUserParams();
        params.put("dynamicId", dynamicId);
        HttpUtils.request("https://www.app.example/app/client/dynamic/addShareTimes", params, new HttpCallbacks.StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String string) {
                if (TextUtils.isEmpty(string)) {
                    return;
                }
                loadDetail(dynamicId);
            }
        });
    }

    private void showDeleteCommentDialog(String commentId) {
        // The dialog runs this callback when the user confirms; deleteComment is not called
        // otherwise.
        SureDeleteDialog sureDeleteDialog = new SureDeleteDialog(this, v -> {
            deleteComment(commentId);
        });
        sureDeleteDialog.show();
    }

    private void deleteComment(String commentId) {
        Map params = getUserParams();
        params.put("commentId", commentId);
        // The loading indicator is hidden in both callbacks, so it closes on success, empty
        // response and error.
        showLoading("正在提交删除...");
        HttpUtils.request("https://www.app.example/app/client/dynamic/deleteComment", params, new HttpCallbacks.StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String string) {
                hideLoading();
                if (TextUtils.isEmpty(string)) {
                    return;
                }
                ToastUtils.show("删除成功！");
                // Reloading the detail brings in the shorter comment list and updated count.
                loadDetail(dynamicId);
            }
        });
    }

    /**
     * Takes the int id from detail, unlike the string field used by the other requests.
     */
    private void showDeleteDynamicDialog(int dynamicId) {
        SureDeleteDialog sureDeleteDialog = new SureDeleteDialog(this, v -> {
            deleteDynamic(dynamicId);
        });
        sureDeleteDialog.show();
    }

    private void deleteDynamic(int dynamicId) {
        Map params = getUserParams();
        params.put("dynamicId", dynamicId + "");
        showLoading("正在提交删除...");
        HttpUtils.request("https://www.app.example/app/client/dynamic/deleteDynamic", params, new HttpCallbacks.StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String string) {
                hideLoading();
                if (TextUtils.isEmpty(string)) {
                    return;
                }
                ToastUtils.show("删除成功！");
                // The post no longer exists, so the screen closes instead of reloading.
                finish();
            }
        });
    }

    /**
     * Rows are raw Maps parsed from commentList; the casts below expect numeric fields such as
     * replyCount and commentId to arrive as Double.
     */
    private void initAdapter() {
        pager.setAdapter(new BaseRecyclerAdapter<Map>(this) {
            @Override
            public int getItemViewType(int position) {
                // A single row type, so every comment uses item_other_comment.
                return 0;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = inflater.inflate(R.layout.item_other_comment, parent, false);
                return new BaseViewHolder(view) {
                    @Override
                    public void bindHolder(Map item, int position) {
                        // Appending "" turns a missing headImage into the string "null" rather
                        // than null.
                        String headImage = item.get("headImage") + "";
                        CircleImageView image = (CircleImageView) getView(R.id.head_iv);
                        Glide.with(MyCommentDetailAty.this).load(headImage).into(image);
                        setText(R.id.name_tv, item.get("userName"));
                        setText(R.id.time_tv, item.get("publishTime"));
                        setTextEmoji(R.id.content_tv, item.get("content"));
                        // replyCount is cast to Double and truncated, e.g. 3.0 displays as
                        // "查看全部3条回复".
                        setText(R.id.count_tv, "查看全部" + ((Double) item.get("replyCount")).intValue() + "条回复");
                        // Each row's delete button asks for confirmation before deleting by id; a
                        // commentId of 42.0 is sent as "42".
                        getView(R.id.delete_tv).setOnClickListener(v -> showDeleteCommentDialog(((Double) item.get("commentId")).intValue() + ""));
                    }
                };
            }
        });
        pager.adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Map>() {
            @Override
            public void onItemClick(View view, int position, Map item) {
                // MyCommentReplyDetailAty reads these two extras in its init; commentId goes
                // through the same Double-to-int conversion as the delete button.
                Intent intent = new Intent(MyCommentDetailAty.this, MyCommentReplyDetailAty.class);
                intent.putExtra("commentId", ((Double) item.get("commentId")).intValue() + "");
                intent.putExtra("headImage", item.get("headImage") + "");
                startActivity(intent);
            }
            // Long presses have no action.
            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        pager.setLoadData(v -> loadComments(dynamicId));
    }

}
