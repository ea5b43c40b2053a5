/*
 * Shows one comment with its paged replies and lets the user reply either to the comment or to a
 * chosen reply's author. commentId and headImage arrive as intent extras; onResume and the pager's
 * load callback call loadReplies, whose success stores a ReplyResp and calls initSounds to fill
 * the header and pass the page of replies to the pager. Tapping a reply row sets replyUserId and
 * replyUserName and changes the hint, and tapping comment_rl clears them so the next reply goes to
 * the comment itself. publishReply sends those fields with the URL-encoded text and refreshes the
 * pager on success.
 */
package com.star.client.mine;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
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

import com.bumptech.glide.Glide;
import com.insthub.cat.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.view.CircleImageView;
import com.star.client.common.ui.view.StateFrameLayout;
import com.star.client.mine.adapter.BaseRecyclerAdapter;
import com.star.client.mine.net.ReplyResp;
import agent.util.KeyboardUtils;
import com.star.client.utils.RefreshListHelper;
import com.star.client.utils.StatusBarUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Call;

public class MyCommentReplyDetailAty extends BaseActivity implements View.OnClickListener {
    private EditText replyInput;
    /**
     * Rows are typed ReplyDetailResp objects, so no Map casts are needed here.
     */
    private RefreshListHelper<ReplyResp.ReplyDetailResp> pager;
    /**
     * The latest response, carrying both the header fields and one page of replies.
     */
    private ReplyResp replyDetail;
    private String commentId;
    /**
     * Avatar for the header, taken from the launching intent rather than the response.
     */
    private String headImage;
    /**
     * Together with replyUserName this is the reply target; empty strings mean the reply goes to
     * the comment itself.
     */
    private String replyUserId;
    private String replyUserName;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_my_comment_reply_detail);
        if (getIntent() != null) {
            commentId = getIntent().getStringExtra("commentId");
            headImage = getIntent().getStringExtra("headImage");
        }
        // Set to "" rather than left null, so publishReply always sends the two target parameters.
        replyUserId = "";
        replyUserName = "";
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
        findView(R.id.comment_rl).setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleRl.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, BaseActivity.getStatusBarHeight(this), layoutParams.rightMargin, layoutParams.bottomMargin);
        pager = new RefreshListHelper<>(this, (RecyclerView) findView(R.id.recycler_view), (SmartRefreshLayout) findView(R.id.refreshLayout), 20);
        pager.setStateLayout((StateFrameLayout) findView(R.id.sf_information));
        pager.setLoadData(v -> loadReplies(commentId));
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
            case R.id.comment_rl:
                // Resets the target to the comment and restores the default hint.
                replyUserId = "";
                replyUserName = "";
                replyInput.setHint("我来说两句");
                break;
            case R.id.send_tv:
                KeyboardUtils.hideSoftInput(this);
                // Trimmed text that ends up empty is rejected in publishReply.
                publishReply(replyInput.getText().toString().trim());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume requests the pager's current page again.
        loadReplies(commentId);
    }

    /**
     * Follows the same first-page state rules as the comment list: state 4 on error or empty body,
     * state 2 on a non-empty body, later pages untouched.
     */
    private void loadReplies(String commentId) {
        Map params = getUserParams();
        params.put("commentId", commentId);
        params.put("pageNum", pager.pageIndex + "");
        params.put("pageSize", pager.pageSize + "");
        HttpUtils.request("https://www.app.example/app/client/dynamic/getReplies", params, new HttpCallbacks.StringCallback() {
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
                // The whole body is parsed into ReplyResp; both the header and the reply list come
                // from this one response.
                ReplyResp replyResp = JsonUtils.fromJson(string, ReplyResp.class);
                replyDetail = replyResp;
                initSounds();
            }
        });
    }

    /**
     * Runs on every page load, so the header is redrawn each time along with the new replies.
     */
    private void initSounds() {
        CircleImageView head_iv = (CircleImageView) findCachedView(R.id.head_iv);
        // Uses the intent's headImage, so the header avatar does not change between loads.
        Glide.with(MyCommentReplyDetailAty.this).load(headImage).into(head_iv);
        setViewText(R.id.time_tv, replyDetail.getPublishTime() + "发布");
        setViewText(R.id.name_tv,replyDetail.getUserName());
        setViewTextUrlDecoded(R.id.content_tv, replyDetail.getContent());
        // Hands the server's total count and this page of replies to the helper.
        pager.finishLoad(replyDetail.getCount(), replyDetail.getReplyList());
    }

    private void initAdapter() {
        pager.setAdapter(new BaseRecyclerAdapter<ReplyResp.ReplyDetailResp>(this) {
            @Override
            public int getItemViewType(int position) {
                return 0;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = inflater.inflate(R.layout.item_other_comment_reply, parent, false);
                return new BaseViewHolder(view) {
                    @Override
                    public void bindHolder(ReplyResp.ReplyDetailResp item, int position) {
                        String headImage = item.getHeadImage();
                        CircleImageView image = (CircleImageView) getView(R.id.head_iv);
                        Glide.with(MyCommentReplyDetailAty.this).load(headImage).into(image);
                        setText(R.id.name_tv, item.getUserName());
                        setText(R.id.time_tv, item.getPublishTime());
                        TextView content_tv = (TextView) getView(R.id.content_tv);
                        // With a target name, the text is split into three styled runs. For the
                        // name "abc", name is " abc：" (5 characters) and the text is "回复 abc："
                        // plus the decoded content; style1 covers 0–2, style2 covers 2–7 and
                        // style1 covers 7 to the end.
                        if (!TextUtils.isEmpty(item.getReplyToUserName())) {
                            try {
                                String name = " " + item.getReplyToUserName() + "：";
                                String content = "回复" + name + URLDecoder.decode(item.getContent(), "UTF-8");
                                SpannableString spannableString = new SpannableString(content);
                                spannableString.setSpan(new TextAppearanceSpan(MyCommentReplyDetailAty.this, R.style.comment_reply_style1), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                spannableString.setSpan(new TextAppearanceSpan(MyCommentReplyDetailAty.this, R.style.comment_reply_style2), 2, name.length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                spannableString.setSpan(new TextAppearanceSpan(MyCommentReplyDetailAty.this, R.style.comment_reply_style1), 2 + name.length(), content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                content_tv.setText(spannableString);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // With no target name, only the decoded content is shown.
                                content_tv.setText(URLDecoder.decode(item.getContent(), "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
            }
        });
        pager.adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ReplyResp.ReplyDetailResp>() {
            @Override
            public void onItemClick(View view, int position, ReplyResp.ReplyDetailResp item) {
                // Choosing a row makes its author the target of the next reply and shows the input
                // bar.
                replyUserId = item.getUserId();
                replyUserName = item.getUserName();
                replyInput.setHint("回复" + replyUserName);
                setViewVisibility(R.id.send_rl, View.VISIBLE);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        pager.setLoadData(v -> loadReplies(commentId));
    }

    private void publishReply(String reply) {
        // Empty input stops here with a toast; no request is sent.
        if (TextUtils.isEmpty(reply)) {
            ToastUtils.show("请输入回复！");
            return;
        }
        Map params = getUserParams();
        params.put("commentId", commentId);
        // Sends the current target, which stays "" unless a reply row was tapped.
        params.put("replyUserId", replyUserId);
        params.put("replyUserName", replyUserName);
        try {
            // URL-encoded as UTF-8, matching the decoding used when rows are displayed.
            params.put("content", URLEncoder.encode(reply, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            ToastUtils.show("回复出现异常！");
        }
        HttpUtils.request("https://www.app.example/app/client/dynamic/publishReply", params, new HttpCallbacks.StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String string) {
                if (TextUtils.isEmpty(string)) {
                    return;
                }
                ToastUtils.show("回复成功！");
                replyInput.setText("");
                // Refreshing the pager reloads the replies so the new reply appears.
                pager.refresh();
            }
        });
    }

}
