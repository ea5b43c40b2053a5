/*
 * Lets the user write or edit an SMS template whose content may hold bracketed tags such as [运单号],
 * which the tag buttons insert into a SpanEditText. A template passed in the intent under
 * "template_content" switches the screen from add mode to modify mode and pre-fills both fields.
 * Every text change recomputes a character count and a message count as if each tag were replaced
 * by its sample value. Submitting first shows a preview with the tags filled in. Only confirming
 * there sends an add or update request, and a successful reply shows a dialog that closes the
 * screen.
 */
package com.prisalin.agentapp.function.sendsms.activity;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.support.UserManager;
import agent.util.ToastUtils;
import agent.util.StringUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.view.MaterialDialog;
import com.star.client.common.ui.view.SpanEditText;
import com.prisalin.agentapp.function.sendsms.net.AddTemplateReq;
import com.prisalin.agentapp.function.sendsms.net.AddTemplateRes;
import com.prisalin.agentapp.function.sendsms.net.SearchTemplatesRes;
import com.prisalin.agentapp.function.sendsms.net.UpdateTemplateReq;
import com.prisalin.agentapp.function.sendsms.net.UpdateTemplateRes;
import com.prisalin.agentapp.function.sendsms.net.manager.SendSmsNewNetManager;

import java.io.Serializable;

/**
 * 描述：新增新建编辑短信模版
 */
public class AddMsgTemplateActivity extends BaseActivity
        implements View.OnClickListener {
    private EditText titleEditText;
    private SpanEditText contentEditText;
    private Button noButton;
    private Button codeButton;
    private Button companyButton;
    private Button pickTimeButton;
    private Button addressButton;
    private Button phoneButton;
    private Button submitButton;
    private Button cancelButton;
    private TextView contentCountView;
    private TextView msgCountView;
    private Button closeTimeButton;
    private MaterialDialog previewDialog;


    /**
     * Holds "add_template" or "modify_template", chosen once in initData; submitTemplate sends an
     * add request only for "add_template" and an update request otherwise.
     */
    private String templateMode;
    /**
     * The template being edited, read from the intent; it is null in add mode, and its id is what
     * the update request targets.
     */
    private SearchTemplatesRes.Response.DataBean.RowsBean template;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_msg_template_add);
        UserManager.checkLoginState();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);

    }

    @Override
    protected void initView() {
        super.initView();
        titleEditText = (EditText) findViewById(R.id.et_template_title);
        contentEditText = (SpanEditText) findViewById(R.id.et_template_content);
        noButton = (Button) findViewById(R.id.btn_template_no);
        codeButton = (Button) findViewById(R.id.btn_template_code);
        companyButton = (Button) findViewById(R.id.btn_template_company);
        pickTimeButton = (Button) findViewById(R.id.btn_template_pick_time);
        addressButton = (Button) findViewById(R.id.btn_template_address);
        phoneButton = (Button) findViewById(R.id.btn_template_phone);
        submitButton = (Button) findViewById(R.id.btn_template_submit);
        cancelButton = (Button) findViewById(R.id.btn_template_cancel);
        contentCountView = (TextView) findViewById(R.id.tv_content_count);
        msgCountView = (TextView) findViewById(R.id.tv_msg_count);
        closeTimeButton = (Button) findViewById(R.id.btn_close_time);

        noButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        companyButton.setOnClickListener(this);
        pickTimeButton.setOnClickListener(this);
        addressButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeTimeButton.setOnClickListener(this);
        contentEditText.addTextChangedListener(contentWatcher);
        // Backspace on key-down is passed to SpanEditText.handleDelete, and its return value
        // decides whether the key event is consumed; returning false for every other key leaves
        // normal editing untouched.
        contentEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return SpanEditText.handleDelete(contentEditText.getText());
                }
                return false;
            }
        });
        // Must run after the views are found, because it writes into the title, content and count
        // views.
        initData();
    }

    /**
     * 更新短信内容字数和条数
     */
    private void updateCounts(String content) {
        // Empty or null content shows 0 for both counts, where the formula below would give one
        // message.
        if (TextUtils.isEmpty(content)) {
            contentCountView.setText("0");
            msgCountView.setText("0");
            return;
        }
        // 每个占位符按替换后的长度计算
        int fixedLength = 0;
        // Each tag adds the difference between its sample value in showPreview and its own length:
        // [运单号] is 5 characters and its sample number is 18, so each occurrence adds 13, while
        // [快递公司] is 6 and its sample 4, so it adds -2.
        fixedLength += StringUtils.countOccurrences(content, "[运单号]") * 13;
        fixedLength += StringUtils.countOccurrences(content, "[取件时间]") * 5;
        fixedLength += StringUtils.countOccurrences(content, "[联系方式]") * 5;
        fixedLength += StringUtils.countOccurrences(content, "[取件码]") * 5;
        fixedLength += StringUtils.countOccurrences(content, "[快递公司]") * -2;
        fixedLength += StringUtils.countOccurrences(content, "[自提地址]") * 14;
        fixedLength += StringUtils.countOccurrences(content, "[打烊时间]") * -1;
        // Example: "取件码[取件码]" is 8 characters, plus 5 for the one tag, giving 13.
        int displayLength = content.length() + fixedLength;

        contentCountView.setText(String.valueOf(displayLength));
        // Counts 70 characters per message with a 5-character offset: lengths up to 64 give 1, 65
        // to 134 give 2, and 135 gives 3.
        int msgCount = (displayLength + 5) / 70 + 1;
        msgCountView.setText(String.valueOf(msgCount));
    }

    /**
     * Recounts on every edit using the whole current text, so typed characters, inserted tags and
     * deletions all update the counts.
     */
    TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateCounts(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void initData() {
        // A missing or null extra leaves template null and selects add mode; the cast throws if
        // the extra holds any other Serializable type.
        Serializable serializable = getIntent().getSerializableExtra("template_content");
        template = (SearchTemplatesRes.Response.DataBean.RowsBean) serializable;
        if (template == null) {
            templateMode = "add_template";
            setTitleAndRight(getResources().getString(R.string.title_sms_model_new));
            titleEditText.setText("");
            contentEditText.setText("");
            contentCountView.setText("0");
            msgCountView.setText("0");
        } else {
            templateMode = "modify_template";
            setTitleAndRight(getResources().getString(R.string.title_sms_model_edit));
            titleEditText.setText(template.getTemplateTitle());
            String displayContent = template.getTemplateContent();
            // The content view gets the span form produced by toSpanText, while updateCounts is
            // fed the raw string so that tag counting sees the plain bracketed text.
            contentEditText.setText(contentEditText.toSpanText(displayContent));
            updateCounts(displayContent);
        }
    }

    @Override
    public void onClick(View v) {
        // Tag buttons insert their bracketed tag into the content; submit sends nothing directly
        // and only opens the preview.
        switch (v.getId()) {
            case R.id.btn_template_no:
                contentEditText.insertTag("[运单号]");
                break;
            case R.id.btn_template_pick_time:
                contentEditText.insertTag("[取件时间]");
                break;
            case R.id.btn_template_address:
                contentEditText.insertTag("[自提地址]");
                break;
            case R.id.btn_template_phone:
                contentEditText.insertTag("[联系方式]");
                break;
            case R.id.btn_template_code:
                contentEditText.insertTag("[取件码]");
                break;
            case R.id.btn_template_company:
                contentEditText.insertTag("[快递公司]");
                break;
            case R.id.btn_close_time:
                contentEditText.insertTag("[打烊时间]");
                break;
            case R.id.btn_template_submit:
                showPreview();
                break;
            case R.id.btn_template_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    private void initSounds() {
        // Shown after a successful add or update. It cannot be dismissed by touching outside, so
        // the confirm button, which finishes this activity, is the way out.
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(getString(R.string.tip));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("您提交的短信模版我们已经收到，请耐心等待审核！");
        dialog.setPositiveButton(getString(R.string.bt_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showPreview() {
        // A new dialog is built on every submit click and replaces the previous reference, which
        // the button handlers below dismiss.
        previewDialog = new MaterialDialog(this);
        previewDialog.setTitle("预览");
        // Only the preview carries the prefix and sample values; submitTemplate rereads the
        // fields, so the server receives the tags, not these samples.
        String msgContent = "【示例速运】" + contentEditText.getText().toString().trim();
        if (msgContent.contains("[运单号]")) {
            // String.replace substitutes every occurrence, so a tag used twice shows its sample
            // twice, which matches how updateCounts counts each occurrence.
            msgContent = msgContent.replace("[运单号]", "803839172062680451");
        }
        if (msgContent.contains("[取件时间]")) {
            msgContent = msgContent.replace("[取件时间]", "09:30-17:30");
        }
        if (msgContent.contains("[自提地址]")) {
            msgContent = msgContent.replace("[自提地址]", "示例省示例市示例路8号101室");
        }
        if (msgContent.contains("[联系方式]")) {
            msgContent = msgContent.replace("[联系方式]", "13000000000");
        }
        if (msgContent.contains("[取件码]")) {
            msgContent = msgContent.replace("[取件码]", "1-1-100002");
        }
        if (msgContent.contains("[快递公司]")) {
            msgContent = msgContent.replace("[快递公司]", "示例速运");
        }
        if (msgContent.contains("[打烊时间]")) {
            msgContent = msgContent.replace("[打烊时间]", "17:30");
        }
        // The text is rendered through Html.fromHtml, so HTML markup typed into the content is
        // interpreted rather than shown literally.
        previewDialog.setMessage(Html.fromHtml(StringUtils.emptyIfNull(msgContent)));
        previewDialog.setPositiveButton("提交审核", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewDialog != null) {
                    previewDialog.dismiss();
                }
                //提交审核
                submitTemplate();
            }
        });
        previewDialog.setNegativeButton("返回修改", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewDialog != null) {
                    previewDialog.dismiss();
                }
            }
        });
        previewDialog.show();
    }

    private void submitTemplate() {
        String title = titleEditText.getText().toString().trim();
        String content = contentEditText.getText().toString().trim();
        // allNonEmptyAndEqual compares the mode with "add_template"; any other mode falls through
        // to the update branch.
        if (StringUtils.allNonEmptyAndEqual(templateMode, "add_template")) {
            SendSmsNewNetManager.addTemplate(addTemplateTask, title, content);
        } else {
            // Modify mode without a template has no id to update, so nothing is sent.
            if (template == null) {
                return;
            }
            SendSmsNewNetManager.updateTemplate(updateTemplateTask, this.template.getId(), title, content);
        }
    }
    /**
     * 新建短信模版
     */
    private HttpTask addTemplateTask = new HttpTask<AddTemplateReq, AddTemplateRes>(this) {
        // A missing body and a refused result each end in a toast and keep the screen open; a
        // blank server message is replaced by a fixed fallback text.
        @Override
        public void onTrueMsg(AddTemplateReq request, AddTemplateRes response) {
            AddTemplateRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
            } else {
                if (body.isResult()) {
                    initSounds();
                } else {
                    ToastUtils.show(StringUtils.isBlank(body.getMessage()) ? "接口异常" : body.getMessage());
                }
            }
        }
    };
    /**
     * 编辑短信模版
     */
    private HttpTask updateTemplateTask = new HttpTask<UpdateTemplateReq, UpdateTemplateRes>(this) {
        // Handles replies the same way as addTemplateTask, so both paths end in the same
        // confirmation dialog on success.
        @Override
        public void onTrueMsg(UpdateTemplateReq request, UpdateTemplateRes response) {
            UpdateTemplateRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
            } else {
                if (body.isResult()) {
                    initSounds();
                } else {
                    ToastUtils.show(StringUtils.isBlank(body.getMessage()) ? "接口异常" : body.getMessage());
                }
            }
        }
    };
}
