/*
 * Lets the user rate and review each service of one order, optionally with pictures, and then
 * submits every review in one request. The order arrives as a serialized intent extra, and its
 * service list drives the adapter. The adapter collects ratings and remarks, and picked images
 * arrive through onActivityResult; all of these are keyed by the service's position in that list.
 * Pressing the top-bar action validates the input and flattens all picked images into a queue. The
 * images are uploaded one at a time, each upload starting from the previous one's success
 * callback, and when the queue is exhausted postEvaluate sends the reviews with the uploaded paths
 * joined per position.
 */
package com.star.client.order.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support.UserManager;
import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;
import app.adapter.EvaluateAdapter;
import app.order.file.FileInfo;

import com.insthub.cat.android.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.login.net.StarUserInfo;
import com.star.client.mine.net.UploadImgReq;
import com.star.client.mine.net.UploadImgResp;
import com.star.client.order.net.CancelOrderResp;
import com.star.client.order.net.EvaluateReq;
import com.star.client.order.net.MyOrderResp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public class EvaluateServiceActivity extends BaseActivity {

    private RecyclerView serviceRecycler;

    private EvaluateAdapter adapter;

    // int为服务在列表中的位置(position)
    private Map<Integer, ArrayList<ImageItem>> selectedImages = new HashMap<>();

    /**
     * Replaced by the order's own list in initData; its indexes are the position keys used by
     * scores, comments, selectedImages and uploadedPaths.
     */
    private List<MyOrderResp.DataBean.ListBean.ServiceListBean> serviceList = new ArrayList<>();

    /**
     * Index into uploadQueue of the image being uploaded; reset to 0 at the start of each
     * submission and advanced only after a successful upload.
     */
    private int uploadIndex = 0;

    /**
     * Maps service position to the comma-joined full paths returned by the upload endpoint;
     * cleared before each new upload run so retries do not append stale paths.
     */
    private Map<Integer, String> uploadedPaths = new HashMap<>();

    /**
     * Flattened list of every picked image across all services; each FileInfo's status field
     * carries the owning service position.
     */
    private List<FileInfo> uploadQueue = new ArrayList<>();

    // int为服务在列表中的位置(position)
    private HashMap<Integer, String> scores = new HashMap<>();

    // int为服务在列表中的位置(position)
    private HashMap<Integer, String> comments = new HashMap<>();


    /**
     * Null until initData reads it from the intent; postEvaluate returns without sending when it
     * is still null.
     */
    private MyOrderResp.DataBean.ListBean order = null;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_evaluate_service);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("发表评价");
        setRightText("发布");
        // The right-hand "发布" text is the submit button; it runs validation and then upload or
        // post.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSounds();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        serviceRecycler = findViewById(R.id.rv_service);
        // The adapter is created before initData runs, because initData calls adapter methods
        // without a null check.
        initRecyclerView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // The caller must pass the order under "listBean"; when it is missing, or its service list
        // is empty, the screen stays empty and the adapter gets no services.
        order = (MyOrderResp.DataBean.ListBean) intent.getSerializableExtra("listBean");
        if(null == order){
            return;
        }

        serviceList = order.getServiceList();
        if(ListUtils.isEmpty(serviceList)) {
            return;
        }

        adapter.setServices(serviceList);
        // imageCode is the service position used as the key in selectedImages, so a deletion
        // touches only that service's image list before the adapter is refreshed with the whole
        // map.
        adapter.setOnDeleteImagListener(new EvaluateAdapter.OnDeleteImageListener() {
            @Override
            public void onDeleteImage(int imageCode, String imagePath) {
                if(selectedImages.containsKey(imageCode)){
                    ArrayList<ImageItem> images = selectedImages.get(imageCode);
                    for(ImageItem imageItem : images){
                        if(null != imageItem){
                            // Only the first image whose path matches is removed; returning at
                            // once ends the loop right after the list changes, and duplicates of
                            // the same path stay.
                            if(StringUtils.allNonEmptyAndEqual(imageItem.path, imagePath)){
                                images.remove(imageItem);
                                adapter.setImageMap(selectedImages);
                                return;
                            }
                        }
                    }
                }
            }
        });
    }

    private void initSounds() {
        if(null == adapter){
            return;
        }
        // Ratings and remarks are read from the adapter's maps at submit time, so edits made in
        // the list are always picked up. Example: with 3 services and only positions 0 and 1
        // rated, the size is 2, which is less than 3, so the user is asked to rate first.
        scores = adapter.ratings;
        if(null == scores || scores.size() == 0 || scores.size() < serviceList.size()){
            ToastUtils.show("请先打分");
            return;
        }

        comments = adapter.remarks;
        if(null == comments || comments.size() == 0 || comments.size() < serviceList.size()){
            ToastUtils.show("请输入评价内容");
            return;
        }

        // Having the right count of remarks is not enough: a remark that is blank or
        // whitespace-only also stops submission.
        Set<Integer> keys = comments.keySet();
        for(Integer key : keys){
            if(StringUtils.isBlank(comments.get(key))){
                ToastUtils.show("请输入评价内容");
                return;
            }
        }

        // The upload and post callbacks are what call hideLoading on their success and error
        // paths.
        showLoading("正在提交...");

        // Images are uploaded when any service has picked ones; otherwise the reviews are posted
        // without images.
        if(null == selectedImages || selectedImages.size() == 0){
            postEvaluate();
            return;
        }

        // 有图片上传
        uploadIndex = 0;
        // Each submission rebuilds the queue and path map from the current selectedImages, so a
        // failed run can be retried from scratch.
        uploadedPaths.clear();
        uploadQueue = new ArrayList<>();
        // Example: position 0 with images a and b, and position 1 with c, gives the queue [a(0),
        // b(0), c(1)]. The order of positions follows HashMap iteration, but within a position the
        // picked order is kept.
        Set<Integer> positions = selectedImages.keySet();
        for(Integer pos : positions){
            ArrayList<ImageItem> images = selectedImages.get(pos);
            for(int i = 0; i < images.size(); i++){
                ImageItem imageItem = images.get(i);
                if(null != imageItem){
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.setStatus(pos);
                    fileInfo.setFile(new File(imageItem.path));
                    uploadQueue.add(fileInfo);
                }
            }
        }
        // The map can hold positions whose lists were emptied by deletions; then nothing is queued
        // and the reviews are posted without images.
        if(uploadQueue.isEmpty()){
            postEvaluate();
            return;
        }
        // Only the first upload is started here; uploadImage starts each following one from its
        // success callback, so uploads never overlap.
        uploadImage(uploadQueue.get(uploadIndex));
    }

    private void initRecyclerView() {
        if(null == adapter){
            adapter = new EvaluateAdapter(activity);
        }
        serviceRecycler.setLayoutManager(new LinearLayoutManager(this));
        serviceRecycler.setItemAnimator(new DefaultItemAnimator());
        serviceRecycler.setNestedScrollingEnabled(false);
        serviceRecycler.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker's request code is used directly as the service position key, so the adapter
        // has to launch the picker with the position as its request code. New picks are appended
        // to any images already chosen for that position.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if(ListUtils.isEmpty(images)){
                    return;
                }
                if(selectedImages.containsKey(requestCode)){
                    selectedImages.get(requestCode).addAll(images);
                }else{
                    selectedImages.put(requestCode, images);
                }
                adapter.setImageMap(selectedImages);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The map is emptied and dropped when the screen is destroyed; the null check in
        // initSounds accounts for selectedImages being null.
        selectedImages.clear();
        selectedImages = null;
        super.onDestroy();
    }

    /**
     * Uploads the single image described by uploadInfo and, on success, records its path and
     * either uploads the next queued image or posts the reviews. Any failure hides the loading
     * indicator and stops the chain, leaving the remaining images unsent.
     */
    private void uploadImage(final FileInfo uploadInfo){
        UploadImgReq req = new UploadImgReq();
        StarUserInfo userInfo = UserManager.getUserInfo();
        if (null == userInfo) {
            return;
        }
        File file = uploadInfo.getFile();

        req.setContent_type("head");
        HttpUtils.upload(
            "https://www.service-platform.example/app/app/upload/save.do",
            file, "file", "image", JsonUtils.toJson(req),
            new HttpCallbacks.StringCallback2() {
                @Override
                public void onError(Call call, Exception e) {
                    hideLoading();
                    ToastUtils.show(e.toString());
                }

                @Override
                public void onSuccess(String response) {
                    String error = "数据返回错误";
                    if (TextUtils.isEmpty(response)) {
                        hideLoading();
                        ToastUtils.show(error);
                        return;
                    }

                    UploadImgResp resp = JsonUtils.fromJson(response, UploadImgResp.class);
                    if(null == resp || null == resp.getData()) {
                        hideLoading();
                        ToastUtils.show(error);
                        return;
                    }

                    // The numeric status is compared as a string with "10001"; any other value
                    // shows the server message, or a generic error when the message is blank.
                    if (!StringUtils.allNonEmptyAndEqual("10001", String.valueOf(resp.getStatus()))) {
                        hideLoading();
                        ToastUtils.show(StringUtils.isBlank(resp.getMessage()) ? error : resp.getMessage());
                        return;
                    }

                    // Paths for the same position are joined in upload order. Example: position 0
                    // uploads a then b, giving "pathA" and then "pathA,pathB".
                    if(uploadedPaths.containsKey(uploadInfo.getStatus())){
                        String paths = uploadedPaths.get(uploadInfo.getStatus());
                        paths += ("," + resp.getData().getFull_path());
                        uploadedPaths.put(uploadInfo.getStatus(), paths);
                    }else{
                        uploadedPaths.put(uploadInfo.getStatus(), resp.getData().getFull_path());
                    }
                    uploadIndex++;
                    // When the counter reaches the queue size, every image has been uploaded; for
                    // example, with 3 queued images the third success makes uploadIndex 3 and
                    // triggers postEvaluate.
                    if(uploadIndex == uploadQueue.size()){
                        postEvaluate();
                    }else{
                        uploadImage(uploadQueue.get(uploadIndex));
                    }
                }
            });
    }

    /**
     * Builds one EvaluateBean per service position that has both a score and a remark and sends
     * them all in one request. The result is reported with a toast, and the screen closes on
     * success.
     */
    private void postEvaluate(){
        if(ListUtils.isEmpty(serviceList)){
            return;
        }

        if(null == order){
            return;
        }

        StarUserInfo userInfo = UserManager.getUserInfo();
        if (null == userInfo) {
            return;
        }

        EvaluateReq req = new EvaluateReq();

        List<EvaluateReq.EvaluateBean> list = new ArrayList<>();

        int size = serviceList.size();
        for(int i = 0; i < size; i++){
            MyOrderResp.DataBean.ListBean.ServiceListBean service = serviceList.get(i);
            // The score, remark and image paths are looked up by the same list index used as the
            // key when they were collected.
            String score = scores.get(i);
            String remark = comments.get(i);
            String images = uploadedPaths.get(i);

            // Positions missing a score or remark are skipped rather than sent with empty fields.
            // Positions with no uploaded images are still sent, just without an image value.
            if(StringUtils.anyEmpty(score, remark)){
                continue;
            }

            EvaluateReq.EvaluateBean bean = new EvaluateReq.EvaluateBean();
            bean.setEvaluate_content(remark);
            if(!StringUtils.isBlank(images)){
                bean.setImage(images);
            }
            bean.setScore(score);
            bean.setOrder_id(order.getOrder_id());
            bean.setStore_id(order.getStore_id());
            bean.setService_id(service.getService_id());

            list.add(bean);
        }

        req.setUser_id(userInfo.getUser_id());
        req.setToken(userInfo.getToken());
        // The bean list is serialized to a JSON string and set as a single field, so the request
        // body holds JSON nested as a string.
        req.setList(JsonUtils.toJson(list));
        HttpUtils.post(
                "https://www.service-platform.example/app/app/order/evaluateService.do",
                JsonUtils.toJson(req), new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String response) {
                // Loading is hidden before the response is checked, so every success-path outcome
                // dismisses it.
                hideLoading();
                String error = "数据返回错误";
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show(error);
                    return;
                }

                CancelOrderResp resp = JsonUtils.fromJson(response, CancelOrderResp.class);
                if (null == resp) {
                    ToastUtils.show(error);
                    return;
                }

                if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                    ToastUtils.show(StringUtils.isBlank(resp.getMessage()) ? error : resp.getMessage());
                    return;
                }

                ToastUtils.show("评价成功");
                // The screen closes only when the status equals "10001".
                finish();
            }
        });
    }
}
