/*
 * Binds delivery rows (OrderDetailInfo) into a list and runs row actions: send an SMS, confirm
 * sign-out after a dialog, or open the problem-parcel screen. The send and sign actions start
 * network requests through HttpTask fields. On success, their handlers remove the affected row by
 * waybill with removeShip, which also shifts checkedStates so the flags stay aligned with row
 * indexes, and then post an EventBus KeyValue event. checkedStates maps row index to checkbox
 * state; setData and setAllChecked fill it, and bindView writes it back onto each recycled
 * checkbox. The row data, context, getItem and removeItem come from BaseListAdapter.
 */
package app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import agent.util.ListUtils;
import agent.util.ResourceUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import app.support.UserManager;

import app.model.KeyValue;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.star.client.common.ui.view.MaterialDialog;
import com.prisalin.agentapp.function.delivery.activity.DeliveryProExpActivity;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp.function.delivery.net.SendMsgRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp.function.synotia.net.SaveOrBackSynoTiaReq;
import com.prisalin.agentapp.function.synotia.net.SaveOrBackSynoTiaRes;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class OrderDetailAdapter extends BaseListAdapter<OrderDetailInfo> {
    /**
     * confirmSend replaces this dialog on every prompt; its buttons dismiss whichever dialog the
     * field holds when they are pressed.
     */
    private MaterialDialog dialog;
    /**
     * The Context given to the constructor, used for the confirm dialog and the recharge prompt.
     */
    private Context hostContext ;
    /**
     * Parallel arrays: the company at index i of expressNames uses the icon at index i of
     * companyIcons.
     */
    private String[] expressNames;
    private int[] companyIcons;
    /**
     * Row that the latest request acts on. The response handlers find the row to remove by the
     * waybill their request carries, not by this index.
     */
    private int selectedPosition;
    /**
     * Maps row index to checkbox flag; its keys must follow data indexes, which removeCheckedState
     * keeps after deletions.
     */
    public HashMap<Integer,Boolean> checkedStates;

    public OrderDetailAdapter(Context context) {
        super(context);
        this.hostContext = context;

        UserManager.getUserInfo();
        expressNames = context.getResources().getStringArray(R.array.express);
        companyIcons = ResourceUtils.getIntArray(context, R.array.company_icon);

        checkedStates = new HashMap<>();
        setAllChecked(false);
    }

    /**
     * Writes the flag for every current row index; stored indexes at or beyond data.size() are
     * left unchanged.
     */
    public void setAllChecked(boolean checked) {
        for (int i = 0; i < data.size(); i++) {
            checkedStates.put(i, checked);
        }
    }

    @Override
    public void setData(List<OrderDetailInfo> data) {
        // Only adds false flags for new indexes and keeps flags already stored. For example, 3
        // stored flags and 5 rows add indexes 3 and 4.
        super.setData(data);
        if (checkedStates.size() < data.size()) {
            for (int i = checkedStates.size(); i < data.size(); i++) {
                checkedStates.put(i, false);
            }
        }
    }

    /**
     * Shifts the flags down after a row is deleted, so index i again describes row i. For example,
     * {0:a,1:b,2:c} with position 1 becomes {0:a,1:c}. A position outside 0..size-1 changes
     * nothing.
     */
    private void removeCheckedState(int position) {
        int last = checkedStates.size() - 1;
        if (position < 0 || position > last) return;
        for (int i = position; i < last; i++) {
            checkedStates.put(i, checkedStates.get(i + 1));
        }
        checkedStates.remove(last);
    }

    /**
     * Removes the row of this waybill wherever it is now, with its checked flag. Once the row is
     * gone, for example after a reload, nothing changes.
     */
    private void removeShip(String shipId) {
        // Stops at the first match, so each response removes at most one row.
        for (int i = 0; i < data.size(); i++) {
            if (StringUtils.allNonEmptyAndEqual(shipId, data.get(i).getShipId())) {
                removeCheckedState(i);
                removeItem(data.get(i));
                return;
            }
        }
    }

    private HttpTask sendMsgTask = new HttpTask<SendMsgReq, SendMsgRes>(context){
        @Override
        public void onFalseMsg(SendMsgReq request, SendMsgRes response) {
            // Failure responses show the server's message as given.
            super.onFalseMsg(request, response);
            ToastUtils.showToast(response.getMsg());
        }

        @Override
        public void onTrueMsg(SendMsgReq request, SendMsgRes response) {

            SendMsgRes.SendMsgResponse body = response.getBody();

            if (body == null){
                ToastUtils.showToast("接口异常");
                return;
            }

            // Code -5 opens the recharge dialog instead of reporting a send result.
            if (body.getCode() == -5){
                ToPieceNetNewManager.showMsgRechargeDialog(body.getCode(), hostContext);
                return;
            }

            if (response.getBody().isResult()){
                ToastUtils.showToast("已发送");
                // Takes the waybill from the first item of the sent request, the single row the
                // tap sent; then posts a TimeOut KeyValue event.
                removeShip(request.getData().getItems().get(0).getShipId());
                EventBus.getDefault().post(new KeyValue<>("TimeOut", ""));
            }else{
                ToastUtils.showToast("发送失败");
            }
        }
    };
    private HttpTask signTask = new HttpTask<SignScanReq, SignScanRes>(context) {
        @Override
        public void onTrueMsg(SignScanReq request, SignScanRes response) {
            SignScanRes.Response body = response.getBody();
            if(body == null){
                ToastUtils.showToast("暂无数据");
                return;
            }
            // A false result with code 603 still counts as success: the row is removed, and the
            // server's message is shown after the success toast.
            if (body.isResult() || (!body.isResult() && body.getCode() == 603)) {
                ToastUtils.showToast("操作成功");
                    if (!body.isResult() && body.getCode() == 603) {
                        ToastUtils.showToast(response.getBody().getMessage());
                    }
                removeShip(request.getData().getItems().get(0).getShipId());
                // Posts a NotSendChange KeyValue event after the row is gone.
                EventBus.getDefault().post(new KeyValue<>("NotSendChange", ""));
            } else {
                ToastUtils.showToast(response.getBody().getMessage());
            }
        }

        @Override
        public void onFalseMsg(SignScanReq request, SignScanRes response) {
            super.onFalseMsg(request, response);
            ToastUtils.showToast(response.getMsg());
        }
    };

    /**
     * Handles the request that sends a problem parcel back; it removes the row only when the body
     * reports success.
     */
    private HttpTask backQuestionTask = new HttpTask<SaveOrBackSynoTiaReq, SaveOrBackSynoTiaRes>(context) {
        @Override
        public void onFalseMsg(SaveOrBackSynoTiaReq request, SaveOrBackSynoTiaRes response) {
            super.onFalseMsg(request, response);
            ToastUtils.showToast(response.getMsg());
        }

        @Override
        public void onTrueMsg(SaveOrBackSynoTiaReq request, SaveOrBackSynoTiaRes response) {
            SaveOrBackSynoTiaRes.Response body = response.getBody();
            if(body == null){
                ToastUtils.showToast("接口异常");
                return;
            }

            // A false result shows the server's message, or 接口异常 when that is blank, and keeps the
            // row.
            if (!body.isResult()){
                ToastUtils.showToast(StringUtils.isBlank(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }
            ToastUtils.showToast("退回成功");
            // Unlike the other tasks, the waybill comes straight from the request data rather than
            // from its first item, and no event is posted.
            removeShip(request.getData().getShipId());

        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.item_time_out;
    }

    @Override
    protected View bindView(final int position, View convertView, ViewGroup parent, BaseListAdapter.ViewHolder holder) {
        final OrderDetailInfo item = getItem(position);

        // A missing item yields no view.
        if (item == null) return null;

        LinearLayout linearLayout = convertView.findViewById(R.id.ll_group);

        ImageView takePieceIcon = (ImageView) convertView.findViewById(R.id.iv_take);
        ImageView questionPieceIcon = (ImageView) convertView.findViewById(R.id.iv_question_piece);
        ImageView sendActionIcon = (ImageView) convertView.findViewById(R.id.iv_send_true);
        ImageView companyIcon = (ImageView) convertView.findViewById(R.id.iv_common);
        TextView noView = (TextView) convertView.findViewById(R.id.tv_no);
        TextView timeView = (TextView) convertView.findViewById(R.id.tv_time);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
        TextView phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
        TextView addressView = (TextView) convertView.findViewById(R.id.tv_address);
        TextView takeCodeView = (TextView) convertView.findViewById(R.id.tv_take_code);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.ck_timeout);

        // Problem parcels hide the pick-up, problem and checkbox controls. The empty listener
        // replaces any confirmSend listener left on the recycled view, so a tap does nothing.
        if (StringUtils.allNonEmptyAndEqual(item.getState(), "shipment_bad")) {
            takePieceIcon.setVisibility(View.INVISIBLE);
            questionPieceIcon.setVisibility(View.INVISIBLE);
            checkBox.setVisibility(View.INVISIBLE);
            sendActionIcon.setImageResource(R.drawable.delivery_list_question);
            sendActionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            takePieceIcon.setVisibility(View.VISIBLE);
            questionPieceIcon.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.VISIBLE);
            sendActionIcon.setImageResource(R.drawable.sendpiece_sure_out_store);
            sendActionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmSend(position);
                }
            });
        }

        // Looks up the company's index in expressNames. A company not in the list (indexOf gives
        // -1), or an index with no icon, falls back to the last icon; an empty name list yields no
        // view.
        List    <String> strings = Arrays.asList(expressNames);
        if (ListUtils.isEmpty(strings)) return null;
        int i = strings.indexOf(item.getCompany() );
        if (i >= 0 && i < companyIcons.length) {
            companyIcon.setImageResource(companyIcons[i]);
        } else {
            companyIcon.setImageResource(companyIcons[companyIcons.length - 1]);
        }

        noView.setText(context.getResources().getString(R.string.ship_ID, item.getShipId()));

        // Keeps the first 10 characters of the arrival time; a blank or shorter value shows
        // nothing.
        if (!StringUtils.isBlank(item.getArriveTime()) && item.getArriveTime().length() >= 10) {
            timeView.setText(item.getArriveTime().substring(0, 10));
        } else {
            timeView.setText("");
        }

        takeCodeView.setText(!StringUtils.isBlank(item.getPickCode()) ? item.getPickCode() : "");
        // The name is cut to 10 characters, the address to 20 and the phone is masked; each blank
        // field shows its own fallback text.
        nameView.setText(StringUtils.isBlank(item.getReceName()) ? "未知姓名" : StringUtils.truncate(item.getReceName(), 10));
        phoneView.setText(StringUtils.isBlank(item.getRecePhone()) ? "未知手机号" : StringUtils.maskPhoneNumber(item.getRecePhone()));

        addressView.setText(StringUtils.isBlank(item.getReceAddress()) ? "未知地址" : StringUtils.truncate(item.getReceAddress(), 20));

        takePieceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row with no phone can't be sent an SMS, so the request is skipped and the user
                // is prompted to add one.
                if (StringUtils.isBlank(item.getRecePhone())){
                    ToastUtils.showToast("请先添加手机号");
                }else {
                    // The response removes the row by the waybill it carries.
                    selectedPosition = position;
                    DeliveryNetManager.sendSmsRequest(sendMsgTask, getItem(position), "3");
                }
            }
        });
        // The empty listener still makes the group clickable, so taps on it are consumed and do
        // nothing.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        questionPieceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the problem-parcel screen for this waybill and company, with an empty
                // state extra.
                Intent intent = new Intent(context, DeliveryProExpActivity.class);
                intent.putExtra("shipId", item.getShipId());
                intent.putExtra("company", item.getCompany());
                intent.putExtra("state", "");
                context.startActivity(intent);
            }
        });

        // The listener is attached before setChecked below. When the stored flag differs from the
        // recycled box's state, restoring it also reaches onCheckedChangedListener with this
        // position.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onCheckedChangedListener.onCheckedChanged(buttonView, isChecked, position);
            }
        });

        // Skipped while no flags exist; otherwise each bound position is expected to have a stored
        // flag.
        if(checkedStates.size() != 0) {
            checkBox.setChecked(checkedStates.get(position));
        }

        return convertView;
    }


    private void confirmSend(int position) {

        // A new dialog for each prompt; the sign request is sent only from the positive button,
        // after the dialog is dismissed.
        dialog = new MaterialDialog(hostContext);
        dialog.setTitle("提示");
        dialog.setMessage(this.hostContext.getResources().getString(R.string.tip_ensure_send));
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // signTask removes the row by the waybill the request carries.
                selectedPosition = position;
                // Reads the company, pick code, phone and waybill of the row at position at the
                // moment the button is pressed.
                SignNetManager.signScanRequest(signTask,
                        getItem(position).getCompany(),
                        getItem(position).getPickCode(),
                        getItem(position).getRecePhone(),
                        getItem(position).getShipId()
                );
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

}
