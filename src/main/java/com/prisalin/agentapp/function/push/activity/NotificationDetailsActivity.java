/*
 * Shows one stored push message, its picture and text, looked up by the "MsgID" extra. The lookup
 * runs on an RxJava io thread, and the result is delivered on the main thread to showMessage. The
 * subscription is kept in disposable and disposed in onDestroy, so a late result is not delivered
 * to a destroyed activity.
 */
package com.prisalin.agentapp.function.push.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import agent.util.StringUtils;

import com.bumptech.glide.Glide;
import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.push.db.PushMessage;
import com.prisalin.agentapp.function.push.db.PushMessageManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 消息详情
 */
public class NotificationDetailsActivity extends BaseActivity {

    private PushMessageManager messageDao;

    private ImageView picView;
    private TextView contentView;

    private String msgId;

    private Disposable disposable;

    private void loadMessage(final String msgId) {
        Observable.create(new ObservableOnSubscribe<PushMessage>() {
            @Override
            public void subscribe(ObservableEmitter<PushMessage> e) throws Exception {
                // If no message matches, RxJava 2 turns onNext(null) into a NullPointerException
                // sent to onError, which ignores it and leaves the screen empty.
                e.onNext(messageDao.getMessage(msgId));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PushMessage>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(PushMessage value) {
                        showMessage(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.activity_notification_details);

        messageDao = new PushMessageManager();

        activity = this;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);//设置标题的布局
        setLeftButton("消息详情");
    }

    @Override
    protected void initView() {
        super.initView();

        msgId = getIntent().getStringExtra("MsgID");
        contentView = (TextView) findViewById(R.id.tv_content);
        picView = (ImageView) findViewById(R.id.iv_content);

        // Called after both views are bound, because showMessage writes to them.
        loadMessage(msgId);
    }

    @Override
    protected void onDestroy() {
        // Null when onSubscribe has not run, e.g. if loading never started.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    private void showMessage(final PushMessage item) {
        // Null fields become empty strings, so the text shows only the indent when content is
        // missing.
        String content = StringUtils.emptyIfNull(item.getContent());
        String url = StringUtils.emptyIfNull(item.getPicurl());
        StringUtils.emptyIfNull(item.getUrl());

        // The picture view is shown only for a non-blank picture url; otherwise it is hidden.
        if (!StringUtils.isBlank(url)) {
            picView.setVisibility(View.VISIBLE);
            Glide.with(this).load(url).into(picView);
        } else {
            picView.setVisibility(View.GONE);
        }
        // The two full-width spaces indent the first line of the text.
        contentView.setText(String.valueOf("　　" + content));
    }

}
