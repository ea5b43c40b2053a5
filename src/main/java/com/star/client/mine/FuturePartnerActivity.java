/*
 * Shows a static page whose top-bar share icon shares a bundled image. On tap, after a login
 * check, the drawable is decoded and PNG-encoded in memory on the main thread, then
 * FileUtils.saveTempPhoto runs on an io thread. Back on the main thread, a ShareRequestBuilder is
 * pointed at a fixed file under external storage and started.
 */
package com.star.client.mine;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import agent.util.FileUtils;
import base.share.api.image.ShareRequestBuilder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.utils.ShareHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class FuturePartnerActivity extends BaseActivity {

    private TextView bottomText;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_future_partner);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("未来合伙人");
        setEditAddressIcon(R.drawable.icon_star_share);
        // editAddressIcon is the right-side icon installed by setEditAddressIcon just above, so
        // that call must come first.
        editAddressIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ShareHelper.isLoggedIn(activity)) {
                    return;
                }
                try {
                    Resources r = FuturePartnerActivity.this.getResources();
                    Bitmap bmp = BitmapFactory.decodeResource(r, R.drawable.future);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 has no effect; the bytes are the
                    // full encoded image.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    final byte[] photoBytes = baos.toByteArray();

                    // A hand-built Observable that emits no items: it completes after the save or
                    // errors with the thrown cause, and its empty disposable cannot cancel the
                    // save.
                    new Observable<Void>() {

                        @Override
                        protected void subscribeActual(Observer<? super Void> observer) {
                            observer.onSubscribe(Disposables.empty());
                            try {
                                FileUtils.saveTempPhoto(photoBytes);
                            } catch (Throwable t) {
                                observer.onError(t);
                                return;
                            }
                            observer.onComplete();
                        }
                    }.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Void>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // The share request is built in onNext, after the image is written.
                                }

                                @Override
                                public void onNext(Void aVoid) {
                                    ShareRequestBuilder shareRequestBuilder = new ShareRequestBuilder();
                                    shareRequestBuilder.reset();
                                    // The path is fixed and built from the external storage root,
                                    // a folder name and a file name, independent of photoBytes.
                                    shareRequestBuilder.setImagePath(Environment.getExternalStorageDirectory()
                                            + File.separator + "YD_MARKET_PHOTO_TMP"
                                            + File.separator + "futrue_partner.jpg");
                                    shareRequestBuilder.share(FuturePartnerActivity.this);
                                }

                                // Save failures end here without any message to the user.
                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {
                                    // The source never emits items, so onNext is reached only
                                    // through this call, and sharing starts only after a
                                    // successful save.
                                    onNext(null);
                                }
                            });
                } catch (Exception e) {
                    // Catches failures in decoding, compressing and setting up the subscription;
                    // they are only printed.
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        bottomText = findViewById(R.id.tv_bottom);
        bottomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
