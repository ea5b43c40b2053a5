/*
 * Collects SMS recipients as parcels, each with a phone number and pickup-code parts (letter,
 * shelf, flow number), keeps them in a ParcelManager store, shows them in a RecyclerView and sends
 * them in one batch using the server's current template. Entering an 11-character phone number
 * builds a parcel through PickcodeUtils, and refreshPhoneList then reloads the store into the
 * shared parcels list and the adapter. Changing the shelf text or picking a letter rewrites those
 * fields on every listed parcel and writes them back to the store on an io thread. onResume
 * fetches the template, reloads the list and restores the saved inputs, onPause stops voice input,
 * and onDestroy saves the inputs.
 */
package com.prisalin.agentapp.function.sendsms.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sendsms.adapter.LetterSpinnerAdapter;
import app.sendsms.adapter.MsgPhoneAdapter;
import app.dao.ParcelManager;
import app.listener.OnParcelChangeListener;
import app.ui.PickcodeUtils;
import app.model.UserInfo;
import lib.base.app.core.db.entity.Parcel2;
import app.util.SharedPrefs;
import app.support.UserManager;
import agent.util.DateUtils;
import agent.util.ListUtils;
import agent.util.MessageHandler;
import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import agent.util.ViewUtils;
import voice.VoiceCallback;
import voice.VoiceInputHelper;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.star.client.common.ui.view.FloatButton;
import com.star.client.common.ui.view.MaterialDialog;
import com.star.client.common.ui.view.SpinnerPopupWindow;
import com.prisalin.agentapp.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp.function.sendsms.net.GetCurrentTemplateReq;
import com.prisalin.agentapp.function.sendsms.net.GetCurrentTemplateRes;
import com.prisalin.agentapp.function.sendsms.net.SendSmsNewReq;
import com.prisalin.agentapp.function.sendsms.net.SendSmsNewRes;
import com.prisalin.agentapp.function.sendsms.net.manager.SendSmsNewNetManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Desc:发送短信
 */
public class SendSmsNewActivity extends BaseActivity implements View.OnClickListener, OnParcelChangeListener {
    /**
     * 用于存储手机号码的列表
     */
    private List<Parcel2> parcels = new ArrayList<>();


    /**
     * 缓存数据源
     */
    private ParcelManager phoneDataStore = null;

    /**
     * 短信模版
     */
    private RelativeLayout templateLayout;
    private TextView templateContentView;
    private TextView templateTitleView;
    private TextView letterView;
    private EditText shelfNumberEdit;
    private EditText flowNumberEdit;
    private EditText phoneEdit;
    private ImageView cameraButton;
    private GifImageView voiceImage;
    private RecyclerView phoneListView;
    private MsgPhoneAdapter phoneAdapter;
    private LayoutInflater inflater;
    private FloatButton sendButton;
    private TextView phoneCountView;
    private LinearLayout phoneLayout;
    private UserInfo sessionHolder;
    private SpinnerPopupWindow<String> letterPopup;


    /**
     * Starts empty; initData swaps in the resource letter array before initLetterPopup builds the
     * popup from it, so the popup only gets real letters if initData runs first.
     */
    private List<String> letters = new ArrayList<>();

    /**
     * 短信模版
     */
    private String templateContent;

    /**
     * Created in initView; started from the voice button and from handler message 1, and stopped
     * through PickcodeUtils.stopGifAndReset.
     */
    private VoiceInputHelper voiceInputHelper;
    private GifDrawable voiceDrawable;
    // 1: 重新开始语音录入, 2: 刷新列表
    private MessageHandler handler = new MessageHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Message 1 drops any other pending message 1 before restarting voice input with
            // voiceCallback, so repeated restarts don't pile up. Message 2 comes from
            // onBatchUpdate. The null check is needed because onDestroy sets handler to null.
            switch (message.what) {
                case 1:
                    if (handler != null) {
                        handler.cancelMessage(1);
                    }
                    voiceInputHelper.start(voiceCallback);
                    break;
                case 2:
                    refreshPhoneList();
                    break;
            }
            return false;
        }
    });


    /**
     * Fires on every keystroke, so the full current shelf text is pushed to all listed parcels
     * each time it changes, including when it is emptied.
     */
    TextWatcher shelfWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            updatePhoneItems(charSequence.toString(), "update_shelf");
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The border shows whether the phone field has any text: gray when empty, blue
            // otherwise.
            if (charSequence.length() == 0) {
                phoneLayout.setBackground(ContextCompat.getDrawable(SendSmsNewActivity.this, R.drawable.shape_border_gray));
            } else {
                phoneLayout.setBackground(ContextCompat.getDrawable(SendSmsNewActivity.this, R.drawable.shape_border_blue));
            }

            // Only an input of exactly 11 characters goes on. Shorter or longer text only updates
            // the border.
            if (11 != charSequence.length()) {
                return;
            }

            if (!PickcodeUtils.validateInput(phoneEdit, flowNumberEdit)) {
                return;
            }

            String letter = letterView.getText().toString().trim();
            // Builds the parcel from the phone, shelf and flow fields plus the trimmed letter. A
            // null result stops here, so the field keeps its text and the flow number doesn't
            // advance.
            Parcel2 phone = PickcodeUtils.createParcel(phoneDataStore, phoneEdit, shelfNumberEdit, flowNumberEdit, letter);
            if (phone == null) {
                return;
            }
            refreshPhoneList();
            // Clearing the field fires onTextChanged again with length 0, which resets the border
            // to gray and stops at the length check, so the loop can't repeat.
            phoneEdit.setText("");//清空电话号码输入
            // Advances the flow number only after a parcel was made, so the next entry gets the
            // next code.
            PickcodeUtils.fillNextCode(flowNumberEdit);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };


    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_send_sms_new);
        // Cached for initData, whose agentId scopes the saved preference.
        sessionHolder = UserManager.getUserInfo();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight(getResources().getString(R.string.title_send_sms));
        setEditAddressIcon(R.drawable.tool_deletebutton);
    }

    @Override
    protected void initView() {
        super.initView();
        templateLayout = findViewById(R.id.rl_msg_template);
        letterView = findViewById(R.id.tv_letter);
        shelfNumberEdit = findViewById(R.id.et_shelf_number);
        flowNumberEdit = findViewById(R.id.et_flow_number);
        phoneLayout = findViewById(R.id.ll_phone);
        phoneEdit = findViewById(R.id.et_phone);
        cameraButton = findViewById(R.id.iv_camera_phone);
        phoneListView = findViewById(R.id.rv_phone_list);
        voiceImage = findViewById(R.id.iv_voice_phone);
        templateTitleView = findViewById(R.id.tv_template_title);
        templateContentView = findViewById(R.id.tv_msg_template_content);
        phoneCountView = findViewById(R.id.tv_phone_count);
        sendButton = findViewById(R.id.btn_send_msg);

        templateLayout.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        voiceImage.setOnClickListener(this);
        rightView.setOnClickListener(this);
        letterView.setOnClickListener(this);
        sendButton.setMoveOnClickListener(this);
        shelfNumberEdit.addTextChangedListener(shelfWatcher);
        phoneEdit.addTextChangedListener(phoneWatcher);

        // initData must come after the findViewById calls because initSounds uses phoneListView
        // and initVoiceDrawable uses voiceImage. initLetterPopup comes last so the popup gets the
        // filled letters list.
        voiceInputHelper = new VoiceInputHelper(this, true);
        initData();
        initLetterPopup();
    }


    /**
     * 初始化字母popup
     */
    private void initLetterPopup() {
        letterPopup = new SpinnerPopupWindow<>(this, letters);
        ViewUtils.setRightDrawable(this, letterView, R.drawable.arrow_down_gray);
        letterPopup.setOnItemClickListener(new SpinnerPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String letter, int pos) {
                // An empty selection clears the letter label. Either way the choice is applied to
                // all listed parcels as a letter update.
                letterView.setText(TextUtils.isEmpty(letter) ? "" : letter);
                updatePhoneItems(letter, "update_letter");
            }
        });
        letterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts back the down arrow that onClick swaps for an up arrow when the popup
                // opens.
                ViewUtils.setRightDrawable(SendSmsNewActivity.this, letterView, R.drawable.arrow_down_gray);
            }
        });
    }

    private void initData() {
        // Saves the current time as a string under the "send_msg_sp" key for this agent.
        SharedPrefs.saveString(sessionHolder.agentId, "send_msg_sp", "" + DateUtils.now());//保存当前时间
        phoneDataStore = new ParcelManager();
        initSounds();

        //填充字母
        String[] pickupCodeLetter = getResources().getStringArray(R.array.pick_up_code_letter);
        // With an empty resource array, letters stays the empty list and the popup has no entries.
        if (pickupCodeLetter.length > 0) {
            BaseListAdapter<String> adapter = new LetterSpinnerAdapter(this);
            letters = Arrays.asList(pickupCodeLetter);
            adapter.setData(letters);
        }
        // Resets the flow number field before any saved values are restored in onResume.
        PickcodeUtils.resetCode(flowNumberEdit);
        initVoiceDrawable();
    }

    /**
     * 初始化语音
     */
    private void initVoiceDrawable() {
        try {
            // The GIF is loaded and stopped at once. Whether it is playing is later read in
            // onClick as the on/off state of voice input. On IOException, voiceDrawable stays
            // null.
            voiceDrawable = new GifDrawable(getResources(), R.drawable.voice_recognize);
            voiceImage.setImageDrawable(voiceDrawable);
            voiceDrawable.stop();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 发送短信对话框
     */
    private void showSendDialog(final List<SendSmsNewReq.Request.ItemsBean> itemsBeans) {
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage("是否使用当前模版发送？");
        dialog.setPositiveButton(getString(R.string.bt_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends templateContent as it stands, which is the value set by the latest
                // templateTask response. The result is handled in sendTask.onTrueMsg.
                SendSmsNewNetManager.sendMsg(sendTask, itemsBeans, templateContent);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.bt_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 清空列表提示框
     */
    private void showClearDialog() {
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage("是否删除全部未发送信息？");
        dialog.setPositiveButton(getString(R.string.bt_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes from the store first. If that fails, the in-memory list and the count
                // stay as they were and the dialog stays open.
                if (!phoneDataStore.deleteAll()) {
                    ToastUtils.show("删除失败");
                    return;
                }
                parcels.clear();
                phoneAdapter.setPhones(parcels);
                PickcodeUtils.updateCountButton(phoneCountView, parcels, sendButton);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.bt_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 刷新item
     */
    private void refreshPhoneList() {
        // The store is the source of truth. The same parcels object is cleared and refilled rather
        // than replaced, so code holding that list sees the new contents.
        List<Parcel2> list = phoneDataStore.getAll();
        if (!ListUtils.isEmpty(parcels)) {
            parcels.clear();
        }
        parcels.addAll(list);
        phoneAdapter.setPhones(parcels);

        //更新底部view
        PickcodeUtils.updateCountButton(phoneCountView, parcels, sendButton);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.right://清空
                // The clear button does nothing on an empty list, so the dialog only appears when
                // there is something to delete.
                if (ListUtils.isEmpty(parcels)) {
                    return;
                }
                showClearDialog();
                break;
            case R.id.iv_voice_phone:
                // A playing GIF means voice input is on. Turning it off passes message id 1 so a
                // pending restart is cancelled with it.
                if (voiceDrawable.isPlaying()) {
                    ToastUtils.show("语音录入已关闭");
                    PickcodeUtils.stopGifAndReset(handler, 1, voiceInputHelper, voiceDrawable, voiceImage, this);
                } else {
                    ToastUtils.show("语音录入已开启");
                    voiceImage.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_border_blue));
                    voiceInputHelper.start(voiceCallback);
                    if (voiceDrawable != null) {
                        voiceDrawable.start();
                    }
                }
                break;
            case R.id.iv_camera_phone:
                // The camera button only has a 1500 ms click debounce here and starts nothing
                // else.
                if (PhoneUtil.isFastClick(1500)) {
                    return;
                }
                break;
            case R.id.rl_msg_template://模版列表
                Intent intent = new Intent(this, MsgTemplateListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_send_msg://发送
                if (ListUtils.isEmpty(parcels)) {
                    return;
                }
                List<SendSmsNewReq.Request.ItemsBean> itemsBeans = new ArrayList<>();
                int size = parcels.size();
                // Walks the parcels from last to first and builds the request items in that order.
                // index = size - i - 1 is the on-screen position of the failing entry: with 3
                // parcels, i = 2 gives index 0 and i = 0 gives index 2.
                for (int i = size - 1; i >= 0; i--) {
                    Parcel2 parcel = parcels.get(i);
                    String phoneNum = parcel.getPhone();
                    String pickCode = parcel.getCode();
                    int index = size - i - 1;
                    if (index < 0 || index >= size) {
                        return;
                    }
                    // The first invalid phone number stops the whole batch, scrolls to that row
                    // and sends nothing.
                    if (!PhoneUtil.isValidPhone(phoneNum, false)) {
                        phoneListView.scrollToPosition(index);
                        ToastUtils.show("发送失败，手机号格式不正确");
                        return;
                    }

                    // 取件码为空或为4位
                    if (!StringUtils.isBlank(pickCode) && pickCode.length() != 4) {
                        phoneListView.scrollToPosition(index);
                        ToastUtils.show("发送失败，手机号格式不正确");
                        return;
                    }

                    String letter = parcel.getLetter();
                    String shelf = parcel.getShelf();

                    SendSmsNewReq.Request.ItemsBean bean = new SendSmsNewReq.Request.ItemsBean();
                    bean.setRecePhone(phoneNum);
                    // The sent code joins letter, shelf and pick code directly, e.g. "A" + "3" +
                    // "0012" gives "A30012".
                    bean.setPickCode(letter + shelf + pickCode);
                    itemsBeans.add(bean);
                }

                showSendDialog(itemsBeans);
                break;
            case R.id.tv_letter://选择字母
                // The popup matches the letter view's width and opens below it. The up arrow stays
                // until onDismiss restores the down arrow.
                letterPopup.setWidth(letterView.getWidth());
                letterPopup.showAsDropDown(letterView);
                ViewUtils.setRightDrawable(this, letterView, R.drawable.arrow_up_gray);
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops voice input and the GIF whenever the screen leaves the foreground, and cancels any
        // pending restart message 1.
        PickcodeUtils.stopGifAndReset(handler, 1, voiceInputHelper, voiceDrawable, voiceImage, this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListUtils.clearList(parcels);
        // Saves letter, shelf and flow number so onResume's restoreSendInfo can refill them.
        PickcodeUtils.saveSendInfo(letterView, shelfNumberEdit, flowNumberEdit);
        if (handler != null) {
            handler.cancelMessage(1);
            handler = null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The template is fetched again on every resume, so a template chosen in
        // MsgTemplateListActivity shows on return.
        SendSmsNewNetManager.getCurrentTemplate(templateTask);
        if (letterPopup != null) {
            letterPopup.dismiss();
        }
        // Reloads the list from the store, so changes made elsewhere appear on resume.
        refreshPhoneList();
        PickcodeUtils.restoreSendInfo(letterView, shelfNumberEdit, flowNumberEdit);
    }

    /**
     * 获取当前模版
     */
    private HttpTask templateTask = new HttpTask<GetCurrentTemplateReq, GetCurrentTemplateRes>(this) {
        @Override
        public void onTrueMsg(GetCurrentTemplateReq request, GetCurrentTemplateRes response) {
            GetCurrentTemplateRes.Response body = response.getBody();
            // A missing body, a false result or missing data each end with a toast and leave the
            // previous template and templateContent unchanged.
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            GetCurrentTemplateRes.Response.DataBean data = body.getData();
            if (!body.isResult() || data == null) {
                ToastUtils.show(StringUtils.isBlank(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }

            String templateTitle = data.getTemplateTitle();
            // Stored for showSendDialog, which sends it with the batch.
            templateContent = data.getTemplateContent();
            setTemplateText(templateTitle, templateContent);
        }
    };


    VoiceCallback voiceCallback = new VoiceCallback() {};

    /**
     * 发送短信
     */
    private HttpTask sendTask = new HttpTask<SendSmsNewReq, SendSmsNewRes>(SendSmsNewActivity.this) {
        @Override
        public void onTrueMsg(SendSmsNewReq request, SendSmsNewRes response) {
            SendSmsNewRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            // Code -5 is checked before the result flag, so it opens the recharge dialog instead
            // of the generic error toast.
            if (body.getCode() == -5) {
                ToPieceNetNewManager.showMsgRechargeDialog(body.getCode(), SendSmsNewActivity.this);
                return;
            }
            if (!body.isResult()) {
                ToastUtils.show(StringUtils.isBlank(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }

            ToastUtils.show("发送短信成功");
            // On success the store, the in-memory list, the adapter and the count button are all
            // emptied, so the next batch starts clean.
            phoneDataStore.deleteAll();
            parcels.clear();
            phoneAdapter.setPhones(parcels);
            //更新底部view
            PickcodeUtils.updateCountButton(phoneCountView, parcels, sendButton);
        }
    };


    /**
     * 初始化手机号列表
     */
    private void initSounds() {
        inflater = LayoutInflater.from(this);
        // The adapter is created only once. This activity is set as its change listener, which
        // routes onRemove, onParcelUpdate and onBatchUpdate here.
        if (phoneAdapter == null) {
            phoneAdapter = new MsgPhoneAdapter(this, inflater, "send_msg");
        }
        phoneAdapter.setPhoneModifyListener(this);
        phoneListView.setLayoutManager(new LinearLayoutManager(this));
        phoneListView.setItemAnimator(new DefaultItemAnimator());
        phoneListView.setAdapter(phoneAdapter);

    }

    @Override
    public void onRemove(int index) {
        //显示批量处理弹框
        PickcodeUtils.showBatchModify(index, phoneDataStore, parcels, inflater, this, phoneAdapter);
    }


    /**
     * 更新手机号列表，更新部分字段
     *
     * @param obj  新的字母或货架号
     * @param type 更新类型
     */
    private void updatePhoneItems(final String obj, final String type) {
        // With no parcels there is nothing to rewrite, so neither the list nor the store is
        // touched.
        if (ListUtils.isEmpty(parcels)) {
            return;
        }

        //修改内存中的对象
        int size = parcels.size();
        Parcel2 parcel;
        for (int i = 0; i < size; i++) {
            parcel = parcels.get(i);
            // Any type other than "update_letter" updates the shelf field. A parcel whose field
            // already matches obj is skipped, but every parcel still goes into the store write
            // below.
            if (!StringUtils.allNonEmptyAndEqual("update_letter", type)) {
                if (StringUtils.allNonEmptyAndEqual(parcel.getShelf(), obj)) {
                    continue;
                }
                parcel.setShelf(obj);
            } else {
                if (StringUtils.allNonEmptyAndEqual(parcel.getLetter(), obj)) {
                    continue;
                }
                parcel.setLetter(obj);
            }
        }

        // The store write runs on another thread, so it works on a copy of the list. parcels can
        // then be cleared or refilled on the UI thread without upsetting it. The Parcel2 objects
        // themselves are shared.
        final List<Parcel2> snapshot = new ArrayList<>(parcels);
        //操作数据库
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> subscriber) throws Exception {
                // Runs on the io scheduler, and its result comes back on the main thread.
                boolean isSuccess = phoneDataStore.batchUpdateLetter(obj, snapshot, type);
                subscriber.onNext(isSuccess);
                subscriber.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean success) {
                        // On failure the adapter isn't refreshed, but the in-memory parcels keep
                        // their new values.
                        if (!success) {
                            return;
                        }
                        //更新adapter
                        phoneAdapter.setPhones(parcels);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 设置模版标题和内容
     *
     * @param title   模版标题
     * @param content 模版内容
     */
    private void setTemplateText(String title, String content) {
        // A null or empty title or content is shown as an empty string.
        templateTitleView.setText(TextUtils.isEmpty(title) ? "" : title);
        templateContentView.setText(TextUtils.isEmpty(content) ? "" : content);
    }

    //这里是修改单个item的回调
    @Override
    public void onParcelUpdate(Parcel2 phone) {
        // Clears duplicates through PickcodeUtils, then reloads the list from the store rather
        // than patching it in place.
        PickcodeUtils.clearDuplicate(phone, phoneDataStore, parcels);
        refreshPhoneList();

    }

    //这里是对list批量修改的回调
    @Override
    public void onBatchUpdate(String code, Parcel2 phone) {
        PickcodeUtils.relinkParcel(phoneDataStore, code, phone);
        // The list refresh runs 100 ms later through handler message 2, not right away.
        handler.sendDelayed(2, 100L);
    }
}
