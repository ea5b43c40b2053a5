/*
 * Edits a customer entry passed in through the "info" intent extra, in one of three modes chosen
 * by its type string. "add_visit" adds a visit user, "first" converts a first-pickup entry to a
 * visit, and any other type edits the user. init reads the entry, then initActionBar and initView
 * use it to pick the title, fill the fields and lock the phone in "first" mode. Save collects and
 * validates the fields, then sends one of three requests through its own HttpTask; a successful
 * reply posts a KeyValue event on EventBus and closes the screen. A camera scan and a type-picker
 * dialog feed values back into the form.
 */
package com.prisalin.agentapp.function.userlist.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.KeyValue;
import app.support.UserManager;
import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import voice.VoiceCallback;
import voice.VoiceInputHelper;
import synotia.ui.ProblemTypeAdapter;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.in_warehouse.activity.PhoneScanActivity;
import com.prisalin.agentapp.function.userlist.bean.UserInfoBean;
import com.prisalin.agentapp.function.userlist.net.AddVisitUserReq;
import com.prisalin.agentapp.function.userlist.net.EditUserReq;
import com.prisalin.agentapp.function.userlist.net.EditUserRes;
import com.prisalin.agentapp.function.userlist.net.FirstToVisitReq;
import com.prisalin.agentapp.function.userlist.net.FirstToVisitRes;
import com.prisalin.agentapp.function.userlist.net.manager.UserListManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 修改用户信息界面
 */
public class EditUserActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEdit, nameEdit, addressEdit;
    private TextView typeText;
    private ImageView cameraView, voiceView;
    private LinearLayout voiceCameraLayout;
    private Button saveButton;

    /**
     * Set once in init from the intent; the title logic, the save handler and both reply handlers
     * call getType() on it, so the screen depends on the extra being present.
     */
    private UserInfoBean userInfo;

    private VoiceInputHelper voiceHelper;

    // 可选的类型
    private String[] typeLabels = {"需派送", "出差", "有投诉", "其他"};
    /**
     * One adapter instance is reused each time the type dialog opens; its selected position is
     * only a draft until the confirm button copies it into selectedTypeIndex.
     */
    private ProblemTypeAdapter<String> typeAdapter;
    // 选中的类型下标
    private int selectedTypeIndex = -1;

    @Override
    protected void init() {
        super.init();
        UserManager.getInstance();
        // 获取上个页面传来的用户信息
        userInfo = (UserInfoBean) getIntent().getSerializableExtra("info");
        setContentView(R.layout.activity_edit_user);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        // 设置标题名
        if (StringUtils.allNonEmptyAndEqual("shangmen", userInfo.getType())) {
            // Only "shangmen" entries get the visit_user title; every other type, "first" and
            // "add_visit" included, gets add_visit_user.
            setLeftButton(getResources().getString(R.string.visit_user));
        } else {
            setLeftButton(getResources().getString(R.string.add_visit_user));
        }
    }

    @Override
    protected void initView() {
        super.initView();
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        nameEdit = (EditText) findViewById(R.id.et_name);
        addressEdit = (EditText) findViewById(R.id.et_address);
        cameraView = (ImageView) findViewById(R.id.iv_camera);
        voiceView = (ImageView) findViewById(R.id.iv_voice);
        saveButton = (Button) findViewById(R.id.btn_save);
        typeText = (TextView) findViewById(R.id.tv_choose_type);

        voiceCameraLayout = (LinearLayout) findViewById(R.id.voice_camera_layout);

        cameraView.setOnClickListener(this);
        voiceView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        typeText.setOnClickListener(this);

        // initData writes into the views looked up above, so it has to run after those
        // findViewById calls.
        initData();
    }

    private void initData() {
        if (userInfo != null) {
            // The phone is shown masked; on save, a value containing "*" is swapped back for the
            // original phone, so an untouched field round-trips unchanged.
            phoneEdit.setText(StringUtils.maskPhoneNumber(userInfo.getPhone()));
            nameEdit.setText(userInfo.getName());
            addressEdit.setText(userInfo.getAddress());
            String label = userInfo.getLabel();
            typeText.setText(label);
            // Preselects the dialog from the saved label: "出差" gives index 1, while a label not in
            // typeLabels, or null, gives -1, meaning nothing selected.
            selectedTypeIndex = (Arrays.asList(typeLabels).indexOf(label));
        }
        // 如果是首次揽件，不能修改手机号码，也隐藏语音和拍照输入
        if (StringUtils.allNonEmptyAndEqual("first", userInfo.getType())) {
            // In "first" mode the phone cannot be edited, and INVISIBLE hides the voice and camera
            // buttons while keeping their space in the layout.
            phoneEdit.setEnabled(false);
            voiceCameraLayout.setVisibility(View.INVISIBLE);
        } else {
            phoneEdit.setEnabled(true);
            voiceCameraLayout.setVisibility(View.VISIBLE);
        }

        // Created here and released in onDestroy.
        voiceHelper = new VoiceInputHelper(activity, true);
        typeAdapter = new ProblemTypeAdapter<String>(this);
    }

    /**
     * These task fields are built during construction, before init runs; the add and edit tasks
     * both route success replies to onEditResult, while firstVisitTask repeats the same checks for
     * its own response type.
     */
    HttpTask addVisitTask = new HttpTask<AddVisitUserReq, EditUserRes>(this) {

        @Override
        public void onTrueMsg(AddVisitUserReq request, EditUserRes response) {
            onEditResult(response);
        }

    };

    HttpTask editUserTask = new HttpTask<EditUserReq, EditUserRes>(this) {

        @Override
        public void onTrueMsg(EditUserReq request, EditUserRes response) {
            onEditResult(response);
        }

    };

    HttpTask firstVisitTask = new HttpTask<FirstToVisitReq, FirstToVisitRes>(this) {

        @Override
        public void onTrueMsg(FirstToVisitReq request, FirstToVisitRes response) {
            // A null body or a false result shows a toast (the server message when it is
            // non-blank) and keeps the screen open; only a successful result posts the event and
            // finishes.
            FirstToVisitRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("");
                return;
            }
            if (!body.isResult()) {
                ToastUtils.show(StringUtils.isBlank(body.getMessage()) ? "" : body.getMessage());
                return;
            }
            KeyValue keyValue = null;
            // Within this file firstVisitTask is sent only from the "first" branch of the save
            // handler, so this check selects "user_update_first" there.
            if (StringUtils.allNonEmptyAndEqual("first", userInfo.getType())) {
                keyValue = new KeyValue("user_update_first", true);
            } else {
                keyValue = new KeyValue("user_update_visit", true);
            }
            EventBus.getDefault().post(keyValue);
            finish();
        }

    };

    @Override
    protected void onDestroy() {
        // Nulling the helper after release means a second pass through here skips the release.
        if (voiceHelper != null) {
            voiceHelper.release();
            voiceHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not examined: any non-null Intent with a matching request code is applied
        // to the form.
        handlePhoneResult(requestCode, data);
    }

    public void handlePhoneResult(int requestCode, Intent data) {
        if (data == null) {
            return;
        }

        // 1 is the request code the camera button uses to start PhoneScanActivity; an empty
        // "phone" extra leaves the field as it was.
        if (requestCode == 1) {

            String phone = data.getStringExtra("phone");

            if (!TextUtils.isEmpty(phone)) {
                phoneEdit.setText(phone);
            }

        }

    }

    private VoiceCallback voiceCallback = new VoiceCallback() {};

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Any "*" in the trimmed text, not only the untouched mask, makes the save use
                // userInfo's original phone; that phone is then validated like a typed one.
                String phone = phoneEdit.getText().toString().trim();
                // 如果手机号码已加密，直接传原来的手机号码
                if (phone.contains("*")) {
                    phone = userInfo.getPhone();
                }
                String name = nameEdit.getText().toString().trim();
                String address = addressEdit.getText().toString().trim();
                String label = typeText.getText().toString();
                // Checks run in order: phone present, phone format, name, address, label. The
                // first failure shows a toast and returns, so nothing is sent until all of them
                // pass.
                if (!validateInput(phone, name, address, label)) {
                    return;
                }
                // 如果是添加上门用户
                if (StringUtils.allNonEmptyAndEqual("add_visit", userInfo.getType())) {
                    // Adding a visit user sends the fixed type "shangmen" rather than the entry's
                    // own type, plus the entry's id and state turned into strings.
                    UserListManager.addVisitUser(addVisitTask, "shangmen", phone, name, address,
                        String.valueOf(userInfo.getId()),
                        String.valueOf(userInfo.getState()), label);
                } else if (StringUtils.allNonEmptyAndEqual("first", userInfo.getType())) {
                    // The first-pickup conversion takes a list of ids; this screen wraps the
                    // single entry's id and sends no phone, because that field is locked in this
                    // mode.
                    List<Integer> uIds = new ArrayList<>();
                    uIds.add(userInfo.getId());
                    UserListManager.firstToVisit(firstVisitTask, name, address, uIds, String.valueOf(userInfo.getState()),
                        label);
                } else { // 编辑用户信息
                    // The plain edit sends the entry's own type back unchanged, together with its
                    // id, its state and the edited fields.
                    UserListManager.editUserInfo(editUserTask, String.valueOf(userInfo.getId()), userInfo.getType(),
                        String.valueOf(userInfo.getState()), phone, name, address, label);
                }

                break;

            case R.id.iv_camera:
                Intent intent = new Intent(this, PhoneScanActivity.class);
                startActivityForResult(intent, 1);
                break;

            case R.id.iv_voice:
                // The voice button does nothing while the phone field's tag is Boolean true; a
                // null tag lets voice input start.
                if (phoneEdit.getTag() != null && (Boolean) phoneEdit.getTag()) {
                    return;
                }
                voiceHelper.start(voiceCallback);
                break;
            case R.id.tv_choose_type:
                String[] data = typeLabels;
                showTypeDialog(Arrays.asList(data));
                break;
            default:
                break;
        }
    }

    public void showTypeDialog(final List<String> list) {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_goods_type, null);
        GridView typeGridView = (GridView) view.findViewById(R.id.gv_type);
        TextView cancelTxt = (TextView) view.findViewById(R.id.tv_cancel);
        TextView ensureTxt = (TextView) view.findViewById(R.id.tv_ensure);
        typeGridView.setAdapter(typeAdapter);
        typeAdapter.setData(list);
        // Each time the dialog opens, the adapter's highlight is reset to the last confirmed
        // index, so a choice that was tapped and then cancelled does not carry over.
        typeAdapter.setSelectedPosition(selectedTypeIndex);
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ensureTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTypeIndex = typeAdapter.getSelectedPosition();
                // Confirming with nothing selected stores -1 and keeps the current label text.
                if (-1 != selectedTypeIndex) {
                    String label = list.get(selectedTypeIndex);
                    typeText.setText(label);
                }
                dialog.dismiss();
            }
        });
        typeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only moves the adapter's highlight; typeText and selectedTypeIndex change
                // only on confirm.
                typeAdapter.setSelectedPosition(position);
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Anchors the dialog to the bottom of the screen through the dialog's own window.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();
    }


    /**
     * 处理 修改 上门用户 / 首次揽件用户 返回结果
     *
     * @param response
     */
    private void onEditResult(EditUserRes response) {
        EditUserRes.Response body = response.getBody();
        if (body == null) {
            ToastUtils.show("");
            return;
        }
        if (!body.isResult()) {
            ToastUtils.show(StringUtils.isBlank(body.getMessage()) ? "" : body.getMessage());
            return;
        }
        KeyValue keyValue = null;
        // Picks the event key from the entry type: "first" posts "user_update_first" and any other
        // type posts "user_update_visit". The add and edit branches never run for "first" entries,
        // so their replies post "user_update_visit".
        if (StringUtils.allNonEmptyAndEqual("first", userInfo.getType())) {
            keyValue = new KeyValue("user_update_first", true);
        } else {
            keyValue = new KeyValue("user_update_visit", true);
        }
        EventBus.getDefault().post(keyValue);
        finish();
    }


    private boolean validateInput(String phone, String name, String address, String label) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号");
            return false;
        }
        if (!PhoneUtil.isValidPhone(phone, false)) {
            ToastUtils.show("请输入正确的手机号");
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("");
            return false;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtils.show("");
            return false;
        }
        // The label is read from typeText, so this check fails only when no label was loaded from
        // the entry and none was confirmed in the dialog.
        if (TextUtils.isEmpty(label)) {
            ToastUtils.show("");
            return false;
        }
        return true;
    }
}
