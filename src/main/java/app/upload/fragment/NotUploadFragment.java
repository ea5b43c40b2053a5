/*
 * Shows locally held scan records that have not been uploaded yet, using the items list and a
 * NotUploadAdapter. refreshList hands items to the adapter on the UI thread, then shows the
 * content layout when there are records and the empty layout when there are none. initView creates
 * the adapter and finds both layouts, and initData then calls refreshList.
 */
package app.upload.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import agent.util.ToastUtils;

import app.codequery.NotUploadAdapter;

import com.insthub.cat.android.R;
import com.star.client.common.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import lib.base.app.core.db.entity.ScanRecord;

/**
 * 未上传列表
 */
public class NotUploadFragment extends BaseFragment {

    /**
     * 宿主Activity
     */
    private Activity activity;
    private LinearLayout contentLayout;
    private RelativeLayout emptyLayout;
    private List<ScanRecord> items = new ArrayList<>();
    private NotUploadAdapter adapter;

    /**
     * Posting through runOnUiThread lets this run from a background thread, since it changes
     * views. An empty items list shows the empty layout and hides the results.
     */
    private void refreshList() {
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setData(items);
                if (items.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                }
            }

        });
    }

    @Override
    protected View inflateContentView() {
        return ToastUtils.inflate(activity, R.layout.fragment_not_upload);
    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected void initView(View view) {
        emptyLayout = view.findViewById(R.id.rl_none);
        contentLayout = view.findViewById(R.id.ll_result);
        ListView listView = view.findViewById(R.id.lv_no_upload);
        adapter = new NotUploadAdapter(activity);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        refreshList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast directly, so a host that is not an Activity throws
        // ClassCastException here.
        activity = (Activity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing empties the list the adapter was given through setData.
        if (items != null) {
            items.clear();
        }
    }
}
