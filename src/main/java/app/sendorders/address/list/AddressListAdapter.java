/*
 * Binds saved AddressInfo rows to list items showing name, phone and address, with edit, delete
 * and pick actions. Tapping a row returns that address to the hosting activity with result code 1
 * and closes it, while edit opens AddChangeAddressActivity for a result. Delete goes through a
 * confirm dialog (DeleteClickListener, then ConfirmDeleteListener), which sends the row's id
 * through deleteTask; on a successful reply the row with that id is dropped from data and the list
 * is redrawn. The context passed in must be an Activity, since it is cast to start activities and
 * set results.
 */
package app.sendorders.address.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.star.client.common.ui.view.MaterialDialog;
import com.prisalin.agentapp.function.sendorders.activity.AddChangeAddressActivity;
import com.prisalin.agentapp.function.sendorders.bean.AddressInfo;
import com.prisalin.agentapp.function.sendorders.net.AddressDeleteReq;
import com.prisalin.agentapp.function.sendorders.net.AddressRes;
import com.prisalin.agentapp.function.sendorders.net.manager.SendOrdersNetManager;

/**
 * @className AddressListAdapter
 * @description 地址列表适配器
 */
public class AddressListAdapter extends BaseListAdapter<AddressInfo> {

    private Activity activity;

    public AddressListAdapter(Context context) {
        super(context);
        // A context that is not an Activity throws ClassCastException here.
        activity = (Activity) context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_address_book_list;
    }

    @Override
    protected View bindView(final int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
        TextView tvNamePhone = convertView.findViewById(R.id.tv_name_phone);
        TextView tvAddress = convertView.findViewById(R.id.tv_address);
        TextView tvEdit = convertView.findViewById(R.id.tv_edit);
        TextView tvDelete = convertView.findViewById(R.id.tv_delete);
        LinearLayout llAddress = convertView.findViewById(R.id.ll_address);

        // position is final, so each listener below reads data at that index when clicked, not
        // when bound.
        AddressInfo addressInfo = data.get(position);
        tvNamePhone.setText(context.getResources().getString(R.string.text_define_name_phone,
                addressInfo.getName(), addressInfo.getPhone()));
        tvAddress.setText(context.getResources().getString(R.string.text_address_detail,
                addressInfo.getAddress(), addressInfo.getDetailAddress()));
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddChangeAddressActivity.class);
                intent.putExtra("isAdd", false);
                intent.putExtra("addressInfo", data.get(position));
                // Any type other than "0" counts as a send address, e.g. "1" gives request code 1
                // and "0" gives 0, letting the host tell which kind was edited.
                boolean isSend = !"0".equals(data.get(position).getType());
                activity.startActivityForResult(intent, isSend ? 1 : 0);
            }
        });
        tvDelete.setOnClickListener(new DeleteClickListener(this, position));

        llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Result code 1 carries the chosen address back to the activity that opened this
                // list.
                intent.putExtra("addressInfo", getItem(position));
                activity.setResult(1, intent);
                activity.finish();
            }
        });
        return convertView;
    }

    /**
     * 删除地址
     */
    private void deleteAddress(int id) {
        // One task serves every row, so its success handler relies on the id in the request rather
        // than on row state.
        SendOrdersNetManager.deleteAddressRequest(deleteTask, id);
    }

    /**
     * This holds the position of the latest confirmed delete, and -1 until a delete is
     * confirmed.
     */
    int pendingDeletePosition = -1;

    private HttpTask deleteTask = new HttpTask<AddressDeleteReq, AddressRes>(context) {

        @Override
        public void onTrueMsg(AddressDeleteReq deleteReq, AddressRes addressRes) {
            AddressRes.Response response = addressRes.getBody();
            // An empty body or a failed result only shows a toast and leaves the list unchanged.
            if (null == response) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!response.isResult()) {
                String errorMessage = response.getMessage();
                ToastUtils.showToast(StringUtils.isBlank(errorMessage) ? "接口异常" : errorMessage);
                return;
            }

            // The row is removed by the id this request deleted, not by position.
            String deletedId = deleteReq.getData().getId().get(0);
            // Only the first match is removed; ids are compared as strings, so a numeric id 42
            // matches "42".
            for (int i = 0; i < data.size(); i++) {
                if (deletedId.equals(String.valueOf(data.get(i).getId()))) {
                    data.remove(i);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    };

    /**
     * @description 删除点击监听器
     */
    class DeleteClickListener implements View.OnClickListener{

        /**
         * The adapter whose data and context the dialog and the delete request use.
         */
        private final AddressListAdapter adapter;

        /**
         * Row index captured at bind time; it is read again when the user confirms.
         */
        private final int position;

        DeleteClickListener(AddressListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Outside touches don't close the dialog, so it ends only through its two buttons.
            final MaterialDialog dialog = new MaterialDialog(adapter.context);
            dialog.setTitle("是否删除此地址?");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("");
            dialog.setPositiveButton("确定", new ConfirmDeleteListener(this, dialog));
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    /**
     * @description 确认删除监听器
     */
    class ConfirmDeleteListener implements View.OnClickListener{

        private final DeleteClickListener deleteListener;

        private final MaterialDialog dialog;

        ConfirmDeleteListener(DeleteClickListener deleteListener, MaterialDialog dialog) {
            this.deleteListener = deleteListener;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // The success handler finds the row to remove by the id the request carries.
            pendingDeletePosition = deleteListener.position;
            // The id is read from data at the captured position when confirm is tapped.
            deleteListener.adapter.deleteAddress(deleteListener.adapter.data.get(deleteListener.position).getId());
            dialog.dismiss();
        }
    }

}
