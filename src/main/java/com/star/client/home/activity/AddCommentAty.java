/*
 * Screen for writing a text comment with up to five attached images and publishing it. Picked
 * images come back through onActivityResult into selectedImages; the grid adapter displays them,
 * and its delete callback removes them. Publishing first validates the text, then uploads the
 * images one at a time, with each upload's success callback starting the next. When the last
 * upload succeeds, submitComment posts the encoded text together with a JSON list of the uploaded
 * paths. uploadIndex, imagePaths and uploadedPaths hold the state of one publish attempt, and
 * checkAndPublish resets them before each run.
 */
package com.star.client.home.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support.UserManager;
import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;
import app.adapter.PickedImageAdapter;

import com.insthub.cat.android.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.mine.net.UploadImgReq;
import com.star.client.mine.net.UploadImgResp;
import agent.util.KeyboardUtils;
import com.star.client.utils.SelectDialog;
import com.star.client.utils.StatusBarUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AddCommentAty extends BaseActivity implements View.OnClickListener{

    private EditText contentEdit;

    private RecyclerView imageRecycler;

    private PickedImageAdapter imageAdapter = null;

    private List<ImageItem> imageItems = new ArrayList<>();

    /**
     * Upper bound on attached images; the picker limit is this value minus the count already
     * selected.
     */
    private int maxImageCount = 5;

    private ArrayList<ImageItem> selectedImages = new ArrayList<>();

    /**
     * Position in selectedImages of the image being uploaded, which is also the count of images
     * already uploaded in this attempt.
     */
    private int uploadIndex = 0;

    /**
     * Comma-joined full paths returned by the upload server; submitComment only checks that it is
     * non-empty.
     */
    private String imagePaths;

    private List<String> uploadedPaths ;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_add_comment);
        actionBarInitialized = true;
        StatusBarUtils.setStatusBarStyle(this, false, false);

        imageRecycler = (RecyclerView) findView(R.id.rv_img);
        View ll_title = findView(R.id.title_rl);
        contentEdit = (EditText) findView(R.id.context_et);

        findView(R.id.publish_tv).setOnClickListener(this);
        findView(R.id.back_ll).setOnClickListener(this);


        // Moves the title bar down by the status bar height while keeping its other margins.
        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) ll_title.getLayoutParams();
        params.setMargins(params.leftMargin,BaseActivity.getStatusBarHeight(this),params.rightMargin,params.bottomMargin);

        initSounds();


    }

    @Override
    protected void initView() {
        super.initView();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加图片返回
        if (data != null && resultCode == 1004) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (ListUtils.isEmpty(images)) {
                return;
            }
            // New picks are appended to the earlier ones with no duplicate check, and the adapter
            // is then given the whole list again.
            selectedImages.addAll(images);
            imageAdapter.setImages(selectedImages);
        }
    }


    @Override
    public void onClick(View v) {

        int id=v.getId();
        switch (id){
            case R.id.publish_tv:
                //发布评论
                KeyboardUtils.hideKeyboard(this);
                checkAndPublish();
                break;
            case R.id.back_ll:
                finish();
                break;
        }
    }

    /**
     * 添加相片等
     */
    private void initSounds() {
        if (imageAdapter == null) {
            // The adapter is built only once, so calling this method again reuses the same adapter
            // and its items.
            imageAdapter = new PickedImageAdapter(0, activity, imageItems, maxImageCount, 2);
        }
        imageRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        imageRecycler.setHasFixedSize(true);
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new PickedImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only a click reported with position -1 opens the source dialog; every other
                // position is ignored here.
                if (position == -1) {
                    List<String> photoSelectList = new ArrayList<>();
                    photoSelectList.add("拍照");
                    photoSelectList.add("相册");
                    showSelectDialog(new SelectDialog.OnItemSelectListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case 0:
                                    // Caps the next pick at the remaining room: with 2 images
                                    // already selected the limit is 5 - 2 = 3.
                                    ImagePicker.getInstance().setSelectLimit(maxImageCount - imageAdapter.getSelectedImages().size());   //选中数量调整
                                    Intent intent = new Intent(activity, ImageGridActivity.class);
                                    intent.putExtra("TAKE", true); // 是否是直接打开相机
                                    activity.startActivityForResult(intent, 10);
                                    break;
                                case 1:
                                    ImagePicker.getInstance().setSelectLimit(maxImageCount - imageAdapter.getSelectedImages().size());   //选中数量调整
                                    Intent intent2 = new Intent(activity, ImageGridActivity.class);
                                    activity.startActivityForResult(intent2, 10);
                                    break;
                            }
                        }
                    }, photoSelectList);
                }
            }
        });
        imageAdapter.setOnDeleteImagListener(new PickedImageAdapter.OnDeleteImageListener() {
            @Override
            public void onDeleteImage(int position, String imgPath) {
                if (ListUtils.isEmpty(selectedImages)) {
                    return;
                }
                // Removes the first image whose path matches; the break right after remove stops
                // the for-each loop before its iterator would throw
                // ConcurrentModificationException.
                for (ImageItem image : selectedImages) {
                    if (StringUtils.allNonEmptyAndEqual(imgPath, image.path)) {
                        selectedImages.remove(image);
                        imageAdapter.setImages(selectedImages);
                        break;
                    }
                }
            }
        });
    }


    /**
     * 提交评论内容（上传图片后再调用）
     *
     */
    private void submitComment() {
        Map params = getUserParams();
        String commentText = contentEdit.getText().toString().trim();
        try {
            // The text is URL-encoded as UTF-8 before posting; if encoding throws, the trace is
            // printed and the request goes out without content.
            params.put("content", URLEncoder.encode(commentText,"UTF-8"));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Images are sent as a JSON array of the uploaded full paths, such as ["a","b"], only when
        // at least one upload has added to imagePaths.
        if(uploadedPaths!=null && imagePaths.length() > 0) {
            params.put("imageList", JsonUtils.toJson(uploadedPaths));

        }

        HttpUtils.post("https://www.app-server.example/app/client/dynamic/publishDynamic", params, new HttpCallbacks.StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                // An empty body only hides the loading view and leaves the screen open; any
                // non-empty body counts as success and closes the activity.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                ToastUtils.show("发布成功！");
                finish();
            }
        });
    }



    /**
     * 检验并发布
     *
     */
    private void checkAndPublish() {
        String commentText = contentEdit.getText().toString().trim();
        // Blank text stops here, before any loading view or upload starts.
        if (StringUtils.isBlank(commentText)) {
            ToastUtils.show("请输入发布内容");
            return;
        }
        // Resetting these per attempt drops paths from a failed earlier attempt and restarts the
        // upload chain at the first image.
        uploadIndex = 0;
        imagePaths = "";
        uploadedPaths = new ArrayList<>();
        showLoading("正在发布...");
        // With images, only the first upload starts here and its callback continues the chain;
        // without images the comment is posted directly.
        if (!ListUtils.isEmpty(selectedImages)) {
            if(selectedImages.get(0)!=null){
                uploadImage(selectedImages.get(0).path);
            }

        } else {
            submitComment();
        }
    }
    /**
     * 上传图片
     *
     * @param filePath 文件路径
     */
    private void uploadImage(String filePath) {
        File file = new File(filePath);

        UploadImgReq feebackReq = new UploadImgReq();
        // Without a logged-in user the method returns before any request is made.
        if (UserManager.getUser() == null) {
            return;
        }
        feebackReq.setContent_type("head");
        HttpUtils.uploadFile("https://www.app-server.example/app/app/upload/save.do", file, "file", "image", JsonUtils.toParams(feebackReq), new HttpCallbacks.UploadCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A network error on any image stops the chain; later images are not uploaded and
                // the comment is not posted.
                hideLoading();
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String response) {

                if (TextUtils.isEmpty(response)) {
                    hideLoading();
                    ToastUtils.show("数据返回错误");
                    return;
                }
                UploadImgResp uploadImgRes = JsonUtils.fromJson(response, UploadImgResp.class);

                // A missing body or data object ends the chain, hides the loading view and leaves
                // the remaining images unsent.
                if (uploadImgRes == null || uploadImgRes.getData() == null){
                    hideLoading();
                    ToastUtils.show("数据返回错误");
                    return;
                }

                String status = String.valueOf(uploadImgRes.getStatus());
                // The status is compared as a string; only 10001 counts as success, and anything
                // else shows the server message or a fallback toast and ends the chain.
                if (StringUtils.allNonEmptyAndEqual("10001", status)) {
                    // Builds imagePaths step by step: with three images it goes from p0 to p0,p1
                    // to p0,p1,p2, while uploadedPaths collects the same paths as a list.
                    if (uploadIndex == 0) {
                        imagePaths = uploadImgRes.getData().getFull_path();
                    } else {
                        imagePaths += "," + uploadImgRes.getData().getFull_path();
                    }
                    uploadedPaths.add(uploadImgRes.getData().getFull_path());
                    ++uploadIndex;


                    // Trace for three images: uploadIndex becomes 1 and then 2, each time
                    // uploading the next path; it then reaches 3, which equals the list size, so
                    // the comment is submitted.
                    if (uploadIndex == selectedImages.size()) {
                        submitComment();
                    } else {
                        uploadImage(selectedImages.get(uploadIndex).path);
                    }
                } else {
                    hideLoading();
                    ToastUtils.show(!StringUtils.isBlank(uploadImgRes.getMessage()) ? uploadImgRes.getMessage() : "数据返回错误");
                }

            }
        });
    }




    /**
     * 展示选择弹窗
     */
    private SelectDialog showSelectDialog(SelectDialog.OnItemSelectListener listener, List<String> list) {
        SelectDialog dialog = new SelectDialog(activity, R.style.transparentFrameWindowStyle, listener, list);
        // The dialog is shown only while the activity is not finishing, since showing a window for
        // a finishing activity can fail; it is returned either way.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }


}
