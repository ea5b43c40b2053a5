/*
 * Shows a list of agreement orders in a RecyclerView and links each row to its store details, its
 * order details, a chat session and, depending on the adapter's status, either a payment popup or
 * an acceptance dialog. The nested holder fills rows from the shared orders list, which setOrders
 * and clearOrders replace before they refresh the view. Choosing "同意" in the acceptance dialog
 * calls confirmReceipt. It posts the order id with the current user's id and token and, when the
 * reply status is "10001", fires the reload listener so the owner can fetch the list again. The
 * status is fixed at construction, so every row in one adapter offers the same action.
 */
package com.star.client.association;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.UserManager;
import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;
import app.pay.popup.PaymentDialog;

import com.insthub.cat.android.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.star.client.association.net.GetAssociationResp;
import com.star.client.common.ui.view.MaterialDialog;
import com.star.client.common.ui.view.StateFrameLayout;
import com.star.client.order.net.PassAccReq;
import com.star.client.order.net.PassAccResp;
import com.star.client.utils.IntentNavigator;
import com.star.client.utils.MathUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AssociationOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter keeps its own list and never adopts the caller's, so setOrders copies entries
     * into it and later changes to the caller's list do not reach the rows.
     */
    private List<GetAssociationResp.DataBean.AgreementOrderListBean> orders = new ArrayList<>();
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Status of the whole list, compared as a string: "0" gives every row a "去付款" button, "2"
     * gives a "确认验收" button, and any other value, null included, hides the button.
     */
    private final String status;
    /**
     * Optional callback, set through setOnReloadListener, that runs only after an acceptance
     * succeeds; while it is null a success shows just the toast.
     */
    private StateFrameLayout.ReloadListener reloadListener;

    public AssociationOrderAdapter(Activity activity, LayoutInflater inflater, String status) {
        this.activity = activity;
        this.inflater = inflater;
        this.status = status;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is empty, so no holder is created or bound.
        return ListUtils.isEmpty(orders) ? 0 : orders.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so an id follows the position and not the order.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OrderViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout has to contain every view id the holder looks up, or the holder's fields
        // are null and binding fails.
        View view = inflater.inflate(R.layout.layout_association_order_item, parent, false);
        return new OrderViewHolder(view);
    }

    public void setOnReloadListener(StateFrameLayout.ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    /**
     * Nothing is sent until the user confirms: "同意" starts the request and closes the dialog,
     * while "拒绝" only closes it.
     */
    private void showConfirmDialog(String orderId) {
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("验收确认?");
        dialog.setMessage("同意验收后，不可撤回，请谨慎操作");
        dialog.setPositiveButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmReceipt(orderId);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("拒绝", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Empties the list and redraws, which leaves zero rows until setOrders is called again.
     */
    public void clearOrders() {
        orders.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents and does not append. For example, a list of 3 orders followed by a
     * call with 2 orders leaves exactly those 2.
     */
    public void setOrders(List<GetAssociationResp.DataBean.AgreementOrderListBean> orders) {
        if (!ListUtils.isEmpty(this.orders)) {
            this.orders.clear();
        }
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    private void startChat(String imCode) {
        NimUIKit.startP2PSession(activity, imCode);
    }

    /**
     * Sets up the popup with the store, the quantity and the service name as its offline details
     * and the precomputed total for the order, then shows it.
     */
    private void showPaymentDialog(double amount, String orderId, String storeId, int number, String agreementName) {
        PaymentDialog dialog = new PaymentDialog(activity);
        dialog.setOfflineInfo(true, storeId, number,agreementName);
        dialog.setAmount(amount, orderId);
        dialog.showPopup();
    }

    //验收确认
    private void confirmReceipt(String orderId) {
        // The request is built first, but it is sent only when a user is logged in; with no user
        // the method returns and shows nothing.
        PassAccReq req = new PassAccReq();
        if (UserManager.getUserInfo() == null)
            return;
        req.setUser_id(UserManager.getUserInfo().getUser_id());
        req.setToken(UserManager.getUserInfo().getToken());
        req.setOrder_id(orderId);
        String url = "https://www.service.example/app/phase3/userp3/passAcc.do";

        // The callback runs on reply. Each failure path (transport error, empty body, unparsable
        // body, status other than "10001") shows a toast and leaves the list as it is.
        HttpUtils.postJson(url, JsonUtils.toJson(req), new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                PassAccResp resp = JsonUtils.fromJson(response, PassAccResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                // The server's message is shown when it is not blank, and a generic error text is
                // shown otherwise.
                if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                    String errorMsg = !StringUtils.isBlank(resp.getMessage()) ? resp.getMessage() : "数据返回错误";
                    ToastUtils.show(errorMsg);
                    return;
                }

                ToastUtils.show("验收成功");
                if(reloadListener != null)
                    reloadListener.onReload();
            }
        });
    }

    /**
     * Holds the views of one order row. bind is called each time the row is reused, so all its
     * listeners capture the current item.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView statusText;
        private TextView storeNameText;

        private RelativeLayout orderInfoLayout;
        private TextView nameText;
        private TextView priceText;
        private TextView countText;
        private TextView descText;

        private TextView contactText;
        private TextView paymentText;

        public OrderViewHolder(View itemView) {
            super(itemView);
            storeNameText = itemView.findViewById(R.id.tv_store_name);
            statusText = itemView.findViewById(R.id.tv_status);
            orderInfoLayout = itemView.findViewById(R.id.rl_order_info);
            nameText = itemView.findViewById(R.id.tv_name);
            priceText = itemView.findViewById(R.id.tv_price);
            countText = itemView.findViewById(R.id.tv_count);
            descText = itemView.findViewById(R.id.tv_desc);
            contactText = itemView.findViewById(R.id.tv_contact);
            paymentText = itemView.findViewById(R.id.tv_payment);
        }

        /**
         * A null entry returns early, so the reused views keep the previous item's text and
         * listeners.
         */
        public void bind(int position) {
            GetAssociationResp.DataBean.AgreementOrderListBean item = orders.get(position);
            if (item == null)
                return;
            storeNameText.setText(item.getStore_name());
            storeNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openStoreDetail(activity, item.getStore_id());
                }
            });
            statusText.setText(item.getStatus());
            nameText.setText(item.getService_name());
            // Puts the yuan sign in front of the price as given, with no formatting, so a price of
            // 12.5 shows as ¥12.5.
            priceText.setText("\u00a5" + item.getPrice());
            countText.setText(item.getCount() + "");
            descText.setText(item.getRemarks());
            contactText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startChat(item.getIm_code());
                }
            });
            // The button's visibility and label come from the adapter status, not from the item's
            // own status text shown above.
            if (StringUtils.allNonEmptyAndEqual("0", status) || StringUtils.allNonEmptyAndEqual("2", status)) {
                paymentText.setVisibility(View.VISIBLE);
                if (StringUtils.allNonEmptyAndEqual("0", status)) {
                    paymentText.setText("去付款");
                } else {
                    paymentText.setText("确认验收");
                }
            } else {
                paymentText.setVisibility(View.GONE);
            }

            orderInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openOrderDetail(activity, item.getOrder_id());
                }
            });
            paymentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.allNonEmptyAndEqual("0", status)) {  //0 待付款
                        String price = String.valueOf(item.getPrice());
                        // The total is the unit price times the count, with a blank price taken as
                        // 0. For example, price 12.5 and count 3 give 37.5, which is then passed
                        // through MathUtils.round.
                        double d = Double.valueOf(StringUtils.isBlank(price) ? "0" : price) * Integer.valueOf(item.getCount());
                        double amount = MathUtils.round(d);
                        showPaymentDialog(amount, item.getOrder_id(), item.getStore_id(), item.getCount(), item.getService_name());
                    } else {
                        // Any status other than "0" reaches this branch, but the button is visible
                        // only for "2", so this is the acceptance path.
                        showConfirmDialog(item.getOrder_id());
                    }
                }
            });
        }
    }
}
