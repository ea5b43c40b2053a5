/*
 * Shows the services of an order being placed, grouped under store headers, each row with a
 * quantity stepper, an invoice type, a delivery date and a remark. On bind, a row's state is
 * loaded from its ServiceItem into the holder. The stepper, the bill type dialog, the date picker
 * and the remark field then edit it there. Each edit sends the row's full state (position, count,
 * bill type id, end date and remark) to the OnOrderChangeListener; the adapter itself never writes
 * back to the items. Bill types are fetched from the server on each tap and chosen in one dialog
 * shared by all rows.
 */
package app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;
import agent.util.DateUtils;
import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import app.pay.popup.BillTypeDialog;
import app.support.UserManager;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bumptech.glide.Glide;
import com.insthub.cat.android.R;
import com.star.client.address.net.GetAddressListReq;
import com.star.client.order.net.GetBillTypeResp;
import com.star.client.order.net.ServiceItem;
import com.star.client.utils.MathUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private List<ServiceItem> items = new ArrayList<ServiceItem>();
    private LayoutInflater inflater;
    /**
     * One dialog shared by every row, made on the first successful bill type fetch and reused
     * after that.
     */
    BillTypeDialog billTypeDialog = null;
    /**
     * Receives every edit of a row; when null, edits change only the holder and its views.
     */
    OnOrderChangeListener orderChangeListener = null;
    /**
     * Name of each bill type chosen so far, by its id, so a row shows its own type when bound again.
     */
    private java.util.Map<String, String> billTypeNames = new java.util.HashMap<>();


    public OrderAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((app.adapter.OrderAdapter.ServiceViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_order_adapter, parent, false);
        return new ServiceViewHolder(view);
    }

    public void setOnOrderChangeListener(OnOrderChangeListener listener) {
        this.orderChangeListener = listener;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies the given rows into the kept list, replacing what was there, and redraws every row.
     */
    public void setItems(List<ServiceItem> items) {
        if (!ListUtils.isEmpty(this.items)) {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class ServiceViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView, totalView, priceView, countView, companyView, countLabelView;
        private TextView deleteView, addView, descView;
        private EditText remarksEdit;
        private TextWatcher remarksWatcher;
        TextView billTypeView, endDateView;
        private View dividerView;
        private ImageView imageView;

        /**
         * Reloaded from the item on bind, so a reused holder carries nothing of its earlier row.
         * endDate is null until a date is picked on this row; the item keeps the one picked before.
         */
        int count;
        String billTypeId, remark;
        java.util.Date endDate;


        public ServiceViewHolder(View itemView) {
            super(itemView);
            companyView = (TextView) itemView.findViewById(R.id.tv_company);
            nameView = (TextView) itemView.findViewById(R.id.tv_service_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_service_price);
            descView = (TextView) itemView.findViewById(R.id.tv_service_desc);
            deleteView = (TextView) itemView.findViewById(R.id.tv_service_del);
            countView = (TextView) itemView.findViewById(R.id.tv_service_count);
            addView = (TextView) itemView.findViewById(R.id.tv_service_add);
            billTypeView = (TextView) itemView.findViewById(R.id.tv_bill);
            endDateView = (TextView) itemView.findViewById(R.id.tv_end_date);
            countLabelView = (TextView) itemView.findViewById(R.id.service_count);
            remarksEdit = (EditText) itemView.findViewById(R.id.et_remarks);
            countView = (TextView) itemView.findViewById(R.id.tv_service_count);
            totalView = (TextView) itemView.findViewById(R.id.total_count);
            dividerView = itemView.findViewById(R.id.view_bottom);
            imageView = (ImageView) itemView.findViewById(R.id.iv_service);
        }

        /**
         * 获取票据类型
         */
        private void loadBillTypes(final int position) {
            // No request without a logged-in user; its token and user id go in the body as JSON.
            if (UserManager.getUser() == null)
                return;
            GetAddressListReq req = new GetAddressListReq();
            req.setToken(UserManager.getUser().getToken());
            req.setUser_id(UserManager.getUser().getUser_id());
            String request = JsonUtils.toJson(req);
            // The callback keeps this holder and the position of the row that was tapped.
            HttpUtils.post("https://www.shop.example/app/app/order/getBillType.do", request, new BillTypeCallback(this, position));
        }


        /**
         * Handles the bill type reply: each failure shows a toast, and a non-empty list opens the
         * shared dialog.
         */
        class BillTypeCallback extends HttpCallbacks.StringCallback2 {
            final ServiceViewHolder holder;
            final int position;

            BillTypeCallback(ServiceViewHolder holder, int position) {
                this.holder = holder;
                this.position = position;
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String response) {
                // Default message for an empty or unparseable reply; a failed status uses the
                // server's message when that is not blank.
                String message = "数据返回错误";
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show(message);
                    return;
                }

                GetBillTypeResp resp = JsonUtils.fromJson(response, GetBillTypeResp.class);
                if (resp == null) {
                    ToastUtils.show(message);
                    return;
                }
                // Only status "10001" counts as success.
                if (!StringUtils.isEqual("10001", resp.getStatus())) {
                    message = (StringUtils.isBlank(resp.getMessage())) ? message : resp.getMessage();
                    ToastUtils.show(message);
                    return;
                }
                GetBillTypeResp.DataBean dataBean = resp.getData();
                if (dataBean == null)
                    return;
                final List<GetBillTypeResp.DataBean.ListBean> list = dataBean.getList();
                if (ListUtils.isEmpty(list))
                    return;
                if (billTypeDialog == null) {
                    billTypeDialog = new BillTypeDialog(context);
                }
                // If the dialog is already open the reply is dropped, so repeated taps neither
                // stack dialogs nor swap the list under an open one.
                if (billTypeDialog.isShowing())
                    return;
                billTypeDialog.setTypes(list);
                // The listener gets this callback, for its holder and position, and the same list
                // the dialog shows, so a selected index maps to the same entry.
                billTypeDialog.setOnItemSelectListener(new BillTypeSelectListener(this, list));

                billTypeDialog.show();
            }

            class BillTypeSelectListener implements BillTypeDialog.OnItemSelectListener {
                final List list;
                final BillTypeCallback callback;

                BillTypeSelectListener(BillTypeCallback callback, List list) {
                    this.callback = callback;
                    this.list = list;
                }

                /**
                 * Writes the chosen name and id into the holder that made the request and
                 * remembers the name under the id for later binds. It then reports under the
                 * position saved when the request was made.
                 */
                @Override
                public void onSelect(int position) {
                    callback.holder.billTypeView.setText(((GetBillTypeResp.DataBean.ListBean) list.get(position)).getBill_type());
                    callback.holder.billTypeId = ((GetBillTypeResp.DataBean.ListBean) list.get(position)).getBill_id();
                    billTypeNames.put(callback.holder.billTypeId, callback.holder.billTypeView.getText().toString());
                    if (orderChangeListener != null) {
                        orderChangeListener.onOrderChanged(callback.position, callback.holder.count, callback.holder.billTypeId, callback.holder.endDate, callback.holder.remark);
                    }
                }
            }
        }


        /**
         * Opens a date picker for one row; the picked date is stored in the holder, shown with
         * DateUtils.DEFAULT_FORMAT and reported with the rest of the row.
         */
        class DateClickListener implements View.OnClickListener {
            final ServiceViewHolder holder;
            final int position;

            DateClickListener(ServiceViewHolder holder, int position) {
                this.holder = holder;
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                new TimePickerBuilder(context, new DatePickedListener(this)).build().show();
            }

            class DatePickedListener implements OnTimeSelectListener {
                final DateClickListener dateClickListener;

                DatePickedListener(DateClickListener dateClickListener) {
                    this.dateClickListener = dateClickListener;
                }

                @Override
                public void onTimeSelect(Date date, View v) {
                    dateClickListener.holder.endDate = date;
                    dateClickListener.holder.endDateView.setText(DateUtils.format(dateClickListener.holder.endDate, DateUtils.DEFAULT_FORMAT));
                    if (orderChangeListener != null) {
                        orderChangeListener.onOrderChanged(dateClickListener.position, dateClickListener.holder.count, dateClickListener.holder.billTypeId, dateClickListener.holder.endDate, dateClickListener.holder.remark);
                    }
                }
            }
        }

        /**
         * Sets the row's views, then the store header and divider, then fresh listeners that each
         * capture this position.
         */
        public void bind(final int position) {
            final ServiceItem item = items.get(position);
            if (item == null)
                return;
            Glide.with(context).load(item.getService_image()).into(imageView);

            nameView.setText(item.getService_name());
            final String price = item.getService_price();
            priceView.setText("¥" + price);
            descView.setText(item.getService_category());
            count = Integer.valueOf(item.getCount());
            countView.setText("" + count);
            billTypeId = item.getBill_id();
            // The name comes only from billTypeNames, so a type shows by name once it has been
            // picked in this adapter; otherwise the prompt text is shown.
            billTypeView.setText(billTypeNames.containsKey(billTypeId) ? billTypeNames.get(billTypeId) : "请选择发票类型");
            endDate = null;
            // The stored delivery time is shown as plain text, or the prompt when it is blank.
            endDateView.setText(StringUtils.isBlank(item.getDelivery_time()) ? "请选择交货日期" : item.getDelivery_time());
            remark = item.getRemarks();
            updateTotal(Integer.valueOf(count), price);
            int size = items.size();
            String id = item.getStore_id();
            // The header shows on the first row and wherever the store id differs from the row
            // before; the divider shows on the last row and wherever the id differs from the row
            // after. For store ids A, A, B, row 0 shows the header but no divider, row 1 shows the
            // divider but no header, and row 2 shows both.
            if (position == 0) {
                companyView.setVisibility(View.VISIBLE);
                companyView.setText(item.getStore_name());
            } else if (size >= position + 1) {
                String preId = items.get(position - 1).getStore_id();
                if (StringUtils.isEqual(id, preId)) {
                    companyView.setVisibility(View.GONE);
                } else {
                    companyView.setVisibility(View.VISIBLE);
                    companyView.setText(item.getStore_name());
                }
            }
            if (position < size - 1) {
                String nextId = items.get(position + 1).getStore_id();
                if (StringUtils.isEqual(id, nextId)) {
                    dividerView.setVisibility(View.GONE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                }
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count never goes below 1: at 1 a toast is shown and nothing is reported.
                    if (count == 1) {
                        ToastUtils.show("已是最小购买数量～");
                        return;
                    }

                    count--;
                    countView.setText(String.valueOf(count));
                    updateTotal(count, price);

                    if (orderChangeListener != null) {
                        orderChangeListener.onOrderChanged(position, count, billTypeId, endDate, remark);
                    }
                }
            });

            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No upper bound is checked here; each tap adds one and reports.
                    count++;
                    countView.setText(String.valueOf(count));
                    updateTotal(count, price);

                    if (orderChangeListener != null) {
                        orderChangeListener.onOrderChanged(position, count, billTypeId, endDate, remark);
                    }
                }
            });
            billTypeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadBillTypes(position);
                }
            });

            endDateView.setOnClickListener(new DateClickListener(this, position));

            // The earlier watcher is removed before setText. If left on, setting this row's remark
            // would fire it and report under the earlier row's position.
            if (remarksWatcher != null) {
                remarksEdit.removeTextChangedListener(remarksWatcher);
            }
            remarksEdit.setText(StringUtils.emptyIfNull(remark));
            remarksWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every change to the text reports the row, with the text as typed and not
                    // trimmed.
                    remark = s.toString();
                    if (orderChangeListener != null) {
                        orderChangeListener.onOrderChanged(position, count, billTypeId, endDate, remark);
                    }
                }
            };
            remarksEdit.addTextChangedListener(remarksWatcher);


        }

        /**
         * Total is count times price, with a blank price taken as 0, passed through
         * MathUtils.round; for example count 3 and price "12.5" give 37.5 before rounding. The
         * count label is refreshed with it.
         */
        private void updateTotal(int count, String price) {
            Double p = StringUtils.isBlank(price) ? Double.valueOf("0") : Double.valueOf(price);
            double total = MathUtils.round(count * p);
            totalView.setText("¥" + String.valueOf(total));
            countLabelView.setText("共" + count + "件，合计");
        }
    }

    /**
     * Called after each edit of a row with its full current state: billTypeId is the item's until
     * a type is picked, and endDate is null unless a date was picked since the row was bound.
     */
    public interface OnOrderChangeListener {
        void onOrderChanged(int position, int count, String billTypeId, java.util.Date endDate, String remark);
    }
}
