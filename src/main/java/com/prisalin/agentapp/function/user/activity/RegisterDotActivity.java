/*
 * Runs a registration step where the user fills in a dot's name, code, branch assignment, main
 * contact and phone, submits them, and then moves on to RegisterOtherStoreActivity. Typing in the
 * name field or the branch field sends a search request. Each search task puts its own adapter on
 * one shared ListView inside a single PopupWindow and shows that popup above the field being typed
 * in; picking a row writes its values back into the fields. For some launch sources the screen
 * first fetches an existing dot record and prefills every field. initView wires things in a fixed
 * order: intent extras, then the step indicator, adapters and watchers, then the popup.
 */
package com.prisalin.agentapp.function.user.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import app.user.branch.AssignAdapter;
import app.user.branch.BranchAdapter;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.user.net.GetDotInfoReq;
import com.prisalin.agentapp.function.user.net.GetDotInfoRes;
import com.prisalin.agentapp.function.user.net.RegisterBranch2Req;
import com.prisalin.agentapp.function.user.net.RegisterBranch2Res;
import com.prisalin.agentapp.function.user.net.SearchBranchReq;
import com.prisalin.agentapp.function.user.net.SearchBranchRes;
import com.prisalin.agentapp.function.user.net.manager.UserNetManager;

import java.util.List;

public class RegisterDotActivity extends BaseActivity implements View.OnClickListener {
    private EditText etDotName, etDotCode, etDotBranch, etMainPerson, etContactPhone;
    private Button nextStep;
    private ImageView step1, step2, step3;
    private TextView tvStep1, tvStep2, tvStep3;
    /**
     * Read from the register_from extra; it is used only to decide whether the existing dot record
     * is fetched.
     */
    private String from;              // 注册方式
    /**
     * Read from the register_user_id extra. It is sent with the dot-info fetch and the
     * registration request, and passed on to the next screen.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_register_dot);

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton(getResources().getString(R.string.tab_register));
    }

    @Override
    protected void initView() {
        super.initView();

        // 点部名称
        etDotName = (EditText)findViewById(R.id.et_dot_name);
        // 点部代码
        etDotCode = (EditText)findViewById(R.id.et_dot_code);
        // 分公司名称
        etDotBranch = (EditText)findViewById(R.id.et_dot_branch);
        // 点部主联系人
        etMainPerson = (EditText)findViewById(R.id.et_main_person);
        // 主联系人电话
        etContactPhone = (EditText)findViewById(R.id.et_contact_phone);

        nextStep = (Button)findViewById(R.id.btn_next_step);

        /** 步骤布局*/
        step1 = (ImageView)findViewById(R.id.iv_step1);
        // 第二布局部分
        step2 = (ImageView)findViewById(R.id.iv_step2);
        // 第三布局部分
        step3 = (ImageView)findViewById(R.id.iv_step3);

        tvStep1 = (TextView)findViewById(R.id.tv_step1);
        tvStep2 = (TextView)findViewById(R.id.tv_step2);
        tvStep3 = (TextView)findViewById(R.id.tv_step3);

        nextStep.setOnClickListener(this);

        // The extras load before initData attaches the text watchers, so the prefill request goes
        // out before any typing can trigger a search. initPopupWindow runs last, so mPopupWindow
        // is still null while the watchers are being attached.
        loadIntentExtras();
        initData();
        initPopupWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_step:
                // Submission happens only when every check in validateInput passes; each failed
                // check shows its own toast.
                if (!validateInput()) {
                    return;
                }
                submitRegistration();
                break;

            default:
                break;
        }
    }

    /**
     * Highlights the middle step of the three-step indicator: step 2 uses its _h image and white
     * text, while steps 1 and 3 use _n images and gray text. It then builds both adapters and
     * their selection callbacks, and attaches the watchers last so that this setup triggers no
     * search.
     */
    private void initData() {
        step1.setImageResource(R.drawable.register_step1_n);
        step2.setImageResource(R.drawable.register_step2_h);
        step3.setImageResource(R.drawable.register_step3_n);

        tvStep1.setText(getResources().getString(R.string.text_account_info));
        tvStep1.setTextColor(ContextCompat.getColor(this, R.color.text_gray_b));

        tvStep2.setText(getResources().getString(R.string.text_dot_info));
        tvStep2.setTextColor(ContextCompat.getColor(this, R.color.text_white));

        tvStep3.setText(getResources().getString(R.string.text_store_info));
        tvStep3.setTextColor(ContextCompat.getColor(this, R.color.text_gray_b));

        mBranchAdapter = new BranchAdapter(this);
        mAssignAdapter = new AssignAdapter(this);
        mBranchAdapter.setListener(new BranchAdapter.OnBranchSelectedListener() {
            @Override
            public void onSelected(SearchBranchRes.Response.DataBean data) {
                // nameWatcher is detached while the chosen row is written back. If it stayed
                // attached, setting the name would clear etDotCode and etDotBranch and start a new
                // search, wiping out the code set on the next line.
                etDotName.removeTextChangedListener(nameWatcher);
                // Blank values from the row become empty strings so that no null reaches setText.
                etDotName.setText(StringUtils.isBlank(data.getBranchName()) ? "" : data.getBranchName());
                etDotCode.setText(StringUtils.isBlank(data.getBranchId()) ? "" : data.getBranchId());
                etDotName.setSelection(etDotName.getText().length());
                etDotName.addTextChangedListener(nameWatcher);
                mPopupWindow.dismiss();
            }
        });

        mAssignAdapter.setListener(new AssignAdapter.OnAssignSelectedListener() {
            @Override
            public void onSelected(SearchBranchRes.Response.DataBean data) {
                // assignNameWatcher is detached while the chosen assign ID is written, so the
                // selection does not start another branch search and reopen the popup.
                etDotBranch.removeTextChangedListener(assignNameWatcher);
                etDotBranch.setText(StringUtils.isBlank(data.getAssignId()) ? "" : data.getAssignId());
                etDotBranch.setSelection(etDotBranch.getText().length());
                etDotBranch.addTextChangedListener(assignNameWatcher);
                mPopupWindow.dismiss();
            }
        });

        // The trimmed length is never longer than the text, so this cursor index is always in
        // range.
        int length = etDotName.getText().toString().trim().length();
        etDotName.setSelection(length);

        // The watchers are attached only now, after both adapters and their listeners exist.
        etDotName.addTextChangedListener(nameWatcher);
        etDotBranch.addTextChangedListener(assignNameWatcher);
    }

    /**
     *
     * @desc 验证输入框
     */
    private boolean validateInput() {
        // 验证网点名称
        if (etDotName != null) {
            // Checks run in field order and stop at the first failure. The name must be non-blank
            // and at least 4 characters after trimming: "abc" fails and "abcd" passes. The code
            // and main contact must be non-blank. The phone must be non-blank and accepted by
            // PhoneUtil.isPhoneNumber with false as its second argument. etDotBranch is not
            // checked.
            String dotName = etDotName.getText().toString().trim();
            if (StringUtils.isBlank(dotName)) {
                ToastUtils.show(getResources().getString(R.string.hint_dot_name));
                return false;
            } else {
                int length = dotName.length();
                if (length < 4) {
                    ToastUtils.show(getResources().getString(R.string.hint_dot_correct_name));
                    return false;
                }
            }
        }
        // 验证网点代码
        if (etDotCode != null) {
            String dotCode = etDotCode.getText().toString().trim();
            if (StringUtils.isBlank(dotCode)) {
                ToastUtils.show(getResources().getString(R.string.hint_dot_code));
                return false;
            }
        }

        // 验证点部主联系人
        if (etMainPerson != null) {
            String mainPerson = etMainPerson.getText().toString().trim();
            if (StringUtils.isBlank(mainPerson)) {
                ToastUtils.show(getResources().getString(R.string.hint_main_person));
                return false;
            }
        }

        // 验证主联系人电话
        if (etContactPhone != null) {
            String phoneNo = etContactPhone.getText().toString().trim();
            if (StringUtils.isBlank(phoneNo)) {
                ToastUtils.show(getResources().getString(R.string.hint_contact_phone));
                return false;
            } else {
                boolean result = PhoneUtil.isPhoneNumber(etContactPhone.getText().toString().trim(), false);
                if (!result) {
                    ToastUtils.show(getResources().getString(R.string.hint_contact_current_phone));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     *
     * @desc 提交数据
     */
    private void submitRegistration() {

        // All values are trimmed, matching what validateInput checked; the assign field may still
        // be empty here.
        String branchId = etDotCode.getText().toString().trim();
        String branchName = etDotName.getText().toString().trim();
        String assignId = etDotBranch.getText().toString().trim();
        String branchPerson = etMainPerson.getText().toString().trim();
        String branchPhone = etContactPhone.getText().toString().trim();

        // The reply is handled in mRegisterBranch2Task, which moves to the next screen on success.
        UserNetManager.registerBranch2(mRegisterBranch2Task, userId, branchId, branchName, assignId, branchPerson, branchPhone);
    }

    /**
     *
     * @desc 获取传递过来的数据
     */
    private void loadIntentExtras() {
        // getStringExtra returns null for a missing extra, so from and userId may both be null.
        Intent intent = getIntent();
        from = intent.getStringExtra("register_from");
        userId = intent.getStringExtra("register_user_id");

        // The existing dot record is requested only when from is register_other_store or
        // register_user_type. Its reply goes through mRequestGetDotInfoTask to fillDotInfo.
        if (StringUtils.allNonEmptyAndEqual("register_other_store", from)
                || (StringUtils.allNonEmptyAndEqual("register_user_type", from))) {
            UserNetManager.getDotInfoRequest(mRequestGetDotInfoTask, userId);
        }

    }

    /**
     *
     * @desc 跳转
     */
    private void navigateToRegisterOtherStore() {
        // Passes register_dot as the source and forwards the same userId. This activity is not
        // finished, so it stays on the back stack.
        Intent intent = new Intent(this, RegisterOtherStoreActivity.class);
        intent.putExtra("register_from", "register_dot");
        intent.putExtra("register_user_id", userId);
        startActivity(intent);
    }

    // ====================粘贴展示popupWindow====================

    private PopupWindow mPopupWindow;

    /**
     * One ListView serves both searches. Each successful search response sets its own adapter on
     * it before showing the popup, so the list reflects whichever search answered last.
     */
    private ListView mListView;                // popupWindow 加载的 listview
    private BranchAdapter mBranchAdapter;
    private AssignAdapter mAssignAdapter;
    /**
     * The inflated popup content; computePopupOffset also measures it to place the popup.
     */
    private View mRootView;

    /**
     * Builds the single popup that both dropdowns reuse. It needs the input method and resizes for
     * the soft keyboard. It spans the screen width and wraps its content height. The background
     * drawable together with setOutsideTouchable lets a touch outside the popup dismiss it.
     */
    private void initPopupWindow() {
        mRootView = LayoutInflater.from(this).inflate(R.layout.pop_dot_list, null);
        mPopupWindow = new PopupWindow(this);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setContentView(mRootView);
        mListView = (ListView)mRootView.findViewById(R.id.pop_list);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
    }

    /**
     *
     * @desc 计算popupWindow
     */
    private int[] computePopupOffset(View anchor, View contentView) {
        // Returns {x, y} for showAtLocation with TOP|START gravity. measure(0, 0) passes an
        // unspecified spec, so the content reports its natural size. x puts the content's right
        // edge at the screen's right edge, and y puts its bottom edge at the anchor's top.
        // Example: a screen 1080 wide, content measuring 1080x400 and an anchor whose top is at
        // 900 give {0, 500}.
        int[] distances = new int[2];
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorHeight = anchor.getHeight();
        int clientHeight = getResources().getDisplayMetrics().heightPixels;
        int width = getResources().getDisplayMetrics().widthPixels;
        contentView.measure(0, 0);
        int measuredHeight = contentView.getMeasuredHeight();
        int right = width - contentView.getMeasuredWidth();
        // 靠右显示在输入框的上方
        distances[0] = right;
        distances[1] = location[1] - measuredHeight;
        return distances;
    }

    // ======================接口监听参数区=====================
    private TextWatcher assignNameWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // No branch search runs until a dot code is present, because the code is sent with
            // every search. nameWatcher clears etDotCode before etDotBranch, so when it clears
            // this field the change arrives here and returns early.
            if (etDotCode.getText().length() <= 0) {
                return;
            }
            String temp = s.toString();
            // Clearing this field closes any open dropdown instead of searching.
            if (temp.length() <= 0) {
                if(mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                return;
            }
            boolean isPhone = false;
            // Every edit sends a new request. A six-character all-digit entry goes in the first of
            // the two query arguments and anything else in the second: "123456" fills the first,
            // while "12345a" or "1234" fill the second.
            if (temp.length() == 6) {
                isPhone = PhoneUtil.isNumeric(temp);
                if (isPhone) {
                    UserNetManager.searchBranchByNameOrID(mSearchAssignIdRequestTask, etDotCode.getText().toString(), temp, "");
                }else{
                    UserNetManager.searchBranchByNameOrID(mSearchAssignIdRequestTask, etDotCode.getText().toString(), "", temp);
                }
            } else {
                UserNetManager.searchBranchByNameOrID(mSearchAssignIdRequestTask, etDotCode.getText().toString(), "", temp);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit to the name invalidates the chosen dot, so the code and assign fields are
            // cleared before searching. Clearing etDotBranch reaches assignNameWatcher, which
            // returns because the code is already empty.
            etDotCode.setText("");
            etDotBranch.setText("");
            String temp = s.toString();
            if (temp.length() >0) {
                boolean isPhone = false;
                // Same six-digit rule as in assignNameWatcher, but without a dot code argument.
                if (temp.length() == 6) {
                    isPhone = PhoneUtil.isNumeric(temp);
                    if (isPhone) {
                        UserNetManager.searchDotByNameOrID(mSearchBranchIDRequestTask, temp, "");
                    }else{
                        UserNetManager.searchDotByNameOrID(mSearchBranchIDRequestTask, "", temp);
                    }
                } else {
                    UserNetManager.searchDotByNameOrID(mSearchBranchIDRequestTask, "", temp);
                }
            } else {
                // An empty name closes the dropdown. The null check is needed because mPopupWindow
                // is only created in initPopupWindow, after the watchers are attached.
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    // ======================网络请求区 ================================================
    private HttpTask mSearchBranchIDRequestTask = new HttpTask<SearchBranchReq, SearchBranchRes>(this) {
        @Override
        public void onFalseMsg(SearchBranchReq paramT, SearchBranchRes paramK) {
            super.onFalseMsg(paramT, paramK);
        }

        @Override
        public void onTrueMsg(SearchBranchReq mRequest, SearchBranchRes mResponse) {
            // A null body, or an empty row list, shows a no-data toast. A true result with rows
            // binds mBranchAdapter and shows the popup above etDotName. Any other case shows the
            // server message, or a generic error text if the message is blank.
            SearchBranchRes.Response response = mResponse.getBody();
            if (response == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            List<SearchBranchRes.Response.DataBean> data = response.getData();
            // A true result with null data falls through to the else branch and shows the message.
            if(response.isResult() && data != null) {
                if (data.size() <= 0) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                // The adapter is set on the shared list before the data is loaded, so the list
                // shows this search's rows and selection callback.
                mListView.setAdapter(mBranchAdapter);
                mBranchAdapter.setData(data);
                int[] popupOffset = computePopupOffset(etDotName, mRootView);
                mPopupWindow.showAtLocation(etDotName, Gravity.TOP | Gravity.START, popupOffset[0], popupOffset[1]);
            }else{
                String msg = response.getMessage();
                ToastUtils.show(StringUtils.isBlank(msg) ? "接口异常" : msg);
            }
        }
    };
    private HttpTask mSearchAssignIdRequestTask = new HttpTask<SearchBranchReq, SearchBranchRes>(this) {
        @Override
        public void onFalseMsg(SearchBranchReq paramT, SearchBranchRes paramK) {
            super.onFalseMsg(paramT, paramK);
        }

        @Override
        public void onTrueMsg(SearchBranchReq mRequest, SearchBranchRes mResponse) {
            // Works the same way as mSearchBranchIDRequestTask, but binds mAssignAdapter and
            // anchors the popup above etDotBranch.
            SearchBranchRes.Response response = mResponse.getBody();
            if(response == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            List<SearchBranchRes.Response.DataBean> data = response.getData();
            if(response.isResult() && data != null) {
                if (data.size() <= 0) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                mListView.setAdapter(mAssignAdapter);
                mAssignAdapter.setData(data);
                int[] popupOffset = computePopupOffset(etDotBranch, mRootView);
                mPopupWindow.showAtLocation(etDotBranch, Gravity.TOP | Gravity.START, popupOffset[0], popupOffset[1]);
            }else{
                String msg = response.getMessage();
                ToastUtils.show(StringUtils.isBlank(msg) ? "接口异常" : msg);
            }
        }
    };

    private HttpTask mRequestGetDotInfoTask = new HttpTask<GetDotInfoReq, GetDotInfoRes>(this) {
        @Override
        public void onFalseMsg(GetDotInfoReq paramT, GetDotInfoRes paramK) {
            super.onFalseMsg(paramT, paramK);
        }

        @Override
        public void onTrueMsg(GetDotInfoReq mRequest, GetDotInfoRes mResponse) {
            // A true result with data prefills all five fields through fillDotInfo. Any other case
            // only shows a toast and leaves the fields unchanged.
            GetDotInfoRes.Response response = mResponse.getBody();
            if(response == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            GetDotInfoRes.Response.DataBean data = response.getData();
            if(response.isResult() && data != null) {
                fillDotInfo(data);
            }else{
                String msg = response.getMessage();
                ToastUtils.show(StringUtils.isBlank(msg) ? "接口异常" : msg);
            }
        }
    };
    private HttpTask mRegisterBranch2Task = new HttpTask<RegisterBranch2Req, RegisterBranch2Res>(this) {
        @Override
        public void onTrueMsg(RegisterBranch2Req mRequest, RegisterBranch2Res mResponse) {
            // Moving on needs both a true result and non-null data. Otherwise the server message
            // or a generic error text is shown, and the user stays on this screen.
            RegisterBranch2Res.Response response = mResponse.getBody();
            if(response == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            RegisterBranch2Res.Response.DataBean data = response.getData();
            if(response.isResult() && data != null) {
                navigateToRegisterOtherStore();
            }else{
                String msg = response.getMessage();
                ToastUtils.show(StringUtils.isBlank(msg) ? "接口异常" : msg);
            }
        }
    };
    /**
     *
     * @desc 填充网点信息
     * @param data
     */
    private void fillDotInfo(GetDotInfoRes.Response.DataBean data) {
        // Blank values become empty strings. The name is written first because nameWatcher clears
        // the code and assign fields when the name changes. Writing those two fields afterwards
        // keeps the fetched values.
        if (data == null) {
            return;
        }
        etDotName.setText(StringUtils.isBlank(data.getBranchName()) ? "" : data.getBranchName());
        etDotCode.setText(StringUtils.isBlank(data.getBranchId()) ? "" : data.getBranchId());
        etDotBranch.setText(StringUtils.isBlank(data.getAssignId()) ? "" : data.getAssignId());
        etMainPerson.setText(StringUtils.isBlank(data.getBranchPerson()) ? "" : data.getBranchPerson());
        etContactPhone.setText(StringUtils.isBlank(data.getBranchPhone()) ? "" : data.getBranchPhone());
    }

}
