/*
 * Binds OrderDetailInfo rows into R.layout.item_no_send, each showing the company icon, waybill
 * number, arrival day, pick code and masked receiver data, plus a checkbox and action buttons. One
 * button asks ToPieceNetManager to move the waybill to "shipment_sendself" through changeTask.
 * Another opens a MaterialDialog and, once the user confirms, sends a sign request through
 * signTask. When either task succeeds, the static removeShip drops the row by its waybill id
 * together with its checked state, and a "NotSendChange" KeyValue goes to the default EventBus.
 * checkedStates is shared by binding, setData, setAllChecked and removeShip, and NotTakeAdapter
 * calls removeShip with its own map.
 */
package app.codequery;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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

import app.express.data.DeliveryInfoMapper;
import app.model.KeyValue;
import app.support.UserManager;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.star.client.common.ui.view.MaterialDialog;
import com.prisalin.agentapp.function.delivery.activity.DeliveryProExpActivity;
import com.prisalin.agentapp.function.delivery.activity.NotInformDetailActivity;
import com.prisalin.agentapp.function.delivery.bean.DeliveryInfo;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp.function.in_warehouse.net.WaybillChangesReq;
import com.prisalin.agentapp.function.in_warehouse.net.WaybillChangesRes;
import com.prisalin.agentapp.function.in_warehouse.net.manager.ToPieceNetManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 未发信息
 */

public class NotSendAdapter extends BaseListAdapter<OrderDetailInfo> {
    /**
     * Checkbox state is kept per row position, not per item. setData only adds false entries for
     * new positions, and removing a row moves the later entries up by one.
     */
    public HashMap<Integer, Boolean> checkedStates;
    /**
     * Rebuilt by each showConfirmDialog call; its button listeners dismiss the dialog through this
     * field.
     */
    private MaterialDialog confirmDialog;
    /**
     * The constructor's context; showConfirmDialog builds the dialog and reads its message text
     * from it.
     */
    private Context context2;

    /**
     * One task object serves the state-change requests of every row, so its callbacks locate the
     * row from the request rather than from the row that was clicked.
     */
    private HttpTask changeTask;
    /**
     * Shared by all rows for the sign requests sent from the confirmation dialog.
     */
    private HttpTask signTask;
    /**
     * companyIcons[k] is the icon for expressNames[k]; both arrays are read from resources in the
     * constructor, and bindView depends on that index pairing.
     */
    private int[] companyIcons;
    private String[] expressNames;
    /**
     * This is the row of the latest request. The success handlers find the row to remove by the
     * waybill their request carries, not by this position.
     */
    private int selectedPosition;

    /**
     * The tasks are built first. checkedStates is created before setAllChecked(false) because that
     * call writes into it, adding a false entry for each row data holds at that point, if any.
     */
    public NotSendAdapter(Context context) {
        super(context);
        changeTask = new HttpTask<WaybillChangesReq, WaybillChangesRes>(context) {
            @Override
            public void onFalseMsg(WaybillChangesReq request, WaybillChangesRes response) {
                super.onFalseMsg(request, response);
                // After the base handling the response's own message is shown, and the list and
                // checked states are left as they are.
                ToastUtils.show(response.getMsg());
            }

            @Override
            public void onTrueMsg(WaybillChangesReq request, WaybillChangesRes response) {
                // On a true result the row of the requested waybill is removed and "NotSendChange"
                // is posted through EventBus.b(). On a false result only the server message is
                // shown and the row stays.
                if (response.getBody() == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                if (response.getBody().isResult()) {
                    ToastUtils.show("操作成功");
                    // Only the first item of the request is used, so each request is expected to
                    // carry at least one item.
                    removeShip(NotSendAdapter.this, checkedStates, request.getData().getItems().get(0).getShipId());
                    KeyValue keyValue = new KeyValue<>("NotSendChange", "");
                    // Subscribers for KeyValue on the default bus receive the key "NotSendChange"
                    // with an empty value.
                    EventBus.getDefault().post(keyValue);
                } else {
                    ToastUtils.show(response.getBody().getMessage());
                }
            }
        };
        signTask = new HttpTask<SignScanReq, SignScanRes>(context) {
            @Override
            public void onFalseMsg(SignScanReq request, SignScanRes response) {
                super.onFalseMsg(request, response);
                ToastUtils.show(response.getMsg());
            }

            @Override
            public void onTrueMsg(SignScanReq request, SignScanRes response) {
                SignScanRes.Response body = response.getBody();
                if (body == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                // Code 603 with a false result is handled like success: the row of the signed
                // waybill is removed and the event posted, and the server message is shown after
                // the success toast.
                if (body.isResult() || (!body.isResult() && body.getCode() == 603)) {
                    ToastUtils.show("操作成功");
                    // The 603 test is repeated so that only the 603 path adds the server message;
                    // a plain true result shows just the success toast.
                    if (!body.isResult() && body.getCode() == 603) {
                        ToastUtils.show(response.getBody().getMessage());
                    }
                    removeShip(NotSendAdapter.this, checkedStates, request.getData().getItems().get(0).getShipId());
                    KeyValue keyValue = new KeyValue<>("NotSendChange", "");
                    EventBus.getDefault().post(keyValue);
                } else {
                    // A false result with any code other than 603 only shows the server message
                    // and keeps the row and its checked state.
                    ToastUtils.show(response.getBody().getMessage());
                }
            }
        };
        context2 = context;
        UserManager.getInstance();
        // Read after the tasks; bindView returns null for a row when ListUtils.isEmpty reports
        // this list empty.
        expressNames = this.context.getResources().getStringArray(R.array.express);
        companyIcons = ResourceUtils.getResourceIdArray(this.context, R.array.company_icon);

        checkedStates = new HashMap<>();
        setAllChecked(false);
    }

    /**
     * Writes b for positions 0 to data.size()-1 only, so keys at higher positions keep their
     * values, and an empty list changes nothing. Visible checkboxes take the new values the next
     * time bindView runs for their rows, because that is where checkedStates is read.
     */
    public void setAllChecked(boolean b) {
        for (int i = 0; i < data.size(); i++) {
            checkedStates.put(i, b);
        }
    }

    /**
     * Only grows checkedStates. With 3 stored entries and a new list of 5, positions 3 and 4 get
     * false, while 0 to 2 keep their old values even if other items now sit there. A shorter list
     * leaves the extra entries in place. The list must not be null, since data.size() is called on
     * it.
     */
    @Override
    public void setData(List<OrderDetailInfo> data) {
        super.setData(data);
        if (checkedStates.size() < data.size()) {
            for (int i = checkedStates.size(); i < data.size(); i++) {
                checkedStates.put(i, false);
            }
        }
    }

    /**
     * Expects data to be one row shorter already, so data.size() is the new row count. Each key
     * from position upward takes the value of the next key, with a missing next key counting as
     * false, and then keys at or above the new size are dropped. Example: with {0:T,1:F,2:T}, row
     * 1 removed and size now 2, key 1 takes T from key 2 and key 2 is removed, leaving {0:T,1:T}.
     */
    private static void removeCheckedState(List<OrderDetailInfo> data, HashMap<Integer, Boolean> checkedStates, int position) {
        for (int j = position; j < data.size(); j++) {
            checkedStates.put(j, Boolean.TRUE.equals(checkedStates.get(j + 1)));
        }
        // Starts at size()-1 as the top key, which assumes the keys run from 0 to size()-1 without
        // gaps.
        for (int j = checkedStates.size() - 1; j >= data.size(); j--) {
            checkedStates.remove(j);
        }
    }

    /**
     * Removes the row of this waybill wherever it is now, with its checked state; NotTakeAdapter
     * and NoInformFragment keep their rows the same way. Once the row is gone, for example after a
     * refresh, nothing changes.
     */
    public static void removeShip(BaseListAdapter<OrderDetailInfo> adapter, HashMap<Integer, Boolean> checkedStates, String shipId) {
        List<OrderDetailInfo> data = adapter.getData();
        // A linear scan by waybill id. The first match is removed before removeCheckedState runs,
        // as that method's size arithmetic needs, and the return means a second row with the same
        // id stays.
        for (int j = 0; j < data.size(); j++) {
            if (StringUtils.allNonEmptyAndEqual(shipId, data.get(j).getShipId())) {
                adapter.removeItem(data.get(j));
                removeCheckedState(data, checkedStates, j);
                return;
            }
        }
    }

    /**
     * Inflated for each row; it must contain every id that bindView looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.item_no_send;
    }

    /**
     * The click listeners capture position i and read getItem(i) when clicked, except the
     * problem-item button, which uses the item s read at bind time. A null item, or a company name
     * list reported empty, makes this return null instead of a view.
     */
    @Override
    protected View bindView(final int i, View itemView, ViewGroup parent, ViewHolder holder) {
        final OrderDetailInfo s = getItem(i);
        if (s == null) {
            return null;
        }
        LinearLayout ll_group = (LinearLayout) itemView.findViewById(R.id.ll_group);
        ImageView iv_take = (ImageView) itemView.findViewById(R.id.iv_take);
        ImageView iv_question_piece = (ImageView) itemView.findViewById(R.id.iv_question_piece);//问题件
        ImageView iv_common = (ImageView) itemView.findViewById(R.id.iv_common);
        ImageView iv_send_true = (ImageView) itemView.findViewById(R.id.iv_send_true);//确认签收
        TextView tv_no = (TextView) itemView.findViewById(R.id.tv_no);                         //运单号
        TextView tv_time = (TextView) itemView.findViewById(R.id.tv_time);                   //到货时间
        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);                   //名字
        TextView tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);                 //手机号
        TextView tv_address = (TextView) itemView.findViewById(R.id.tv_address);             //地址
        TextView tv_take_code = (TextView) itemView.findViewById(R.id.tv_take_code);           //取货码
        CheckBox ck_send = (CheckBox) itemView.findViewById(R.id.ck_send);                   //复选
        List<String> expressNames2 = Arrays.asList(expressNames);
        if (ListUtils.isEmpty(expressNames2)) {
            return null;
        }
        // A company missing from expressNames gives -1, and an index past the icon array also
        // falls back to the last icon. For example, with 6 icons and an unknown company,
        // companyIcons[5] is shown.
        int index = expressNames2.indexOf(s.getCompany());
        if (index >= 0 && index < companyIcons.length) {
            iv_common.setImageResource(companyIcons[index]);
        } else {
            iv_common.setImageResource(companyIcons[companyIcons.length - 1]);
        }
        tv_no.setText(context.getResources().getString(R.string.ship_ID, s.getShipId()));
        // Only the first 10 characters are shown: a 19-character time shows its first 10, while a
        // blank or 9-character one shows nothing, which keeps substring in range.
        if (StringUtils.isBlank(s.getArriveTime()) || (s.getArriveTime().length() < 10)) {
            tv_time.setText("");
        } else {
            tv_time.setText(s.getArriveTime().substring(0, 10));
        }
        tv_take_code.setText(StringUtils.isBlank(s.getPickCode()) ? "" : s.getPickCode());
        // StringUtils.truncate cuts the name to 10 characters and the address to 20, and blank
        // fields show fixed placeholder texts instead.
        tv_name.setText(StringUtils.isBlank(s.getReceName()) ? "未知姓名" : StringUtils.truncate(s.getReceName(), 10));
        tv_phone.setText(StringUtils.isBlank(s.getRecePhone()) ? "未知手机号" : StringUtils.maskPhoneNumber(s.getRecePhone()));//手机号加密显示
        tv_address.setText(StringUtils.isBlank(s.getReceAddress()) ? "未知地址" : StringUtils.truncate(s.getReceAddress(), 20));

        iv_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The response removes the row by the waybill it carries.
                selectedPosition = i;
                ToPieceNetManager.changeWayBillStateRequest(changeTask, "shipment_sendself", getItem(i));
            }
        });
        iv_send_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sign request is sent only after the user confirms in the dialog.
                showConfirmDialog(i);
            }
        });

        ll_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the mapper returns null, no screen opens.
                DeliveryInfo deliveryInfo = DeliveryInfoMapper.toDeliveryInfo(getItem(i));
                if (deliveryInfo == null) {
                    return;
                }
                Intent intent = new Intent(context, NotInformDetailActivity.class);
                intent.putExtra("DeliveryInfo", deliveryInfo);

                // From API 21 the company icon is the shared element of a scene transition, and
                // the cast requires context to be an Activity; older versions start the screen
                // without a transition.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String transitionName = context.getResources().getString(R.string.transition_delivery_item);
                    ActivityOptions compat = ActivityOptions.makeSceneTransitionAnimation((Activity) context, iv_common, transitionName);
                    context.startActivity(intent, compat.toBundle());
                } else {
                    context.startActivity(intent);
                }
            }
        });

        iv_question_piece.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DeliveryProExpActivity.class);
                intent.putExtra("shipId", s.getShipId());
                intent.putExtra("company", s.getCompany());
                // This button passes "shipment_sending", while NotTakeAdapter's problem-item
                // button passes "shipment_sendself".
                intent.putExtra("state", "shipment_sending");
                context.startActivity(intent);
            }
        });

        ck_send.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Forwards the change with the row position to the inherited listener;
                // checkedStates itself is not written here.
                onCheckedChangedListener.onCheckedChanged(compoundButton, b, i);
            }
        });
        // The listener is attached first, so restoring a different value on a reused view fires it
        // for position i. Once the map has entries it needs key i, because a null from get cannot
        // unbox to boolean.
        if (checkedStates.size() != 0) {
            ck_send.setChecked(checkedStates.get(i));
        }
        return itemView;
    }

    private void showConfirmDialog(final int position) {
        // A new dialog is built from context2 on every call.
        confirmDialog = new MaterialDialog(context2);
        confirmDialog.setTitle("提示");
        confirmDialog.setMessage(context2.getResources().getString(R.string.tip_ensure_send));
        confirmDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // Company, pick code, phone and waybill id are read from the item at position when
                // the user confirms.
                selectedPosition = position;
                SignNetManager.signScanRequest(signTask, getItem(position).getCompany(),
                        getItem(position).getPickCode(),
                        getItem(position).getRecePhone(),
                        getItem(position).getShipId());
            }
        });
        confirmDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog, and no request is sent.
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }
}
