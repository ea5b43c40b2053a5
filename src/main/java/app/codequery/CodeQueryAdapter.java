/*
 * Binds each shipment record to a list row whose texts, colors and action icons depend on the
 * record's state string, and runs that row's actions: SMS notice, adding a phone, switching
 * between courier delivery and self pickup, signing off, reporting a problem and returning to the
 * company. Each action stores the row index in selectedPosition, and where needed pendingPhone,
 * pendingSendSelf or fromCodeQuery, before sending a request through one of the HttpTask fields.
 * The matching onTrueMsg callback reads those fields back, updates or removes that row, and calls
 * notifyDataSetChanged to redraw. The pending fields are shared, so only the most recent request's
 * row is tracked. Row taps open detail screens, chosen by the hosting activity and the row's
 * state.
 */
package app.codequery;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import agent.util.KeyboardUtils;
import agent.util.ListUtils;
import agent.util.LogUtils;
import agent.util.PhoneUtil;
import agent.util.ResourceUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import app.express.data.DeliveryInfoMapper;
import app.model.KeyValue;
import app.support.UserManager;
import voice.VoiceInputHelper;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.star.client.common.ui.view.MaterialDialog;
import com.prisalin.agentapp.function.delivery.activity.CodeQueryActivity;
import com.prisalin.agentapp.function.delivery.activity.DeliveryProExpActivity;
import com.prisalin.agentapp.function.delivery.activity.NotInformDetailActivity;
import com.prisalin.agentapp.function.delivery.activity.ScanSignPhotoActivity;
import com.prisalin.agentapp.function.main.activity.LogisticsQueryActivity;
import com.prisalin.agentapp.function.delivery.bean.DeliveryInfo;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.net.AddPhoneReq;
import com.prisalin.agentapp.function.delivery.net.AddPhoneRes;
import com.prisalin.agentapp.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp.function.delivery.net.SendMsgRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp.function.in_warehouse.net.WaybillChangesReq;
import com.prisalin.agentapp.function.in_warehouse.net.WaybillChangesRes;
import com.prisalin.agentapp.function.in_warehouse.net.manager.ToPieceNetManager;
import com.prisalin.agentapp.function.synotia.activity.ProblemDetailActivity;
import com.prisalin.agentapp.function.synotia.net.SaveOrBackSynoTiaReq;
import com.prisalin.agentapp.function.synotia.net.SaveOrBackSynoTiaRes;
import com.prisalin.agentapp.function.synotia.net.manager.SynoTiaManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

/**
 * List adapter over OrderDetailInfo records; data and context are not declared here and are read
 * by every callback below.
 */
public class CodeQueryAdapter extends BaseListAdapter<OrderDetailInfo> {

    /**
     * VoiceInputHelper made in the constructor and cancelled by release(); nothing else in this
     * class uses it.
     */
    private VoiceInputHelper imageLoader;
    /**
     * Index of the row the latest request is for, -1 until an action sets it; every task callback
     * reads it, so it must be set before the request is sent.
     */
    private int selectedPosition = -1;
    /**
     * Public handle to the latest sign confirmation dialog, replaced on each showSignConfirmDialog
     * call.
     */
    public MaterialDialog dialog;
    /**
     * Picks the state changeStateTask writes on success: true gives shipment_sending, false gives
     * shipment_sendself, matching the target the two change buttons pass to changeWayBillState.
     */
    private boolean pendingSendSelf = false;
    /**
     * When true, a successful sign scan also reports "ex_warehouse_success" to the host; set true
     * by the unnotice row's sure-out icon and false by the sign confirmation dialog.
     */
    private boolean fromCodeQuery;

    /**
     * Field initializers run right after super(context) and before the constructor body, so
     * context here is whatever the base constructor left in that field. On success it writes
     * pendingPhone into the row and posts a NotInformRefresh KeyValue for EventBus subscribers;
     * either way pendingPhone is cleared.
     */
    private HttpTask addPhoneTask = new HttpTask<AddPhoneReq, AddPhoneRes>(context) {
        @Override
        public void onTrueMsg(AddPhoneReq req, AddPhoneRes res) {
            if (res.getBody().isResult()) {
                ToastUtils.show("添加手机号成功");
                // selectedPosition was set by the add-phone icon click, because the text watcher
                // that sends this request is only attached after that click.
                data.get(selectedPosition).setRecePhone(pendingPhone);
                notifyDataSetChanged();
                pendingPhone = "";
                KeyValue event = new KeyValue<>("NotInformRefresh", "");
                //通知刷新
                EventBus.getDefault().post(event);
            } else {
                pendingPhone = "";
                ToastUtils.show("添加手机号失败");
            }
        }
    };
    /**
     * On success the row moves to shipment_sendself unless already there, so a first notice and a
     * resend both end in the self-pickup state; both failure paths show the response's message.
     */
    private HttpTask sendSmsTask = new HttpTask<SendMsgReq, SendMsgRes>(context) {
        @Override
        public void onFalseMsg(SendMsgReq req, SendMsgRes res) {
            super.onFalseMsg(req, res);
            ToastUtils.show(res.getMsg());
        }

        @Override
        public void onTrueMsg(SendMsgReq req, SendMsgRes res) {
            if (res.getBody().isResult()) {
                ToastUtils.show("已发送");
                if (!StringUtils.allNonEmptyAndEqual("shipment_sendself", data.get(selectedPosition).getState())) {
                    data.get(selectedPosition).setState("shipment_sendself");
                    notifyDataSetChanged();
                }
            } else {
                ToastUtils.show(res.getMsg());
            }
        }
    };
    /**
     * Writes the state chosen by pendingSendSelf into the row at selectedPosition; a false result
     * shows the body's message rather than the top-level one.
     */
    private HttpTask changeStateTask = new HttpTask<WaybillChangesReq, WaybillChangesRes>(context) {
        @Override
        public void onFalseMsg(WaybillChangesReq req, WaybillChangesRes res) {
            super.onFalseMsg(req, res);
            ToastUtils.show(res.getMsg());
        }

        @Override
        public void onTrueMsg(WaybillChangesReq req, WaybillChangesRes res) {
            if (res.getBody().isResult()) {
                ToastUtils.show("操作成功");
                data.get(selectedPosition).setState(pendingSendSelf ? stateSending : stateSendSelf);
                notifyDataSetChanged();
            } else {
                ToastUtils.show(res.getBody().getMessage());
            }
        }
    };
    /**
     * Serves both the sure-out icon and the sign confirmation dialog. A missing body only shows
     * 暂无数据; a true result or code 603 counts as done and removes the row at selectedPosition, so
     * later rows shift up by one index.
     */
    private HttpTask signScanTask = new HttpTask<SignScanReq, SignScanRes>(context) {
        @Override
        public void onFalseMsg(SignScanReq req, SignScanRes res) {
            super.onFalseMsg(req, res);
            ToastUtils.show(res.getMsg());
        }

        @Override
        public void onTrueMsg(SignScanReq req, SignScanRes res) {
            SignScanRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            // Code 603 with a false result takes the success path too, and the server message is
            // shown after the success toast.
            if (body.isResult() || (!body.isResult() && body.getCode() == 603)) {
                ToastUtils.show("操作成功");
                // The cast expects the context to be a CodeQueryActivity whenever fromCodeQuery is
                // true; the sure-out icon sets the flag without checking the host.
                if (fromCodeQuery) {
                    ((CodeQueryActivity) context).onResult("ex_warehouse_success");
                }
                if (!body.isResult() && body.getCode() == 603) {
                    ToastUtils.show(res.getBody().getMessage());
                }
                // Skipped on an empty list; otherwise selectedPosition must still be a valid index
                // for remove.
                if (!ListUtils.isEmpty(data)) {
                    data.remove(selectedPosition);
                    notifyDataSetChanged();
                }
            } else {
                ToastUtils.show(res.getBody().getMessage());
            }
        }
    };
    /**
     * Number validated by the text watcher and held until addPhoneTask's callback stores it in the
     * row.
     */
    private String pendingPhone;
    /**
     * Row whose phone field was opened by the add-phone icon; the focus listener attaches the text
     * watcher only for this row, and -1 means none.
     */
    private int focusedPosition = -1;

    /**
     * By the time this body runs, the initializers above, including expressNames, have run; the
     * body then loads the icon ids and display names. The three arrays are indexed together by a
     * company's position in expressNames.
     */
    public CodeQueryAdapter(Context context) {
        super(context);
        UserManager.init();
        imageLoader = new VoiceInputHelper(context, false);
        // Example: a company found at index 2 of expressNames shows companyIcons[2] and, on
        // problem rows, companyNames[2], so the resource arrays must list companies in the same
        // order.
        companyIcons = ResourceUtils.getResourceIds(context, R.array.company_icon);
        companyNames = context.getResources().getStringArray(com.insthub.cat.android.R.array.express_name);
    }

    /**
     * Read from context in a field initializer, which runs after super(context) and before the
     * constructor body; getCompany() values are looked up in this array.
     */
    private String[] expressNames = context.getResources().getStringArray(R.array.express);
    private int[] companyIcons;

    private String[] companyNames;

    /**
     * State strings held in OrderDetailInfo.getState(); bindView picks the row layout from them
     * and the callbacks write them back after a server change. They are static but not final, so
     * every instance of this adapter shares them.
     */
    private static String stateSending = "shipment_sending";
    private static String stateSendSelf = "shipment_sendself";
    private static String stateUnnotice = "shipment_unnotice";
    private static String stateSigned = "shipment_signed";
    private static String stateBad = "shipment_bad";
    private static String stateBack = "shipment_back";

    /**
     * Asks before returning a problem shipment; only the sure button sends the request, with the
     * row's company, ship id, bad type as text, bad code, an empty string and the back_to_company
     * action. Cancel, back or a touch outside just closes it.
     */
    private void showBackConfirmDialog(final int position) {
        final Dialog backDialog = new Dialog(context, R.style.SweetDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_common_dialog, null);
        TextView tvCancel, tvSure, tvMsg;
        RelativeLayout rlDialog;
        tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tvSure = (TextView) contentView.findViewById(R.id.tv_sure);
        tvMsg = (TextView) contentView.findViewById(R.id.tv_msg);
        rlDialog = (RelativeLayout) contentView.findViewById(R.id.rl_dialog);
        backDialog.setContentView(contentView);
        backDialog.setCancelable(true);
        backDialog.setCanceledOnTouchOutside(true);
        rlDialog.setBackground(ContextCompat.getDrawable(context, R.drawable.dialog_common_pic));
        tvMsg.setText(context.getResources().getString(R.string.sure_back_title));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backDialog.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定
                selectedPosition = position;
                SynoTiaManager.saveOrBackSynoTia(backTask, getItem(position).getCompany(), getItem(position).getShipId(), String.valueOf(getItem(position).getBadType()), getItem(position).getBadCode(), "", "back_to_company");
                backDialog.dismiss();
            }
        });
        backDialog.show();
    }

    /**
     * A missing body or a false result shows the server message, or 接口异常 when there is none;
     * success marks the row at selectedPosition as shipment_back, which bindView draws as 已退回 with
     * no actions.
     */
    HttpTask backTask = new HttpTask<SaveOrBackSynoTiaReq,
            SaveOrBackSynoTiaRes>(context) {
        @Override
        public void onFalseMsg(SaveOrBackSynoTiaReq req, SaveOrBackSynoTiaRes res) {
            super.onFalseMsg(req, res);
            ToastUtils.show(res.getMsg());
        }

        @Override
        public void onTrueMsg(SaveOrBackSynoTiaReq req, SaveOrBackSynoTiaRes res) {
            SaveOrBackSynoTiaRes.Response body = res.getBody();
            String interfaceException = "接口异常";
            if (body == null) {
                ToastUtils.show(interfaceException);
                return;
            }
            if (!body.isResult()) {
                ToastUtils.show(StringUtils.isBlank(body.getMessage()) ? interfaceException : body.getMessage());
            } else {
                ToastUtils.show("退回成功");
                data.get(selectedPosition).setState(stateBack);
                notifyDataSetChanged();
            }
        }
    };


    /**
     * Cancels the VoiceInputHelper made in the constructor; does nothing when the field is null.
     */
    public void release() {
        if (imageLoader != null){
            imageLoader.cancel();
        }
    }

    /**
     * A blank receiver phone stops with a prompt and leaves selectedPosition unchanged. The
     * literal matches stateUnnotice: unnotice rows send type "3", every other state sends "4",
     * both through sendSmsTask.
     */
    private void sendSmsNotice(final int position) {
        if (StringUtils.isBlank(data.get(position).getRecePhone())) {
            ToastUtils.show("请先添加手机号");
            return;
        }
        selectedPosition = position;
        if ("shipment_unnotice".equals(data.get(selectedPosition).getState())) {
            DeliveryNetManager.sendSmsRequest(sendSmsTask, data.get(selectedPosition), "3");
        } else {
            DeliveryNetManager.sendSmsRequest(sendSmsTask, data.get(selectedPosition), "4");
        }
    }


    @Override
    protected int getLayoutId() {
        // Row layout that bindView fills.
        return R.layout.item_code_query_list;
    }

    @Override
    protected View bindView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final OrderDetailInfo item = data.get(position);
        LinearLayout llGroup = (LinearLayout) convertView.findViewById(R.id.ll_group);
        TextView tvNo, tvTime;
        ImageView ivCommon;
        TextView tvName, tvAddress, tvTakeCode;
        final EditText etPhone;
        ImageView ivAddPhone;
        final ImageView ivFirst, ivSecond, ivThird, ivFourth;
        TextView tvScanSign;
        tvNo = (TextView) convertView.findViewById(R.id.tv_no);
        tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        ivCommon = (ImageView) convertView.findViewById(R.id.iv_common);
        tvName = (TextView) convertView.findViewById(R.id.tv_name);
        etPhone = (EditText) convertView.findViewById(R.id.et_phone);
        tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
        tvTakeCode = (TextView) convertView.findViewById(R.id.tv_take_code);
        ivAddPhone = (ImageView) convertView.findViewById(R.id.iv_add_phone);
        ivFirst = (ImageView) convertView.findViewById(R.id.iv_first);
        ivSecond = (ImageView) convertView.findViewById(R.id.iv_second);
        ivThird = (ImageView) convertView.findViewById(R.id.iv_third);
        ivFourth = (ImageView) convertView.findViewById(R.id.iv_fourth);
        tvScanSign = (TextView) convertView.findViewById(R.id.tv_scan_sign);
        tvNo.setText(context.getResources().getString(R.string.ship_ID, StringUtils.emptyIfNull(item.getShipId())));
        String arriveTime = item.getArriveTime();
        String signTime = item.getSignTime();
        // Shows the first ten characters of signTime, else of arriveTime; a value shorter than
        // ten, e.g. 9 characters, is skipped, and the text is emptied when neither qualifies.
        if (!TextUtils.isEmpty(signTime) && signTime.length() >= 10) {
            tvTime.setText(signTime.substring(0, 10));
        } else {
            if (!TextUtils.isEmpty(arriveTime) && arriveTime.length() >= 10) {
                tvTime.setText(arriveTime.substring(0, 10));
            }else {
                tvTime.setText("");
            }
        }
        // indexOf compares with equals, so the company must match an expressNames entry exactly;
        // on -1 the icon is left as it already was on the view.
        int index = Arrays.asList(expressNames).indexOf(item.getCompany());
        if (-1 != index) {
            ivCommon.setImageResource(companyIcons[index]);
        }
        String takeCode = "";
        if (!StringUtils.isBlank(item.getPickCode())) {
            takeCode = item.getPickCode();
        }
        // Blank values show placeholders; others pass through StringUtils.truncate with limits 10
        // for the name and 20 for the address.
        tvName.setText(StringUtils.isBlank(item.getReceName()) ? "未知姓名" : StringUtils.truncate(item.getReceName(), 10));
        tvAddress.setText(StringUtils.isBlank(item.getReceAddress()) ? "未知地址" : StringUtils.truncate(item.getReceAddress(), 20));
        etPhone.setVisibility(View.VISIBLE);
        // Known phones go through maskPhoneNumber, so the field holds an unmasked number only
        // after the user types one.
        etPhone.setText(StringUtils.isBlank(item.getRecePhone()) ? "未知手机号" : StringUtils.maskPhoneNumber(item.getRecePhone()));
        String state = StringUtils.emptyIfNull(item.getState());
        // Only unnotice rows can edit the phone: the field is focusable and the add-phone icon
        // visible just in that state, and INVISIBLE keeps the icon's space in the layout.
        etPhone.setFocusable(StringUtils.allNonEmptyAndEqual(state, stateUnnotice));
        ivAddPhone.setVisibility(StringUtils.allNonEmptyAndEqual(state, stateUnnotice) ? View.VISIBLE : View.INVISIBLE);
        //待通知
        if (StringUtils.allNonEmptyAndEqual(state, stateUnnotice)) {
            ivFirst.setVisibility(View.VISIBLE);
            ivSecond.setVisibility(View.VISIBLE);
            ivThird.setVisibility(View.VISIBLE);
            ivFourth.setVisibility(View.INVISIBLE);
            tvScanSign.setVisibility(View.INVISIBLE);
            //前三个Image进行操作
            //1.发送短信
            ivFirst.setImageResource(R.drawable.delivery_list_sendsms);
            //2.电子面单多有异常
            ivSecond.setImageResource(R.drawable.delivery_list_question);
            //3.确认出库
            ivThird.setImageResource(R.drawable.delivery_list_sureout);
            ivFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSmsNotice(position);
                }
            });
            ivSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDeliveryProExp(item);
                }
            });
            // Sure-out sends the sign scan with only the ship id and sets fromCodeQuery, so
            // success also reports to the host activity.
            ivThird.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromCodeQuery = true;
                    selectedPosition = position;
                    SignNetManager.signScanRequest(signScanTask, "", "", "", item.getShipId());
                }
            });
            tvTakeCode.setTextColor(context.getResources().getColor(R.color.prisalin_text_red));
            tvTakeCode.setText(takeCode);
        }
        // Self-pickup rows show all four icons: resend notice, switch to courier delivery, confirm
        // pickup through the dialog and report a problem.
        if (StringUtils.allNonEmptyAndEqual(state, stateSendSelf)) {
            ivFirst.setVisibility(View.VISIBLE);
            ivSecond.setVisibility(View.VISIBLE);
            ivThird.setVisibility(View.VISIBLE);
            ivFourth.setVisibility(View.VISIBLE);
            tvScanSign.setVisibility(View.INVISIBLE);
            ivFirst.setImageResource(R.drawable.delivery_list_repeatsms);
            ivSecond.setImageResource(R.drawable.delivery_list_changsend);
            ivThird.setImageResource(R.drawable.delivery_list_sureself);
            ivFourth.setImageResource(R.drawable.delivery_list_question);
            //确认重发短信
            ivFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSmsNotice(position);
                }
            });
            //改为快递员派件
            ivSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the request so changeStateTask writes shipment_sending on
                    // success.
                    pendingSendSelf = true;
                    changeWayBillState(stateSending, position);
                }
            });
            //自提签收
            ivThird.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSignConfirmDialog(position);
                }
            });
            //电子面单有异常
            ivFourth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDeliveryProExp(item);
                }
            });
            tvTakeCode.setTextColor(context.getResources().getColor(R.color.prisalin_text_red));
            tvTakeCode.setText(takeCode);
        }
        //2.派送中
        if (StringUtils.allNonEmptyAndEqual(state, stateSending)) {
            // Courier rows show three icons: confirm signing through the dialog, switch to self
            // pickup and report a problem.
            ivFirst.setVisibility(View.VISIBLE);
            ivSecond.setVisibility(View.VISIBLE);
            ivThird.setVisibility(View.VISIBLE);
            ivFourth.setVisibility(View.INVISIBLE);
            tvScanSign.setVisibility(View.INVISIBLE);
            ivFirst.setImageResource(R.drawable.delivery_list_sureout);
            ivSecond.setImageResource(R.drawable.delivery_list_changeself);
            ivThird.setImageResource(R.drawable.delivery_list_question);
            //确认签收
            ivFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSignConfirmDialog(position);
                }
            });
            //改为网点自提
            ivSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set false so the callback writes shipment_sendself.
                    pendingSendSelf = false;
                    changeWayBillState(stateSendSelf, position);
                }
            });
            //电子面单有异常
            ivThird.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDeliveryProExp(item);
                }
            });
            tvTakeCode.setTextColor(context.getResources().getColor(R.color.prisalin_text_red));
            tvTakeCode.setText(takeCode);
        }
        //4.快件已签收
        if (StringUtils.allNonEmptyAndEqual(state, stateSigned)) {
            // Signed rows have no actions; the scan-sign link appears only when getSignPhoto() is
            // the string "true".
            ivFirst.setVisibility(View.INVISIBLE);
            ivSecond.setVisibility(View.INVISIBLE);
            ivThird.setVisibility(View.INVISIBLE);
            ivFourth.setVisibility(View.INVISIBLE);
            if (item.getSignPhoto() != null && StringUtils.allNonEmptyAndEqual("true", item.getSignPhoto())) {
                tvScanSign.setVisibility(View.VISIBLE);
            } else {
                tvScanSign.setVisibility(View.INVISIBLE);
            }
            tvTakeCode.setTextColor(context.getResources().getColor(R.color.text_green_status));
            tvTakeCode.setText("已签收");
        }
        //5.异常件
        if (StringUtils.allNonEmptyAndEqual(state, stateBad)) {
            // Problem rows reuse the name and address fields for the company display name and
            // problem type; a blank company or one missing from expressNames shows 未知公司. The
            // return icon is the only action.
            tvName.setText(StringUtils.isBlank(item.getCompany()) || -1 == index ? "未知公司" : context.getResources().getString(R.string.company_ID, companyNames[index]));
            tvAddress.setText(StringUtils.isBlank(item.getBadDesc()) ? "未知类型" : context.getResources().getString(R.string.problemType_ID, item.getBadDesc()));
            etPhone.setVisibility(View.INVISIBLE);
            ivFirst.setVisibility(View.VISIBLE);
            ivSecond.setVisibility(View.INVISIBLE);
            ivThird.setVisibility(View.INVISIBLE);
            ivFourth.setVisibility(View.INVISIBLE);
            tvScanSign.setVisibility(View.INVISIBLE);
            ivFirst.setImageResource(R.drawable.icon_sure_back);
            ivFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBackConfirmDialog(position);
                }
            });
            tvTakeCode.setTextColor(context.getResources().getColor(R.color.prisalin_text_red));
            tvTakeCode.setText(takeCode);
        }
        if (StringUtils.allNonEmptyAndEqual(state, stateBack)) {
            // Returned rows show the same company and problem text, but no actions and 已退回 in
            // green.
            tvName.setText(StringUtils.isBlank(item.getCompany()) || -1 == index ? "未知公司" : context.getResources().getString(R.string.company_ID, companyNames[index]));
            tvAddress.setText(StringUtils.isBlank(item.getBadDesc()) ? "未知类型" : context.getResources().getString(R.string.problemType_ID, item.getBadDesc()));
            etPhone.setVisibility(View.INVISIBLE);
            ivFirst.setVisibility(View.INVISIBLE);
            ivSecond.setVisibility(View.INVISIBLE);
            ivThird.setVisibility(View.INVISIBLE);
            ivFourth.setVisibility(View.INVISIBLE);
            tvScanSign.setVisibility(View.INVISIBLE);
            tvTakeCode.setTextColor(context.getResources().getColor(R.color.text_green_status));
            tvTakeCode.setText("已退回");
        }
        final EditText etPhoneFinal = etPhone;
        final ImageView ivCommonFinal = ivCommon;
        //1.监听手机号
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 11) {
                    //3.隐藏键盘
                    KeyboardUtils.hideKeyboard(etPhoneFinal, (Activity) context);
                    String trim = s.toString().trim();
                    if (!PhoneUtil.isValidPhone(trim, false)) {
                        ToastUtils.show("请输入正确的手机号");
                        // The watcher removes itself while restoring the old text, so that setText
                        // does not re-enter this check, then re-adds itself.
                        etPhoneFinal.removeTextChangedListener(this);
                        etPhoneFinal.setText(StringUtils.isBlank(item.getRecePhone()) ? "未知手机号" : StringUtils.maskPhoneNumber(item.getRecePhone()));
                        etPhoneFinal.addTextChangedListener(this);
                        return;
                    } else {
                        // Example: typing the 11th digit of a valid number stores it here and
                        // sends the add request with the row's company and ship id; addPhoneTask
                        // then writes it into the row.
                        pendingPhone = trim;
                        DeliveryNetManager.addPhoneRequest(addPhoneTask, trim, item.getCompany(), item.getShipId());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Focus alone does not start editing: gaining focus on a row other than focusedPosition
        // returns early, so only a row opened by the add-phone icon gets the watcher. Losing focus
        // always detaches it.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && position != focusedPosition) {
                    return;
                }
                if (hasFocus) {
                    LogUtils.error(position + "是否获取了焦点：" + hasFocus);
                    etPhoneFinal.addTextChangedListener(textWatcher);
                } else {
                    etPhoneFinal.removeTextChangedListener(textWatcher);
                }
            }
        });
        // Toggles editing. If the field already has focus, it validates what was typed and on
        // success only clears focusedPosition, since the add request comes from the watcher at 11
        // characters; an invalid number keeps focusedPosition. Otherwise it opens editing on this
        // row.
        ivAddPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                if (etPhoneFinal.hasFocus()) {
                    KeyboardUtils.hideKeyboard(etPhoneFinal, (Activity) context);
                    LogUtils.error(position + "失去焦点了");
                    String trim = etPhoneFinal.getText().toString().trim();
                    if (!PhoneUtil.isValidPhone(trim, false)) {
                        ToastUtils.show("请输入正确的手机号");
                        etPhoneFinal.setText(StringUtils.isBlank(item.getRecePhone()) ? "未知手机号" : StringUtils.maskPhoneNumber(item.getRecePhone()));
                        return;
                    }
                    focusedPosition = -1;
                } else {
                    LogUtils.error(position + "获取焦点了");
                    // focusedPosition must be set before requestFocus, because the focus listener
                    // checks it and would not attach the watcher otherwise; then the cursor goes
                    // to the end and the keyboard opens.
                    focusedPosition = position;
                    etPhoneFinal.requestFocus();
                    etPhoneFinal.setSelection(etPhoneFinal.getText().toString().length());
                    KeyboardUtils.showKeyboard(etPhoneFinal);
                    focusedPosition = position;
                }
            }
        });
        llGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the logistics query a row opens its trace. Elsewhere problem and returned rows
                // open the problem detail; all other rows open the delivery detail.
                if (context instanceof LogisticsQueryActivity) {
                    ((LogisticsQueryActivity) context).queryLogisticsDetail(item.getShipId());
                } else if (StringUtils.allNonEmptyAndEqual(state, stateBack)|| StringUtils.allNonEmptyAndEqual(state, stateBad)) {
                    Intent intent = new Intent(context, ProblemDetailActivity.class);
                    intent.putExtra("company", item.getCompany());
                    intent.putExtra("shipId", item.getShipId());
                    context.startActivity(intent);
                } else {
                    final DeliveryInfo deliveryInfo = DeliveryInfoMapper.toDeliveryInfo(getItem(position));
                    // A null mapping opens nothing.
                    if (deliveryInfo == null) {
                        return;
                    }
                    final Intent intent = new Intent(context, NotInformDetailActivity.class);
                    intent.putExtra(DeliveryInfo.class.getSimpleName(), deliveryInfo);
                    // From Lollipop on, the company icon is a shared element named by
                    // transition_delivery_item, and the context must be an Activity for the cast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        String transitionName = context.getResources().getString(R.string.transition_delivery_item);
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) context, ivCommonFinal, transitionName);
                        context.startActivity(intent, options.toBundle());
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        });
        tvScanSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ship id goes under the key "shipid" here, while the other screens opened by
                // this class get "shipId".
                Intent intent = new Intent(context, ScanSignPhotoActivity.class);
                intent.putExtra("shipid", item.getShipId());
                intent.putExtra("company", item.getCompany());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private void openDeliveryProExp(OrderDetailInfo item) {
        // Opens the problem report screen with state "query"; the problem icons of the unnotice,
        // self-pickup and courier rows all use it.
        Intent intent = new Intent(context, DeliveryProExpActivity.class);
        intent.putExtra("shipId", item.getShipId());
        intent.putExtra("company", item.getCompany());
        intent.putExtra("state", "query");
        context.startActivity(intent);
    }

    private void showSignConfirmDialog(final int position) {
        // The message depends on whether the row is in self pickup (take) or another state (send).
        // The positive button clears fromCodeQuery, stores the row and sends the sign scan with
        // company, pick code, phone and ship id, so success removes the row without reporting to
        // the host.
        dialog = new MaterialDialog(context);
        dialog.setTitle("提示");
        final boolean isSendSelf = StringUtils.allNonEmptyAndEqual("shipment_sendself", data.get(position).getState());
        dialog.setMessage(context.getResources().getString(isSendSelf ? R.string.tip_ensure_take : R.string.tip_ensure_send));
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                fromCodeQuery = false;
                selectedPosition = position;
                if (isSendSelf) {
                    SignNetManager.signScanRequest(signScanTask, getItem(selectedPosition).getCompany(), getItem(selectedPosition).getPickCode(), getItem(selectedPosition).getRecePhone(), getItem(selectedPosition).getShipId());
                } else {
                    SignNetManager.signScanRequest(signScanTask, getItem(selectedPosition).getCompany(), getItem(selectedPosition).getPickCode(), getItem(selectedPosition).getRecePhone(), getItem(selectedPosition).getShipId());
                }
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void changeWayBillState(String state, int position) {
        // Stores the row before asking the server to move it to state; callers set pendingSendSelf
        // first so the callback writes the matching state.
        selectedPosition = position;
        ToPieceNetManager.changeWayBillStateRequest(changeStateTask, state, getItem(position));
    }
}
