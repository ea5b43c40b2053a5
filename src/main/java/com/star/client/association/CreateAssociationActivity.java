/*
 * A form for creating an agreement order: the user enters name, unit price, count, unit and
 * remarks, picks a freight option, a delivery date and a bill type, and attaches up to five
 * images. Pressing the right bar text validates the fields in a fixed order and stops at the first
 * failure with a toast. When all fields pass, it either submits at once or first uploads the
 * images one after another, joining their returned paths with commas into imageUrls. A successful
 * submission posts an attachment event with the new agreement id and the entered values through
 * EventBus, clears the form and finishes the activity. The freight, date and bill-type fields are
 * filled only by their pickers, and submission reads them from there.
 */
package com.star.client.association;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support.UserManager;
import agent.util.DateUtils;
import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;
import app.adapter.PickedImageAdapter;
import app.pay.popup.BillTypeDialog;
import app.ask.adapter.BillTypePopup;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.insthub.cat.android.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.netease.nim.uikit.business.session.association.extension.AssociationAttachment;
import com.star.client.address.net.GetAddressListReq;
import com.star.client.association.net.CreateAgreementReq;
import com.star.client.association.net.CreateAgreementResp;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.login.net.StarUserInfo;
import com.star.client.mine.net.UploadImgReq;
import com.star.client.mine.net.UploadImgResp;
import com.star.client.order.net.GetBillTypeResp;
import com.star.client.utils.SelectDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class CreateAssociationActivity extends BaseActivity implements View.OnClickListener {

    private EditText serviceNameEdit;
    private EditText priceEdit;
    private EditText countEdit;
    private EditText unitEdit;
    private EditText descEdit;
    private RecyclerView imageRecyclerView;
    private TextView dateText;
    private TextView billTypeText;
    private TextView addressText;

    /**
     * Created once in initImageGrid, the image adapter shows the picked images and a trailing add
     * tile whose clicks arrive with position -1.
     */
    private PickedImageAdapter imageAdapter = null;
    private List<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Upper bound on attached images, used both by the adapter and to size the picker's selection
     * limit.
     */
    private int maxImageCount = 5;

    /**
     * The images actually submitted: picker results are appended here and deletions are removed
     * from here, and the adapter is then refreshed from this list.
     */
    private ArrayList<ImageItem> imageItems = new ArrayList<>();

    //运费地址
    private String freight;

    //交货日期
    private String deliveryDate;

    //发票类型
    private String billType;

    /**
     * Index of the image currently uploading, reset to 0 on every send so the first upload
     * overwrites imageUrls instead of appending to the previous result.
     */
    private int uploadIndex = 0;
    /**
     * Comma-separated full paths returned by the uploads, in the order of imageItems, sent as the
     * request's image field.
     */
    private String imageUrls = "";

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_create_association_order);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleText("协单");
        setRightText("发送");
        // The right bar text is the send button, and onClick handles it under the id tv_right.
        rightText.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        serviceNameEdit = findViewById(R.id.et_service_name);
        priceEdit = findViewById(R.id.et_price);
        countEdit = findViewById(R.id.et_count);
        unitEdit = findViewById(R.id.et_unit);
        descEdit = findViewById(R.id.et_desc);
        imageRecyclerView = findViewById(R.id.rv_img);
        dateText = findViewById(R.id.tv_date);
        billTypeText = findViewById(R.id.tv_bill);
        addressText = findViewById(R.id.tv_address);
        dateText.setOnClickListener(this);
        billTypeText.setOnClickListener(this);
        addressText.setOnClickListener(this);
        // The grid is set up only after the RecyclerView has been looked up, because initImageGrid
        // attaches the adapter to it.
        initData();
    }

    private void initData() {
        initImageGrid();
    }

    /**
     * Resets the inputs and the picker-backed fields after a successful send. Setting the three
     * chosen values to "" makes them blank, so the next send fails validation until they are
     * picked again.
     */
    private void clearForm() {
        serviceNameEdit.setText("");
        serviceNameEdit.requestFocus();
        countEdit.setText("");
        descEdit.setText("");
        priceEdit.setText("");
        imageItems.clear();
        imageAdapter.setImages(imageItems);
        addressText.setText("");
        dateText.setText("");
        billTypeText.setText("");
        freight = "";
        deliveryDate = "";
        billType = "";
    }

    /**
     * Fetches the bill types each time the bill field is tapped and shows them in a dialog. A
     * missing user, an error reply or an empty list shows no dialog.
     */
    private void loadBillTypes() {
        StarUserInfo userInfo = UserManager.getUserInfo();
        if (userInfo == null)
            return;
        // The address-list request class carries only the user id and token here, which is all
        // this call sends.
        GetAddressListReq req = new GetAddressListReq();
        req.setToken(userInfo.getToken());
        req.setUser_id(userInfo.getUser_id());
        String url = "https://www.service.example/app/app/order/getBillType.do";

        HttpUtils.postJson(url, JsonUtils.toJson(req), new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                GetBillTypeResp resp = JsonUtils.fromJson(response, GetBillTypeResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                // Any status other than "10001" shows the server's message, or a generic text when
                // that message is blank.
                if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                    String errMsg = !StringUtils.isBlank(resp.getMessage())
                            ? resp.getMessage()
                            : "数据返回错误";
                    ToastUtils.show(errMsg);
                    return;
                }
                GetBillTypeResp.DataBean data = resp.getData();
                if (data == null)
                    return;
                List<GetBillTypeResp.DataBean.ListBean> list = data.getList();
                if (ListUtils.isEmpty(list))
                    return;
                // A new dialog is built for each successful reply, and the selection callback
                // reads the list captured from that same reply.
                BillTypeDialog billTypeDialog = new BillTypeDialog(activity);
                if (billTypeDialog.isShowing())
                    return;
                billTypeDialog.setTypes(list);
                billTypeDialog.setOnItemSelectListener(new BillTypeDialog.OnItemSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        // The selected position indexes the list shown in the dialog. Its
                        // bill_type is both stored for submission and displayed.
                        GetBillTypeResp.DataBean.ListBean listBean = list.get(position);
                        billType = listBean.getBill_type();
                        billTypeText.setText(billType);
                    }
                });
                billTypeDialog.showPopup();
            }
        });
    }


    private void initImageGrid() {
        if (imageAdapter == null) {
            // The adapter is built once. Later calls only reattach it and replace its listeners.
            imageAdapter = new PickedImageAdapter(0, activity, selectedImages, maxImageCount);
        }
        // Five columns, matching the five-image limit, so the picked images fit in one row.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
        imageRecyclerView.setHasFixedSize(true);
        imageRecyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new PickedImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Position -1 is the add tile. Taps on image tiles do nothing here.
                if (pos == -1) {
                    List<String> items = new ArrayList<>();
                    items.add("拍照");
                    items.add("相册");
                    showSelectDialog(new SelectDialog.OnItemSelectListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int p, long id) {

                            switch (p) {
                                case 0: // 拍照
                                    // 调用拍照界面
                                    ImagePicker imagePicker = ImagePicker.getInstance();
                                    // The picker may return only as many images as free slots
                                    // remain. For example, with 2 images already selected the
                                    // limit is 5 − 2 = 3.
                                    imagePicker.setSelectLimit(maxImageCount - imageAdapter.getSelectedImages().size());
                                    Intent intent1 = new Intent(activity, ImageGridActivity.class);
                                    // The "TAKE" extra makes the picker screen start with the
                                    // camera. Without it, the album branch below opens the gallery
                                    // grid.
                                    intent1.putExtra("TAKE", true);
                                    // Request code 10 is started here, but onActivityResult
                                    // accepts results by result code 1004 and ignores the request
                                    // code.
                                    activity.startActivityForResult(intent1, 10);
                                    break;
                                case 1: // 相册
                                    ImagePicker imagePicker2 = ImagePicker.getInstance();
                                    imagePicker2.setSelectLimit(maxImageCount - imageAdapter.getSelectedImages().size());
                                    Intent intent = new Intent(activity, ImageGridActivity.class);
                                    activity.startActivityForResult(intent, 10);
                                    break;
                                default:
                                    break;
                            }

                        }
                    }, items);
                }
            }
        });

        // Deletion matches by file path and removes only the first image with that path.
        imageAdapter.setOnDeleteImagListener((position, path) -> {
            if (ListUtils.isEmpty(imageItems))
                return;
            for (ImageItem item : imageItems) {
                if (StringUtils.allNonEmptyAndEqual(path, item.path)) {
                    imageItems.remove(item);
                    imageAdapter.setImages(imageItems);
                    // Leaving the loop right after the removal keeps the for-each loop from
                    // reading the list after it has changed.
                    break;
                }
            }
        });

    }

    /**
     * Sends the validated form together with imageUrls. It is called either directly when no
     * images are attached or after the last upload succeeds. The loading indicator shown in
     * onClick is hidden in both callbacks.
     */
    private void submitAgreement() {
        StarUserInfo userInfo = UserManager.getUserInfo();
        if (userInfo == null)
            return;
        String name = serviceNameEdit.getText().toString().trim();
        String count = countEdit.getText().toString().trim();
        String unit = unitEdit.getText().toString().trim();
        String price = priceEdit.getText().toString().trim();
        String desc = descEdit.getText().toString().trim();
        CreateAgreementReq req = new CreateAgreementReq();
        req.setUser_id(userInfo.getUser_id());
        req.setToken(userInfo.getToken());
        req.setService_name(name);
        // Price and count are parsed from the trimmed text, relying on the checks onClick has
        // already done.
        req.setPrice(Double.valueOf(price));
        req.setCount(Integer.valueOf(count));
        req.setUnit(unit);
        req.setFreight(freight);
        req.setDelivery_time(deliveryDate);
        req.setBill_type(billType);
        req.setImage(imageUrls);
        req.setRemarks(desc);
        String url = "https://www.service.example/app/app/order/createAgreement.do";

        HttpUtils.postJson(url, JsonUtils.toJson(req), new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String response) {
                hideLoading();
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                CreateAgreementResp resp = JsonUtils.fromJson(response, CreateAgreementResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                // A missing data object counts as failure even when the status is "10001", because
                // the new agreement id is read from it.
                if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus()) || resp.getData() == null) {
                    String errMsg = !StringUtils.isBlank(resp.getMessage())
                            ? resp.getMessage()
                            : "数据返回错误";
                    ToastUtils.show(errMsg);
                    return;
                }

                // The attachment carries the new agreement id and the entered values as strings to
                // whatever EventBus subscriber sends it on.
                AssociationAttachment attachment = new AssociationAttachment();
                attachment.setAssociationId(resp.getData().getAgreement_id());
                attachment.setDeliveryDate(deliveryDate);
                attachment.setServiceCount(count);
                attachment.setServiceName(name);
                attachment.setUnitPrice(price);
                EventBus.getDefault().post(attachment);
                // Clearing runs before finish, so the inputs are reset even while the activity
                // closes.
                clearForm();
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //1004: 图片选择器返回的结果
        if (resultCode != 1004)
            return;

        if (data != null) {
            // The picker returns its selection as a serializable list under "extra_result_items";
            // an empty or missing list changes nothing.
            ArrayList<ImageItem> itemList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");

            if (ListUtils.isEmpty(itemList))
                return;

            // New picks are appended to the existing images, and the picker's limit keeps the
            // total at maxImageCount.
            imageItems.addAll(itemList);
            imageAdapter.setImages(imageItems);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                if (StringUtils.isBlank(serviceNameEdit.getText().toString().trim())) {
                    ToastUtils.show("请输入产品名称");
                    return;
                }

                String price = priceEdit.getText().toString().trim();
                if (StringUtils.isBlank(price)) {
                    ToastUtils.show("请输入单价");
                    return;
                }

                // The price passes when either check accepts it, so plain digits such as "12" are
                // accepted even if StringUtils.isNumeric rejects them.
                if (!StringUtils.isNumeric(price) && !TextUtils.isDigitsOnly(price)) {
                    ToastUtils.show("请输入正确的单价");
                    return;
                }

                String count = countEdit.getText().toString().trim();
                if (StringUtils.isBlank(count)) {
                    ToastUtils.show("请输入数量");
                    return;
                }
                // isDigitsOnly runs first so parseCount only sees digits. It rejects "-1" and
                // "1.5", and the second test rejects "0" and values too large for an int.
                if (!TextUtils.isDigitsOnly(count) || parseCount(count) < 1) {
                    ToastUtils.show("请输入正确的数量");
                    return;
                }

                if (StringUtils.isBlank(unitEdit.getText().toString().trim())) {
                    ToastUtils.show("请输入单位");
                    return;
                }

                // Freight, delivery date and bill type come only from their pickers, so a blank
                // value here means that picker was never used or the form was cleared.
                if (StringUtils.isBlank(freight)) {
                    ToastUtils.show("请选择交货地点和费用");
                    return;
                }

                if (StringUtils.isBlank(deliveryDate)) {
                    ToastUtils.show("请选择交货日期");
                    return;
                }

                if (StringUtils.isBlank(billType)) {
                    ToastUtils.show("请选择发票类型");
                    return;
                }

                // Resetting the index makes a repeated send start uploading again from the first
                // image.
                uploadIndex = 0;
                showLoading("正在发送...");
                // With no images the agreement is submitted directly, and imageUrls keeps whatever
                // value it already holds.
                if (ListUtils.isEmpty(imageItems)) {
                    submitAgreement();
                } else {
                    // If the first entry is null, no upload starts and the loading indicator stays
                    // on screen.
                    if (imageItems.get(0) != null)
                        uploadImage(imageItems.get(0).path);
                }

                break;
            case R.id.tv_date:
                // The chosen date is formatted with DateUtils.DATE_PATTERN and stored both for
                // submission and for display.
                TimePickerView timePicker = new TimePickerBuilder(activity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        deliveryDate = DateUtils.format(date, DateUtils.DATE_PATTERN);
                        dateText.setText(deliveryDate);
                    }
                }).build();
                timePicker.show();
                break;
            case R.id.tv_bill:
                loadBillTypes();
                break;
            case R.id.tv_address:
                // A popup built for bill types is reused here to offer the three freight options;
                // the chosen text itself is stored as freight.
                BillTypePopup billTypePopup = new BillTypePopup(activity);
                if (billTypePopup.isShowing()) {
                    return;
                }
                List<String> items = Arrays.asList("供方负责运费至需方指定地点", "需方负责运费", "需方自提及");
                billTypePopup.setItems(items);
                billTypePopup.setOnItemSelectListener(position -> {
                    freight = items.get(position);
                    addressText.setText(freight);
                });
                billTypePopup.showPopup();
                break;
            default:
                break;
        }
    }

    //依次上传图片, 全部上传完成后提交协单
    private void uploadImage(String url) {
        // Uploads one image and, on success, either starts the next upload or submits the
        // agreement. Any failure hides the loading indicator and ends the chain without
        // submitting.
        File file = new File(url);
        UploadImgReq req = new UploadImgReq();

        // With no logged-in user it returns before sending, so the chain stops and the loading
        // indicator is not hidden.
        if (UserManager.getUserInfo() == null)
            return;

        // Only the content type "head" goes in the JSON part of the upload. The file is sent as
        // the form field "file".
        req.setContent_type("head");
        String url2 = "https://www.service.example/app/app/upload/save.do";

        HttpUtils.uploadFile(url2, file, "file", "image", JsonUtils.toJson(req), new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String response) {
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

                // The upload status is converted to a string before it is compared with "10001",
                // so it matches whether the status is a number or a string.
                if (!StringUtils.allNonEmptyAndEqual("10001", String.valueOf(resp.getStatus()))) {
                    hideLoading();
                    String errMsg = !StringUtils.isBlank(resp.getMessage())
                            ? resp.getMessage()
                            : "数据返回错误";
                    ToastUtils.show(errMsg);
                    return;
                }
                // The first upload replaces imageUrls and later ones append. For example, three
                // uploads returning a, b and c give "a,b,c".
                if (uploadIndex == 0) {
                    imageUrls = resp.getData().getFull_path();
                } else {
                    imageUrls += ("," + resp.getData().getFull_path());
                }
                uploadIndex++;
                // After the last image the index equals the list size and the agreement is
                // submitted; otherwise the next image's path is uploaded.
                if (uploadIndex == imageItems.size()) {
                    submitAgreement();
                } else { //上传图片成功
                    uploadImage(imageItems.get(uploadIndex).path);
                }
            }
        });
    }

    /**
     * Any text Integer.parseInt cannot read gives 0, which the count check treats as invalid.
     */
    private int parseCount(String count) {
        try {
            return Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    //选择菜单
    private SelectDialog showSelectDialog(SelectDialog.OnItemSelectListener listener, List<String> items) {
        SelectDialog dialog = new SelectDialog(activity, R.style.transparentFrameWindowStyle, listener, items);
        // The dialog is shown only while the activity is not finishing, but it is returned either
        // way.
        if (!activity.isFinishing())
            dialog.show();
        return dialog;
    }
}
