/*
 * Builds a form for publishing an ask order. The user enters a product or service, a quantity and
 * remarks, picks up to five images, and chooses a delivery date, a cutoff date, an invoice type
 * loaded from the server, a payment type and a supplier distance; the device's coarse location is
 * posted along with them. Views are found in bindViews and wired in initData, which also requests
 * the location permission and starts locating. Pressing confirm validates each field and then
 * starts a one-second timer. The timer uploads the picked images one at a time through
 * uploadImage, which builds a comma-joined URL string and ends by calling submitAskInfo; resetForm
 * clears the form after a successful post.
 */
package app.ask.order;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import agent.util.ActivityUtils;
import agent.util.DateUtils;
import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import app.adapter.PickedImageAdapter;
import app.ask.adapter.BillTypePopup;
import app.ask.adapter.DistanceAdapter;
import app.pay.popup.BillTypeDialog;
import app.support.LocationHelper;
import app.support.UserManager;

import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.amap.api.location.AMapLocation;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.insthub.cat.android.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.star.client.address.net.GetAddressListReq;
import com.star.client.ask.net.CreateAskInfoReq;
import com.star.client.ask.net.CreateAskInfoResp;
import com.star.client.common.ui.base.BaseFragment;
import com.star.client.home.manager.AutoLineFeedLayoutManager;
import com.star.client.login.net.StarUserInfo;
import com.star.client.mine.net.UploadImgReq;
import com.star.client.mine.net.UploadImgResp;
import com.star.client.order.net.GetBillTypeResp;
import com.star.client.utils.SelectDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Acts as its own click listener for the two date views, the invoice and payment views and
 * confirm, and keeps the chosen values in fields that onClick checks and submitAskInfo reads.
 */
public class CreateAskOrderFragment extends BaseFragment implements View.OnClickListener {

    private EditText serviceEditText;
    private EditText countEditText;
    private EditText descEditText;
    private RecyclerView imageRecycler;
    private TextView endDateText;
    private TextView billTypeText;
    private TextView offTimeText;
    private TextView distanceText;
    private RecyclerView distanceRecycler;
    private TextView sureText;
    private TextView payTypeText;

    private DistanceAdapter distanceAdapter = null;
    private PickedImageAdapter imageAdapter = null;
    /**
     * Only handed to the adapter constructor; every later change to the shown images goes through
     * setImages with selectedImages.
     */
    private List<ImageItem> imageList = new ArrayList<>();
    /**
     * Upper bound on picked images; the picker's select limit is this minus what the adapter
     * already holds.
     */
    private int maxImageCount = 5;
    /**
     * Picker results in pick order; the upload chain walks this list by uploadIndex and the delete
     * listener removes from it.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();

    private Activity activity;
    /**
     * Time in ms of the last confirm press, accepted or rejected, used to refuse presses less than
     * 1000 ms apart.
     */
    private long lastClickTime;

    /**
     * Number of images uploaded so far in the current submit; set back to 0 on each accepted
     * confirm press.
     */
    private int uploadIndex = 0;
    /**
     * Comma-joined full paths returned by the upload endpoint, sent as the request's image field;
     * stays empty when no images were picked.
     */
    private String imageUrls = "";
    /**
     * Values chosen through dialogs or the distance list; each is null until chosen and set to an
     * empty string by resetForm, and onClick refuses to submit while any of them is blank.
     */
    private String deliveryTime;
    private String offTime;
    private String billType;
    public String range;
    private String payType;

    // 定位信息
    private double latitude;
    /**
     * Filled by locationCallback; until a fix arrives latitude and longitude hold 0.0, and
     * submitAskInfo sends whatever they hold.
     */
    private double longitude;
    private String city; // 城市
    private String cityCode;
    private String province; // 省份

    private LocationHelper locationHelper;
    private RxPermissions permissionRequester;

    /**
     * Inflates with the activity captured in onAttach, so attach must already have happened.
     */
    @Override
    protected View createContentView() {
        return ToastUtils.inflate(activity, R.layout.activity_create_ask_order);
    }

    /**
     * Only the two date pickers, invoice, payment and confirm use this fragment's onClick; a
     * distance choice arrives through the adapter callback instead.
     */
    @Override
    protected void bindViews(View view) {
        serviceEditText = view.findViewById(R.id.et_service);
        countEditText = view.findViewById(R.id.et_count);
        descEditText = view.findViewById(R.id.et_desc);
        imageRecycler = view.findViewById(R.id.rv_img);
        endDateText = view.findViewById(R.id.tv_end_date);
        billTypeText = view.findViewById(R.id.tv_bill);
        payTypeText = view.findViewById(R.id.tv_pay_type);
        offTimeText = view.findViewById(R.id.tv_off_time);
        distanceText = view.findViewById(R.id.tv_distance);
        distanceRecycler = view.findViewById(R.id.rv_distance);
        sureText = view.findViewById(R.id.tv_sure);

        endDateText.setOnClickListener(this);
        billTypeText.setOnClickListener(this);
        payTypeText.setOnClickListener(this);
        offTimeText.setOnClickListener(this);
        sureText.setOnClickListener(this);
    }

    /**
     * Each setup step uses views found in bindViews, so this must run after it; initHeader does
     * nothing.
     */
    @Override
    protected void initData(Bundle bundle) {
        initImageView();
        initDistanceView();
        initHeader();
        initLocation();
    }

    /**
     * Creates the helper and the permission requester before asking, because
     * requestLocationPermission uses both and is called again from onActivityResult.
     */
    private void initLocation() {
        ActivityUtils.init(activity);

        // 获取定位信息
        locationHelper = new LocationHelper(activity);
        permissionRequester = new RxPermissions(this);
        requestLocationPermission();
    }

    /**
     * Keeps an existing adapter if there is one, lays the options out in wrapping lines and routes
     * a selection into both range and distanceText. The last option is the nationwide label, not a
     * km value.
     */
    private void initDistanceView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (distanceAdapter == null) {
            distanceAdapter = new DistanceAdapter(activity, inflater);
        }
        AutoLineFeedLayoutManager layoutManager = new AutoLineFeedLayoutManager();
        distanceRecycler.setLayoutManager(layoutManager);
        distanceRecycler.setItemAnimator(new DefaultItemAnimator());

        distanceAdapter.setOnCurrentListener(new DistanceAdapter.OnCurrentListener() {
            @Override
            public void onCurrentSelected(String distanceStr) {
                range = distanceStr;
                distanceText.setText(distanceStr);
            }
        });
        distanceRecycler.setAdapter(distanceAdapter);

        List<String> distances = Arrays.asList("1km", "3km", "5km", "10km", "20km", "30km", "50km", "100km", "200km", "全国");
        distanceAdapter.setDistances(distances);
    }

    /**
     * Stores the fields of each fix; a failure only shows a toast and leaves earlier coordinates
     * as they were.
     */
    private LocationHelper.LocationCallback locationCallback = new LocationHelper.LocationCallback() {
        @Override
        public void onLocationReceived(AMapLocation location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            city = location.getCity();
            cityCode = location.getCityCode();
            province = location.getProvince();
        }

        @Override
        public void onLocationFailed() {
            ToastUtils.show("定位失败, 请重试");
        }
    };

    /**
     * On grant, starts locating with locationCallback; otherwise warns that some features may not
     * work. The subscription result is not kept, hence the lint suppression.
     */
    @SuppressLint("CheckResult")
    private void requestLocationPermission() {
        permissionRequester.request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(granted -> {
            if (granted) {
                locationHelper.startLocating(locationCallback);
                Log.d(TAG, "android.permission.ACCESS_COARSE_LOCATION is granted.");
            } else {
                ToastUtils.show("App未能获取相关权限，部分功能可能不能正常使用.");
            }
        });
    }

    /**
     * Sets up a five-column grid of picked images. The adapter reports position -1 for the add
     * tile, which opens a camera-or-album chooser.
     */
    private void initImageView() {
        if (imageAdapter == null) {
            imageAdapter = new PickedImageAdapter(0, hostActivity, imageList, maxImageCount);
        }
        imageRecycler.setLayoutManager(new GridLayoutManager(hostActivity, 5));
        imageRecycler.setHasFixedSize(true);
        imageRecycler.setAdapter(imageAdapter);

        imageAdapter.setOnItemClickListener(new PickedImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only position -1 opens the chooser; clicks on images already shown do nothing
                // here.
                if (position == -1) {
                    List<String> images = new ArrayList<>();
                    images.add("拍照");
                    images.add("相册");
                    showSelectDialog(new SelectDialog.OnItemSelectListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                            Intent intent;
                            switch (index) {
                                case 0:// 拍照
                                    // Limits the picker to the remaining slots: with 5 allowed and
                                    // 2 already shown, it allows 3. The TAKE extra is the only
                                    // thing that differs from the album branch.
                                    ImagePicker.getInstance().setSelectLimit(maxImageCount - imageAdapter.getSelectedImages().size());
                                    intent = new Intent(hostActivity, ImageGridActivity.class);
                                    intent.putExtra("TAKE", true);
                                    // Request code 10 is not checked on return; onActivityResult
                                    // keys on result code 1004 instead.
                                    hostActivity.startActivityForResult(intent, 10);
                                    break;
                                case 1:// 相册
                                    ImagePicker.getInstance().setSelectLimit(maxImageCount - imageAdapter.getSelectedImages().size());
                                    intent = new Intent(hostActivity, ImageGridActivity.class);
                                    hostActivity.startActivityForResult(intent, 10);
                                    break;
                            }
                        }
                    }, images);
                }
            }
        });

        imageAdapter.setOnDeleteImagListener(new PickedImageAdapter.OnDeleteImageListener() {
            @Override
            public void onDeleteImage(int position, String imagePath) {
                // Nothing can be removed when no picked images are tracked.
                if (ListUtils.isEmpty(selectedImages)) {
                    return;
                }

                for (ImageItem item : selectedImages) {
                    if (StringUtils.allNonEmptyAndEqual(imagePath, item.path)) {
                        // Breaks right after removing the first item whose path matches, so the
                        // for-each never steps past a modified list, which would throw
                        // ConcurrentModificationException.
                        selectedImages.remove(item);
                        imageAdapter.setImages(selectedImages);
                        break;
                    }
                }
            }
        });
    }

    private void initHeader() {

    }

    /**
     * Shows the dialog only if the host activity is not finishing, and returns it either way.
     */
    private SelectDialog showSelectDialog(SelectDialog.OnItemSelectListener listener, List<String> items) {
        SelectDialog dialog = new SelectDialog(hostActivity, R.style.transparentFrameWindowStyle, listener, items);
        if (!hostActivity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Has two paths. A return for the ActivityUtils request code asks for the location permission
     * again. Otherwise, result code 1004 with data is read as a picker result: an ArrayList of
     * ImageItem under extra_result_items.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ActivityUtils.REQUEST_CODE) {
            requestLocationPermission();
            return;
        }

        if (resultCode == 1004 && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");

            if (ListUtils.isEmpty(images)) {
                return;
            }
            // Appends rather than replaces, so repeated picks build up within the limit set when
            // the picker opened.
            selectedImages.addAll(images);
            imageAdapter.setImages(selectedImages);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host as an Activity for inflation and adapters; the cast fails for a context
        // that is not an Activity.
        activity = (Activity) context;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // 交货日期
            case R.id.tv_end_date:
                // The formatted string is both shown and later sent, so the display and the
                // request always agree.
                new TimePickerBuilder(hostActivity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        deliveryTime = DateUtils.format(date, DateUtils.DATE_FORMAT);
                        endDateText.setText(deliveryTime);
                    }
                }).build().show();
                break;
            // 开票类型
            case R.id.tv_bill:
                // Invoice types are fetched from the server on every click, so the dialog opens
                // only after a successful response.
                loadBillTypes();
                break;
            // 支付方式
            case R.id.tv_pay_type:
                BillTypePopup popup = new BillTypePopup(hostActivity);
                if (popup.isShowing()) {
                    return;
                }
                // Only one payment option is offered; picking it stores the label itself as
                // payType.
                final List<String> payTypes = Arrays.asList("担保交易");
                popup.setItems(payTypes);
                popup.setOnItemSelectListener(new BillTypePopup.OnItemSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        payType = payTypes.get(position);
                        payTypeText.setText(payType);
                    }
                });
                popup.show();
                break;
            // 截止日期
            case R.id.tv_off_time:
                new TimePickerBuilder(hostActivity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        offTime = DateUtils.format(date, DateUtils.DATE_FORMAT);
                        offTimeText.setText(offTime);
                    }
                }).build().show();
                break;
            // 确定
            case R.id.tv_sure:
                // Each press, including a refused one, moves lastClickTime forward. For example,
                // presses at 0, 500 and 1200 ms: the first is accepted, the second is refused and
                // sets the time to 500, and the third is refused as well because 700 < 1000.
                long curTime = System.currentTimeMillis();
                if (curTime - lastClickTime < 1000) {
                    ToastUtils.show("短时间内不能多次点击");
                    lastClickTime = curTime;
                    return;
                }
                lastClickTime = curTime;

                // 内容
                String service = serviceEditText.getText().toString().trim();
                // Each failed check shows its own toast and stops the submit; the service text
                // must also pass PhoneUtil.isValidName.
                if (StringUtils.isBlank(service)) {
                    ToastUtils.show("请输入产品或服务内容");
                    return;
                }
                if (!PhoneUtil.isValidName(service)) {
                    ToastUtils.show("产品/服务不能包含标点符号等特殊字符");
                    return;
                }

                // 数量
                String countStr = countEditText.getText().toString().trim();
                // The count is only checked for being non-blank and is sent as text.
                if (StringUtils.isBlank(countStr)) {
                    ToastUtils.show("请输入数量");
                    return;
                }

                // 交货日期
                if (StringUtils.isBlank(deliveryTime)) {
                    ToastUtils.show("请选择交货日期");
                    return;
                }
                // 截止时间
                if (StringUtils.isBlank(offTime)) {
                    ToastUtils.show("请选择截止日期");
                    return;
                }
                // 发票类型
                if (StringUtils.isBlank(billType)) {
                    ToastUtils.show("请选择发票类型");
                    return;
                }
                // 支付方式
                if (StringUtils.isBlank(payType)) {
                    ToastUtils.show("请选择支付类型");
                    return;
                }
                // 供应商距离
                if (StringUtils.isBlank(range)) {
                    ToastUtils.show("请选择供应商距离");
                    return;
                }

                // Resets the upload state for this attempt so URLs from an earlier attempt are not
                // kept in front.
                uploadIndex = 0;
                imageUrls = "";
                showLoading();
                // A one-shot timer: after 1000 ms the task cancels its timer, then either submits
                // at once when there are no images or starts the upload chain with the first
                // image. The task runs on the timer's own thread, not the UI thread.
                final Timer timer = new Timer();

                // 延迟 1000 ms
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        if (ListUtils.isEmpty(selectedImages)) {
                            submitAskInfo();
                        } else {
                            if (selectedImages.get(0) != null) {
                                uploadImage(selectedImages.get(0).path);
                            }
                        }
                    }
                };

                timer.schedule(task, 1000);
                break;
        }
    }

    /**
     * Reads the text fields again and sends them with the chosen values, coordinates and imageUrls
     * as JSON. Without a logged-in user it only dismisses loading; every response path dismisses
     * loading too.
     */
    private void submitAskInfo() {
        StarUserInfo userInfo = UserManager.getUserInfo();
        if (userInfo == null) {
            dismissLoading();
            return;
        }

        String service = serviceEditText.getText().toString().trim();
        String countStr = countEditText.getText().toString().trim();
        String desc = descEditText.getText().toString().trim();

        CreateAskInfoReq reqBean = new CreateAskInfoReq();
        reqBean.setUser_id(userInfo.getUser_id());
        reqBean.setToken(userInfo.getToken());
        reqBean.setName(service);
        reqBean.setRange(range);
        reqBean.setRemarks(desc);
        reqBean.setImage(imageUrls);
        reqBean.setOff_time(offTime);
        reqBean.setCount(countStr);
        // Coordinates are sent as strings built by concatenation, for example 0.0 when no fix has
        // come in.
        reqBean.setLat("" + latitude);
        reqBean.setLng("" + longitude);
        reqBean.setBill_type(billType);
        reqBean.setDelivery_time(deliveryTime);
        reqBean.setPay_type(payType);

        HttpUtils.post("https://www.client.example/app/app/order/createAskInfo.do", JsonUtils.toJson(reqBean),
                new HttpCallbacks.StringCallback2() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        dismissLoading();
                        ToastUtils.show(e.toString());
                    }

                    @Override
                    public void onSuccess(String response) {
                        dismissLoading();

                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }
                        CreateAskInfoResp rspBean = JsonUtils.fromJson(response, CreateAskInfoResp.class);
                        if (rspBean == null) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }

                        // Only a status equal to 10001 counts as success. Otherwise the server's
                        // message is shown, or a generic error text when that message is blank.
                        if (!StringUtils.allNonEmptyAndEqual("10001", rspBean.getStatus())) {
                            ToastUtils.show(StringUtils.isBlank(rspBean.getMessage()) ? "数据返回错误" : rspBean.getMessage());
                            return;
                        }

                        ToastUtils.show("发布成功");
                        // Clearing the form after success means a second submit needs every value
                        // chosen again.
                        resetForm();
                    }
                });
    }

    /**
     * Sets every input and chosen value to an empty string, so the blank checks in onClick refuse
     * a submit until each value is entered again; distance selection is cleared with position -1.
     */
    private void resetForm() {
        serviceEditText.setText("");
        serviceEditText.requestFocus();
        countEditText.setText("");
        descEditText.setText("");
        selectedImages.clear();
        imageAdapter.setImages(selectedImages);
        payTypeText.setText("");
        distanceText.setText("");
        billTypeText.setText("");
        endDateText.setText("");
        offTimeText.setText("");
        deliveryTime = "";
        offTime = "";
        imageUrls = "";
        billType = "";
        range = "";
        payType = "";
        distanceAdapter.setSelectedPosition(-1);
    }

    @Override
    protected void releaseResources() {
    }

    // 开票类型
    private void loadBillTypes() {
        // Sends the user's token and id, carried in a GetAddressListReq. On status 10001 with a
        // non-empty list, opens a dialog whose selection stores that item's bill_type string in
        // billType and shows it.
        if (UserManager.getUserInfo() == null) {
            return;
        }

        GetAddressListReq reqBean = new GetAddressListReq();
        reqBean.setToken(UserManager.getUserInfo().getToken());
        reqBean.setUser_id(UserManager.getUserInfo().getUser_id());
        HttpUtils.post("https://www.client.example/app/app/order/getBillType.do", JsonUtils.toJson(reqBean),
                new HttpCallbacks.StringCallback2() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        ToastUtils.show(e.toString());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }
                        GetBillTypeResp rspBean = JsonUtils.fromJson(response, GetBillTypeResp.class);
                        if (rspBean == null) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }
                        if (!StringUtils.allNonEmptyAndEqual("10001", rspBean.getStatus())) {
                            ToastUtils.show(StringUtils.isBlank(rspBean.getMessage()) ? "数据返回错误" : rspBean.getMessage());
                            return;
                        }

                        GetBillTypeResp.DataBean dataBean = rspBean.getData();
                        // Missing data or an empty list ends without a toast or dialog.
                        if (dataBean == null) {
                            return;
                        }

                        final List<GetBillTypeResp.DataBean.ListBean> billTypes = dataBean.getList();
                        if (ListUtils.isEmpty(billTypes)) {
                            return;
                        }

                        BillTypeDialog dialog = new BillTypeDialog(hostActivity);
                        if (dialog.isShowing()) {
                            return;
                        }
                        dialog.setTypes(billTypes);
                        dialog.setOnItemSelectListener(new BillTypeDialog.OnItemSelectListener() {
                            @Override
                            public void onSelect(int position) {
                                billType = billTypes.get(position).getBill_type();
                                billTypeText.setText(billType);
                            }
                        });
                        dialog.show();
                    }
                });
    }

    /**
     * Uploads one file, then either chains to the next image or submits. With three images: the
     * first success sets imageUrls to a and uploadIndex to 1, the second makes it a,b and 2, the
     * third makes it a,b,c and 3. At that point 3 equals the list size, so submitAskInfo runs.
     */
    private void uploadImage(final String imgPath) {
        final File imgFile = new File(imgPath);
        UploadImgReq reqBean = new UploadImgReq();
        if (UserManager.getUserInfo() == null) {
            dismissLoading();
            return;
        }
        reqBean.setContent_type("head");

        HttpUtils.uploadFile("https://www.client.example/app/app/upload/save.do", imgFile, "file", "image",
                JsonUtils.toJson(reqBean), new HttpCallbacks.StringCallback2() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        hideLoading();
                        ToastUtils.show(e.toString());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show("数据返回错误");
                            dismissLoading();
                            return;
                        }

                        UploadImgResp rspBean = JsonUtils.fromJson(response, UploadImgResp.class);
                        if (rspBean == null || rspBean.getData() == null) {
                            ToastUtils.show("数据返回错误");
                            dismissLoading();
                            return;
                        }

                        // The status is turned into a string with String.valueOf before it is
                        // compared with 10001, whatever type getStatus returns.
                        if (!StringUtils.allNonEmptyAndEqual("10001", String.valueOf(rspBean.getStatus()))) {
                            ToastUtils.show(StringUtils.isBlank(rspBean.getMessage()) ? "数据返回错误" : rspBean.getMessage());
                            dismissLoading();
                            return;
                        }

                        // The first URL is stored on its own so the joined string never begins
                        // with a comma.
                        if (uploadIndex == 0) {
                            imageUrls = rspBean.getData().getFull_path();
                        } else {
                            imageUrls += "," + rspBean.getData().getFull_path();
                        }
                        uploadIndex++;

                        // Equal to the size means every image is uploaded, so submit; less means
                        // upload the next one. If selectedImages now holds fewer items than
                        // uploadIndex, the chain stops and only dismisses loading.
                        if (uploadIndex == selectedImages.size()) {
                            submitAskInfo();
                        } else if (uploadIndex < selectedImages.size()) {
                            uploadImage(selectedImages.get(uploadIndex).path);
                        } else {
                            dismissLoading();
                        }
                    }
                });
    }
}
