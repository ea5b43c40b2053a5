/*
 * Lists the outgoing photos still waiting for upload and lets the user switch background uploading
 * on or off. The title-bar icon flips the "is_photo_upload" preference and starts or stops
 * UploadPhotoService to match. After initView finds the views, initData sets state 1, wires the
 * adapter and pull-to-refresh, and runs loadData. loadData lists photo paths on an io thread, then
 * on the main thread turns each file name into a company and ship id row, and updates the count
 * text, the state layout and the adapter. Pull-to-refresh and the state layout's reload both run
 * loadData again.
 */
package com.prisalin.agentapp.function.phone_ex_warehouse.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support.UserManager;

import agent.util.FileUtils;
import agent.util.ListUtils;
import agent.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.view.StateFrameLayout;
import com.prisalin.agentapp.function.phone_ex_warehouse.bean.UploadPhotoBean;
import com.prisalin.agentapp.function.phone_ex_warehouse.service.UploadPhotoService;

import valrazo.photo.UploadPhotoAdapter;

import java.util.ArrayList;
import java.util.List;

public class WaitForUploadActivity extends BaseActivity implements StateFrameLayout.ReloadListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StateFrameLayout stateLayout;
    private UploadPhotoAdapter adapter;
    private TextView countText;

    @Override
    protected void init() {
        super.init();
        setContentView(com.insthub.cat.android.R.layout.activity_wait_for_upload);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(com.insthub.cat.android.R.layout.common_top_bar);
        setTitleAndRight(getResources().getString(com.insthub.cat.android.R.string.wait_for_upload));
        boolean photoUpload = UserManager.getPreferences()
                .getBoolean("is_photo_upload", true);
        if (photoUpload) {
            setEditAddressIcon(com.insthub.cat.android.R.drawable.common_bluetoothturnon);
        } else {
            setEditAddressIcon(com.insthub.cat.android.R.drawable.common_bluetoothturnoff);
        }
        // The tag mirrors the stored flag, so the click handler reads the current value from the
        // view instead of from preferences.
        editAddressIcon.setTag(photoUpload);
        editAddressIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One click flips the flag everywhere: preference, tag, toast, icon, then the
                // service. For example, with flag true it stores false, shows the off icon and
                // stops the service; with flag false it stores true and starts it.
                boolean flag = (boolean) editAddressIcon.getTag();
                UserManager.getPreferences().putBoolean("is_photo_upload", !flag);
                editAddressIcon.setTag(!flag);
                ToastUtils.show(flag ? "关闭上传" : "开启上传");
                setEditAddressIcon(flag ? com.insthub.cat.android.R.drawable.common_bluetoothturnoff
                        : com.insthub.cat.android.R.drawable.common_bluetoothturnon);
                Intent intent = new Intent(WaitForUploadActivity.this, UploadPhotoService.class);
                if (flag) {
                    stopService(intent);
                } else {
                    startService(intent);
                }
            }
        });
        setLeftIcon(com.insthub.cat.android.R.drawable.common_leftarrowbutton);
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(com.insthub.cat.android.R.id.rv_upload);
        refreshLayout = (SmartRefreshLayout) findViewById(com.insthub.cat.android.R.id.refreshLayout);
        stateLayout = (StateFrameLayout) findViewById(com.insthub.cat.android.R.id.sf_upload);
        countText = (TextView) findViewById(com.insthub.cat.android.R.id.tv_upload_count);
        // Runs last because initData uses the state layout, list and refresh views found just
        // above.
        initData();
    }

    private void initData() {
        stateLayout.setState(1);
        stateLayout.setOnReloadListener(this);
        initSounds();
        initRefresh();
        loadData();
    }

    private void initSounds() {
        LayoutInflater inflater = LayoutInflater.from(WaitForUploadActivity.this);
        // The adapter is created once and reused if this runs again.
        if (adapter == null) {
            adapter = new UploadPhotoAdapter(WaitForUploadActivity.this, inflater);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(WaitForUploadActivity.this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());//加载默认的一个动画
        recyclerView.setAdapter(adapter);
    }

    /**
     * Finishes the refresh right after starting loadData; loading is asynchronous, so the header
     * closes before the new data arrives.
     */
    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout layout) {
            loadData();
            refreshLayout.finishRefresh();
        }
    };

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Emits the photo path list once and never signals completion; listing runs on the io
        // scheduler, and results are delivered on the main thread, where the views are touched.
        new Observable<List<String>>() {
            @Override
            protected void subscribeActual(Observer<? super List<String>> observer) {
                observer.onNext(FileUtils.listPhotoPaths());
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<String> photoNames) {
                        // A null or empty list shows a count of 0, switches to state 3 and clears
                        // the adapter.
                        if (ListUtils.isEmpty(photoNames)) {
                            countText.setText("待上传出库图片数量：0");
                            stateLayout.setState(3);
                            adapter.clear();
                            return;
                        }
                        List<UploadPhotoBean> beans = new ArrayList<>();
                        for (String photoPath : photoNames) {
                            // Only the file name counts (a '-' in a directory name must not shift
                            // the fields). Names of 4 characters or fewer are skipped, since
                            // cutting 4 characters would leave nothing or throw.
                            String photoName = new java.io.File(photoPath).getName();
                            if (photoName.length() <= 4) {
                                continue;
                            }
                            // Drops the last 4 characters and splits on '-'; part 0 is ignored and
                            // parts past 2 are unused. For example "x-SF-123456.jpg" becomes
                            // "x-SF-123456", then ["x","SF","123456"], giving company "SF" and
                            // ship id "123456". A name with fewer than three parts is skipped.
                            String s = photoName.substring(0, photoName.length() - 4);
                            String[] s1 = s.split("-");
                            if (s1.length <= 2) {
                                continue;
                            }
                            String company = s1[1];
                            String shipId = s1[2];
                            UploadPhotoBean uploadPhotoBean = new UploadPhotoBean();
                            uploadPhotoBean.setCompany(company);
                            uploadPhotoBean.setShipId(shipId);
                            beans.add(uploadPhotoBean);
                        }
                        // When every file was skipped, the screen shows the same empty state as
                        // when no files were found.
                        if (ListUtils.isEmpty(beans)) {
                            countText.setText("待上传出库图片数量：0");
                            stateLayout.setState(3);
                            adapter.clear();
                            return;
                        }
                        // The count is of parsed rows, so skipped files are not included.
                        countText.setText("待上传出库图片数量：" + beans.size());
                        stateLayout.setState(2);
                        adapter.setPhotos(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        countText.setText("待上传出库图片数量：0");
                        stateLayout.setState(3);
                        // On error the count text is also hidden, on top of the empty state.
                        countText.setVisibility(View.GONE);
                        adapter.clear();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onReload() {
        loadData();
    }
}
