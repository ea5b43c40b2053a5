/*
 * Collects a pallet recovery order: the user picks one of three pallet types, each with a fixed
 * price, then enters a count, contact, phone, address and door number, and may attach up to five
 * images. Location permission is requested at start-up, and a location fix fills the coordinates
 * and, when it has one, the address field. Tapping the call button checks the form, then uploads
 * the chosen images one at a time. The comma-joined server paths go into a JSON order request. A
 * success status resets the form to its defaults.
 */
package com.star.client.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;
import app.support.LocationHelper;
import app.support.UserManager;
import agent.util.ActivityUtils;
import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import app.adapter.PickedImageAdapter;

import com.amap.api.location.AMapLocation;
import com.insthub.cat.android.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.login.net.StarUserInfo;
import com.star.client.main.net.RecoveryReq;
import com.star.client.main.net.RecoveryResp;
import com.star.client.mine.net.UploadImgReq;
import com.star.client.mine.net.UploadImgResp;
import com.star.client.utils.SelectDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 共享托盘回收
 */
public class PalletRecoveryActivity extends BaseActivity implements View.OnClickListener {

    /**木托盘选择事件*/
    private LinearLayout woodLayout;
    private TextView woodText;
    private TextView woodPriceText;

    /**钢托盘选择事件*/
    private LinearLayout steelLayout;
    private TextView steelText;
    private TextView steelPriceText;

    /**塑料托盘选择事件*/
    private LinearLayout plasticLayout;
    private TextView plasticText;
    private TextView plasticPriceText;

    /**数量*/
    private EditText countEdit;
    /**图片*/
    private RecyclerView imageRecycler;
    /**联系人*/
    private EditText contactsEdit;
    /**电话*/
    private EditText phoneEdit;
    /**地址*/
    private EditText addressEdit;
    /**定位*/
    private TextView positionText;
    /**门牌*/
    private EditText doorEdit;
    /**呼叫*/
    private TextView sureText;

    /**
     * Index of the selected pallet type (0 wood, 1 steel, 2 plastic), used to skip taps on the
     * type already chosen; the same value is also passed as the request code when the image picker
     * is launched.
     */
    private int requestCode = 0;
    /**
     * Type name and price sent with the order; these defaults match the wood type that initData
     * marks as selected.
     */
    private String recoveryType = "木托盘";
    private String price = "15";

    private PickedImageAdapter imageAdapter = null;
    /**
     * List given to the adapter at construction; every later refresh passes selectedImages through
     * setImages instead.
     */
    private List<ImageItem> imageItems = new ArrayList<>();
    /**
     * Upper bound on attached images; the picker's limit is this minus the images already
     * selected.
     */
    private int maxImageCount = 5;
    /**
     * Images gathered across picker launches; their order is the upload order, and it is emptied
     * after a successful order.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Position in selectedImages of the image currently being uploaded in the sequential upload
     * chain.
     */
    private int uploadIndex = 0;

    /**
     * Server paths of uploaded images joined by commas, sent as the order's image field; reset
     * before each submit attempt.
     */
    private String imagePaths = "";

    private LocationHelper locationManager;
    private RxPermissions permissionHelper;

    /**
     * Filled by the location callback; latitude and longitude stay 0.0 until a fix arrives.
     */
    private String city;
    private String cityCode;
    private double latitude;
    private double longitude;
    private String province;

    /**
     * Sets the initial state: wood highlighted in text and background, steel and plastic greyed,
     * with type and price set to match.
     */
    private void initData() {
        woodText.setSelected(true);
        woodPriceText.setSelected(true);
        steelText.setSelected(false);
        steelPriceText.setSelected(false);
        plasticText.setSelected(false);
        plasticPriceText.setSelected(false);

        woodLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_orenage));
        steelLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_gray));
        plasticLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_gray));

        recoveryType = "木托盘";
        price = "15";
    }

    /**
     * Returns the whole form to its start state after a successful order. Resetting requestCode to
     * 0 keeps the wood tap guard in onClick consistent with the restored wood selection. Emptying
     * selectedImages and pushing it to the adapter clears the image grid.
     */
    private void initSounds() {
        requestCode = 0;

        woodText.setSelected(true);
        woodPriceText.setSelected(true);
        steelText.setSelected(false);
        steelPriceText.setSelected(false);
        plasticText.setSelected(false);
        plasticPriceText.setSelected(false);

        woodLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_orenage));
        steelLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_gray));
        plasticLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_gray));

        recoveryType = "木托盘";
        price = "15";

        countEdit.setText("");
        countEdit.requestFocus();

        contactsEdit.setText("");
        phoneEdit.setText("");
        addressEdit.setText("");
        doorEdit.setText("");

        selectedImages.clear();
        imageAdapter.setImages(selectedImages);
    }

    /**
     * Registers the screen with ActivityUtils and creates the location and permission helpers,
     * then asks for location permission straight away; locating only begins once that permission
     * is granted.
     */
    private void initComponents() {
        ActivityUtils.addActivity(this);
        locationManager = new LocationHelper(this);
        permissionHelper = new RxPermissions(this);
        requestLocationPermission();
    }

    private void initImageGrid() {
        // The adapter is created only once, with the requestCode current at that time (0 during
        // initView).
        if (imageAdapter == null) {
            imageAdapter = new PickedImageAdapter(requestCode , activity, imageItems, maxImageCount);
        }

        imageAdapter.setOnItemClickListener(new PickedImageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Only position -1 opens the camera/album choice; taps on any other position are
                // ignored here.
                if (position == -1) {
                    List<String> dataList = new ArrayList<String>();
                    dataList.add("拍照");
                    dataList.add("相册");
                    showSelectDialog(new SelectDialog.OnItemSelectListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case 0: // 拍照
                                    ImagePicker imagePicker = ImagePicker.getInstance();
                                    // The picker may add only the free slots; for example, with 2
                                    // images already chosen the limit is 5 - 2 = 3.
                                    imagePicker.setSelectLimit(maxImageCount - imageAdapter.getSelectedImages().size());
                                    Intent intent = new Intent(activity, ImageGridActivity.class);
                                    // The only difference from the album branch below is this TAKE
                                    // extra set to true.
                                    intent.putExtra("TAKE", true);
                                    activity.startActivityForResult(intent, requestCode);
                                    break;
                                case 1: // 相册
                                    ImagePicker imagePicker1 = ImagePicker.getInstance();
                                    imagePicker1.setSelectLimit(maxImageCount - imageAdapter.getSelectedImages().size());
                                    Intent intent1 = new Intent(activity, ImageGridActivity.class);
                                    activity.startActivityForResult(intent1, requestCode);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, dataList);
                }
            }
        });
        // Five columns, equal to maxImageCount, so a full selection fits on one row.
        imageRecycler.setLayoutManager(new GridLayoutManager(activity, 5));
        imageRecycler.setHasFixedSize(true);
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.setOnDeleteImagListener(new PickedImageAdapter.OnDeleteImageListener() {

            @Override
            public void onDeleteImage(int position, String url) {
                // Nothing to remove when no image has been picked.
                if (ListUtils.isEmpty(selectedImages)) {
                    return;
                }

                // Removes the first item whose path equals the deleted url. The break right after
                // remove is required, because going on with the for-each after changing the list
                // would throw ConcurrentModificationException.
                for (ImageItem imageItem : selectedImages) {
                    if (StringUtils.allNonEmptyAndEqual(url, imageItem.path)) {
                        selectedImages.remove(imageItem);
                        imageAdapter.setImages(selectedImages);
                        break;
                    }
                }
            }
        });
    }

    /**
     * The Disposable returned by subscribe is not kept, which is what this lint suppression
     * covers.
     */
    @SuppressLint("CheckResult")
    private void requestLocationPermission() {
        // Called at start-up, from the position button, and on return with
        // ActivityUtils.REQUEST_CODE. Only a grant starts locating; a denial just shows a toast.
        permissionHelper.request("android.permission.ACCESS_COARSE_LOCATION")
                .subscribe(granted -> {
                    if (granted) {
                        locationManager.startLocating(locationListener); // 开始定位
                        Log.d(tag, "android.permission.ACCESS_COARSE_LOCATION is granted.");
                    } else {
                        ToastUtils.show("App未能获取相关权限，部分功能可能不能正常使用.");
                    }
                });
    }

    /**
     * Stores the fix's coordinates, city, city code and province for the order request.
     */
    private LocationHelper.LocationCallback locationListener = new LocationHelper.LocationCallback() {

        @Override
        public void onLocationReceived(AMapLocation aMapLocation) {
            //获取纬度
            latitude = aMapLocation.getLatitude();

            //获取经度
            longitude = aMapLocation.getLongitude();

            //获取城市
            city = aMapLocation.getCity();

            //获取城市编码
            cityCode = aMapLocation.getCityCode();

            //获取省
            province = aMapLocation.getProvince();

            //获取地址
            String address = aMapLocation.getAddress();
            // An empty address from the fix leaves whatever is in the field; a non-empty one
            // replaces it, including text the user typed.
            if (!StringUtil.isEmpty(address)) {
                addressEdit.setText(address);
            }
        }

        @Override
        public void onLocationFailed() {
            ToastUtils.show("定位失败, 请重试");
        }
    };

    /**呼叫*/
    private void submitRecoveryOrder() {
        StarUserInfo starUserInfo = UserManager.getUserInfo();
        if (starUserInfo == null) {
            hideLoading();
            ToastUtils.show("请先登录");
            return;
        }

        RecoveryReq req = new RecoveryReq();
        req.setUser_id(starUserInfo.getUser_id());
        req.setToken(starUserInfo.getToken());
        req.setRecovery_type(recoveryType);
        req.setPrice(price);
        req.setImage(imagePaths);
        req.setAddress(addressEdit.getText().toString().trim());
        req.setName(contactsEdit.getText().toString().trim());
        req.setPhone(phoneEdit.getText().toString().trim());
        req.setCount(countEdit.getText().toString().trim());
        req.setAdddetail(doorEdit.getText().toString().trim());
        // Coordinates are sent as strings; with no fix yet this gives "0.0".
        req.setLat(latitude + "");
        req.setLng(longitude + "");

        String url = "https://www.service-host.example/app/app/order/createRecoveryOrder.do";
        String jsonData = agent.util.JsonUtils.toJson(req);
        HttpUtils.postJson(url, jsonData, new HttpCallbacks.StringCallback2() {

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

                RecoveryResp recoveryResp = JsonUtils.fromJson(response,  RecoveryResp.class);
                if (recoveryResp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                // Only status "10001" counts as success, and only success resets the form; any
                // other status shows the server message, or a generic error when that message is
                // blank.
                if (StringUtils.allNonEmptyAndEqual("10001", recoveryResp.getStatus())) {
                    ToastUtils.show("呼叫成功");
                    initSounds();
                } else {
                    ToastUtils.show(StringUtils.isBlank(recoveryResp.getMessage()) ? "数据返回错误" : recoveryResp.getMessage());
                }
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        // Inflates the screen layout; initView below looks up views from it.
        setContentView(R.layout.activity_pallet_recovery);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("共享托盘回收");
        setEditAddressIcon(R.drawable.icon_star_notify);
        // The right-hand action bar icon opens the order notification screen.
        editAddressIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(PalletRecoveryActivity.this, OrderNotificationActivity.class));
            }
        });
    }

    /**
     * Finds the views and wires the click listeners. initImageGrid runs before initData and
     * initComponents, so the adapter exists before anything can use it. Location starts last,
     * after addressEdit has been found.
     */
    @Override
    protected void initView() {
        super.initView();
        woodLayout = (LinearLayout) findViewById(R.id.ll_wood);
        woodText = (TextView) findViewById(R.id.tv_wood);
        woodPriceText = (TextView) findViewById(R.id.tv_wood_price);
        steelLayout = (LinearLayout) findViewById(R.id.ll_steel);
        steelText = (TextView) findViewById(R.id.tv_steel);
        steelPriceText = (TextView) findViewById(R.id.tv_steel_price);
        plasticLayout = (LinearLayout) findViewById(R.id.ll_plastic);
        plasticText = (TextView) findViewById(R.id.tv_plastic);
        plasticPriceText = (TextView) findViewById(R.id.tv_plastic_price);
        countEdit = (EditText) findViewById(R.id.et_count);
        imageRecycler = (RecyclerView) findViewById(R.id.rv_img);
        contactsEdit = (EditText) findViewById(R.id.et_contacts);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        addressEdit = (EditText) findViewById(R.id.et_address);
        positionText = (TextView) findViewById(R.id.tv_position);
        doorEdit = (EditText) findViewById(R.id.et_door);
        sureText = (TextView) findViewById(R.id.tv_sure);

        woodLayout.setOnClickListener(this);
        steelLayout.setOnClickListener(this);
        plasticLayout.setOnClickListener(this);
        positionText.setOnClickListener(this);
        sureText.setOnClickListener(this);

        initImageGrid();
        initData();
        initComponents();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A return with ActivityUtils.REQUEST_CODE asks for location permission again. Picker
        // results are recognised by resultCode 1004 and a non-null Intent, not by request code.
        if (requestCode == ActivityUtils.REQUEST_CODE) {
            requestLocationPermission();
        } else if (resultCode == 1004 && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (ListUtils.isEmpty(images)) {
                return;
            }

            // New picks are appended to the current selection rather than replacing it.
            selectedImages.addAll(images);
            imageAdapter.setImages(selectedImages);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_wood:
                // Tapping the type already selected returns early, so no views are redrawn and
                // nothing changes.
                if (requestCode == 0) {
                    return;
                }

                requestCode = 0;
                woodText.setSelected(true);
                woodPriceText.setSelected(true);
                steelText.setSelected(false);
                steelPriceText.setSelected(false);
                plasticText.setSelected(false);
                plasticPriceText.setSelected(false);

                woodLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_orenage));
                steelLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_gray));
                plasticLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_gray));

                recoveryType = "木托盘";
                price = "15";
                break;
            // Steel selection: highlights only the steel views and sets its type and price, 20.
            case R.id.ll_steel:
                if (requestCode == 1) {
                    return;
                }

                requestCode = 1;
                woodText.setSelected(false);
                woodPriceText.setSelected(false);
                steelText.setSelected(true);
                steelPriceText.setSelected(true);
                plasticText.setSelected(false);
                plasticPriceText.setSelected(false);

                woodLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_gray));
                steelLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_orenage));
                plasticLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_gray));

                recoveryType = "钢托盘";
                price = "20";
                break;
            // Plastic selection works like steel, with price 18.
            case R.id.ll_plastic:
                if (requestCode == 2) {
                    return;
                }

                requestCode = 2;
                woodText.setSelected(false);
                woodPriceText.setSelected(false);
                steelText.setSelected(false);
                steelPriceText.setSelected(false);
                plasticText.setSelected(true);
                plasticPriceText.setSelected(true);

                woodLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_gray));
                steelLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_gray));
                plasticLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_shape_orenage));

                recoveryType = "塑料托盘";
                price = "18";
                break;
            case R.id.tv_position:
                requestLocationPermission();
                break;
            // Fields are checked in on-screen order and only the first problem is reported. The
            // phone must be non-blank and also pass PhoneUtil.isValidPhone.
            case R.id.tv_sure:
                String countStr = countEdit.getText().toString().trim();
                String contactsStr = contactsEdit.getText().toString().trim();
                String phoneStr = phoneEdit.getText().toString().trim();
                String addressStr = addressEdit.getText().toString().trim();
                String doorStr = doorEdit.getText().toString().trim();
                if (StringUtils.isBlank(countStr)) {
                    ToastUtils.show("请输入数量");
                    return;
                }

                if (StringUtils.isBlank(contactsStr)) {
                    ToastUtils.show("请输入联系人");
                    return;
                }

                if (StringUtils.isBlank(phoneStr)) {
                    ToastUtils.show("请输入联系电话");
                    return;
                }

                if (!PhoneUtil.isValidPhone(phoneStr, false)) {
                    ToastUtils.show("请输入正确的联系电话");
                    return;
                }

                if (StringUtils.isBlank(addressStr)) {
                    ToastUtils.show("请输入地址信息");
                    return;
                }

                if (StringUtils.isBlank(doorStr)) {
                    ToastUtils.show("请输入门牌信息");
                    return;
                }

                // Resets the upload state before each attempt. With no images the order is sent at
                // once; otherwise the first image is uploaded and the upload callback continues
                // the chain.
                uploadIndex = 0;
                imagePaths = "";
                showLoading("正在呼叫...");
                if (ListUtils.isEmpty(selectedImages)) {
                    submitRecoveryOrder();
                } else {
                    if (selectedImages.get(0) != null) {
                        uploadImage(selectedImages.get(0).path);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**上传图片*/
    private void uploadImage(String path) {
        File file = new File(path);
        UploadImgReq uploadImgReq = new UploadImgReq();
        // Without a logged-in user the chain stops here and the loading dialog is closed.
        if (UserManager.getUserInfo() == null) {
            hideLoading();
            ToastUtils.show("请先登录");
            return;
        }

        uploadImgReq.setContent_type("head");

        String url = "https://www.service-host.example/app/app/upload/save.do";
        String jsonData = agent.util.JsonUtils.toJson(uploadImgReq);
        HttpUtils.uploadFile(url, file, "file", "image", jsonData, new HttpCallbacks.StringCallback2() {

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

                UploadImgResp uploadImgResp = JsonUtils.fromJson(response,  UploadImgResp.class);
                // A response with no data block is treated as an error, because the path is read
                // from that block.
                if (uploadImgResp == null || uploadImgResp.getData() == null) {
                    hideLoading();
                    ToastUtils.show("数据返回错误");
                    return;
                }

                // The status is turned into a string before comparing with "10001".
                if (StringUtils.allNonEmptyAndEqual("10001", String.valueOf(uploadImgResp.getStatus()))) {
                    if (uploadIndex == 0) {
                        imagePaths = uploadImgResp.getData().getFull_path();
                    } else {
                        imagePaths += "," + uploadImgResp.getData().getFull_path();
                    }

                    uploadIndex++;
                    if (uploadIndex == selectedImages.size()) {
                        submitRecoveryOrder();
                    } else {
                        uploadImage(selectedImages.get(uploadIndex).path);
                    }
                } else {
                    // Any failed upload ends the whole chain; no order is sent, and the next tap
                    // starts again from the first image.
                    hideLoading();
                    ToastUtils.show(StringUtils.isBlank(uploadImgResp.getMessage()) ? "数据返回错误" : uploadImgResp.getMessage());
                }
            }
        });
    }

    /**
     * The dialog is shown only while the activity is not finishing, but it is returned in either
     * case.
     */
    private SelectDialog showSelectDialog(SelectDialog.OnItemSelectListener listener, List<String> list) {
        SelectDialog dialog = new SelectDialog(activity, R.style.transparentFrameWindowStyle, listener, list);
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
