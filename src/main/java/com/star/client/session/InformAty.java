/*
 * Report screen for the user whose accid arrives in the intent: the user types a reason, may
 * attach picked images, and submits. Submission runs as a chain. initSounds checks the text and
 * resets the upload state. uploadImage then sends selectedImages one at a time, and each success
 * records its URL and starts the next. After the last image, or at once when none are picked,
 * postReport sends the form. uploadIndex, picturesUrl and uploadedUrls belong to that chain and
 * are reset on every submit.
 */
package com.star.client.session;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PickedImageAdapter;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;
import app.support.UserManager;
import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.mine.net.UploadImgReq;
import com.star.client.mine.net.UploadImgResp;
import com.star.client.utils.SelectDialog;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class InformAty extends BaseActivity {

    /**
     * Three-column grid showing the picked images plus the add tile handled in setupImageGrid.
     */
    private RecyclerView imageList;

    /**
     * 图片List
     */
    private PickedImageAdapter imageAdapter = null;

    private EditText contentEdit;

    /**
     * Only the initial list handed to the adapter; later updates pass selectedImages through
     * setImages instead.
     */
    private List<ImageItem> imageItems = new ArrayList<>();

    /**
     * Upper bound on attached images; the picker limit is this minus the adapter's current count,
     * so with 2 picked the picker allows 3 more.
     */
    private int maxImageCount = 5;

    /**
     * Images to upload, in upload order; filled from picker results and shrunk by the delete
     * listener.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();

    /**
     * Position of the image being uploaded, which equals the number of uploads already finished.
     */
    private int uploadIndex = 0;
    /**
     * Comma-joined uploaded URLs; postReport only checks its length to decide whether any picture
     * was uploaded.
     */
    private String picturesUrl;

    private String accid;
    /**
     * Uploaded URLs in order; postReport joins this list to build the pictures field.
     */
    private List<String> uploadedUrls;

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.activity_inform);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton("举报");
    }

    @Override
    protected void initView() {
        super.initView();

        imageList = findView(R.id.rv_img);
        contentEdit = findView(R.id.context_et);
        accid = getIntent().getStringExtra("accid");

        setupImageGrid();

        // The submit button starts the upload-then-report chain.
        findView(R.id.updateNowTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initSounds();
            }
        });
    }

    /**
     * 上传数据
     */
    public void initSounds() {
        String content = contentEdit.getText().toString().trim();

        if (StringUtils.isBlank(content)) {
            ToastUtils.show("请输入举报内容");
            return;
        }

        // Resetting here lets a second submit after a failed upload start again from the first
        // image with an empty URL list.
        uploadIndex = 0;
        picturesUrl = "";
        uploadedUrls = new ArrayList<>();
        showLoading("正在上传...");
        // Without images the report is posted at once, skipping the upload step.
        if (ListUtils.isEmpty(selectedImages)) {
            postReport();
        } else {
            if (selectedImages.get(0) == null) {
                return;
            }
            // Starts the chain with the first image; each successful upload starts the next one.
            uploadImage(selectedImages.get(0).path);
        }
    }

    private void postReport(){
        // Base parameters come from getUserParams, and the reported account goes in as user_id.
        Map<String, String> params = getUserParams();
        params.put("user_id", accid);

        String content = contentEdit.getText().toString().trim();
        try {
            // Content is URL-encoded before the form post; if encoding throws, the content key is
            // left out.
            params.put("content", URLEncoder.encode(content, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Pictures are sent only when at least one upload finished, for example uploadedUrls
        // ["a","b"] becomes "a,b".
        if (uploadedUrls != null && picturesUrl.length() > 0){
            params.put("pictures", joinWithSeparator(uploadedUrls, ','));
        }
        params.put("reportSource", "android-示例客户端");

        HttpUtils.postForm("https://service.example/app/report_record", params, new HttpCallbacks.StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                // An empty body only hides the loading view and keeps the screen open; any
                // non-empty body counts as success without being parsed.
                if (TextUtils.isEmpty(response)) {
                    return;
                }

                ToastUtils.show("举报成功！");
                finish();
            }
        });
    }

    /**
     * 设置展示列表
     */
    private void setupImageGrid() {
        // The adapter is created once and reused if the grid is set up again.
        if (imageAdapter == null) {
            imageAdapter = new PickedImageAdapter(0, activity, imageItems, maxImageCount);
        }
        imageList.setLayoutManager(new GridLayoutManager(activity, 3));
        imageList.setHasFixedSize(true);
        imageList.setAdapter(imageAdapter);

        imageAdapter.setOnItemClickListener(new PickedImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only position -1 opens the camera or album chooser; other positions do nothing
                // here.
                if (position == -1) {
                    List<String> items = new ArrayList<>();
                    items.add("拍照");
                    items.add("相册");
                    showSelectDialog(new SelectDialog.OnItemSelectListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view1, int position1, long id1) {
                            // Both choices open ImageGridActivity with request code 10 and the
                            // same remaining limit; choice 0 also sets "TAKE" to open the camera.
                            switch (position1) {
                                case 0:
                                    //拍照
                                    ImagePicker imagePicker = ImagePicker.getInstance();
                                    // Remaining slots, for example 5 - 4 = 1 when four images are
                                    // shown.
                                    imagePicker.setSelectLimit(maxImageCount - imageAdapter.getSelectedImages().size());
                                    Intent intent = new Intent(activity, ImageGridActivity.class);
                                    intent.putExtra("TAKE", true);
                                    activity.startActivityForResult(intent, 10);
                                    break;
                                case 1:
                                    //相册
                                    ImagePicker picker = ImagePicker.getInstance();
                                    picker.setSelectLimit(maxImageCount - imageAdapter.getSelectedImages().size());
                                    Intent intentPicture = new Intent(activity, ImageGridActivity.class);
                                    activity.startActivityForResult(intentPicture, 10);
                                    break;
                            }
                        }
                    }, items);
                }
            }
        });

        //删除图片事件
        imageAdapter.setOnDeleteImagListener(new PickedImageAdapter.OnDeleteImageListener() {
            @Override
            public void onDeleteImage(int position, String path) {
                // Removes the first entry with the same path. Returning right after the removal
                // keeps the for-each loop from iterating over a changed list, which would throw
                // ConcurrentModificationException.
                if (ListUtils.isEmpty(selectedImages)) {
                    return;
                }
                for (ImageItem imageItem : selectedImages) {
                    if (StringUtils.allNonEmptyAndEqual(path, imageItem.path)) {
                        selectedImages.remove(imageItem);
                        imageAdapter.setImages(selectedImages);
                        return;
                    }
                }
            }
        });
    }

    /**
     * 获取图片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1004 is handled, and the request code is not checked, so both picker
        // routes land here.
        if (resultCode == 1004) {
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (ListUtils.isEmpty(images)) {
                    return;
                }
                // New picks are appended, so repeated picking adds to the earlier ones.
                selectedImages.addAll(images);
                imageAdapter.setImages(selectedImages);
            }
        }
    }

    /**
     * Appends the separator after every element except the last, so ["a","b","c"] with ',' gives
     * "a,b,c" and an empty list gives "".
     */
    public String joinWithSeparator(List list, char join){
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++){
            if (i == list.size() - 1){
                stringBuilder.append(list.get(i));
            }else {
                stringBuilder.append(list.get(i));
                stringBuilder.append(join);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 上传图片
     */
    private void uploadImage(String imagePath) {
        // Uploads one image and, on success, advances uploadIndex and either uploads the next
        // image or posts the report.
        File file = new File(imagePath);
        UploadImgReq req = new UploadImgReq();
        if (UserManager.getUser() == null) {
            return;
        }
        // The request JSON carries content_type "head" alongside the file part.
        req.setContent_type("head");
        HttpUtils.uploadFile("https://service.example/app/app/upload/save.do", file, "file", "image"
                , agent.util.JsonUtils.toJson(req)
                , new HttpCallbacks.StringCallback2() {
                    @Override
                    public void onError(Call call, Exception e) {
                        hideLoading();
                        ToastUtils.show(e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        // Every failure below hides the loading view and ends the chain, so no
                        // report is posted for that submit.
                        if (TextUtils.isEmpty(response)) {
                            hideLoading();
                            ToastUtils.show("数据返回错误");
                            return;
                        }
                        UploadImgResp resp = JsonUtils.fromJson(response, UploadImgResp.class);
                        if (resp == null || resp.getData() == null) {
                            hideLoading();
                            ToastUtils.show("数据返回错误");
                            return;
                        }
                        // The numeric status is turned into a string and must equal "10001".
                        if (!StringUtils.allNonEmptyAndEqual("10001", String.valueOf(resp.getStatus()))) {
                            String errorMsg = StringUtils.isBlank(resp.getMessage()) ? "数据返回错误" : resp.getMessage();
                            hideLoading();
                            ToastUtils.show(errorMsg);
                            return;
                        }
                        /**
                         * 保存上传图片地址
                         */
                        if (uploadIndex == 0) {
                            picturesUrl = resp.getData().getFull_path();
                        } else {
                            picturesUrl = picturesUrl + "," + resp.getData().getFull_path();
                        }
                        uploadedUrls.add(resp.getData().getFull_path());
                        uploadIndex++;
                        /**
                         * 图片上传完毕，提交举报
                         */
                        if (uploadIndex == selectedImages.size()) {
                            postReport();
                        } else {
                            uploadImage(selectedImages.get(uploadIndex).path);
                        }
                    }
                });
    }

    /**
     * 展开选择菜单
     */
    private SelectDialog showSelectDialog(SelectDialog.OnItemSelectListener listener, List<String> items) {
        // The dialog is shown only while the activity is not finishing, and it is returned either
        // way.
        SelectDialog dialog = new SelectDialog(activity, R.style.transparentFrameWindowStyle,
                listener, items);
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
