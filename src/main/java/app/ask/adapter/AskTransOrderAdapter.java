/*
 * Shows a list of ask orders as cards and turns taps into navigation, chat, payment or acceptance.
 * setOrders copies the given entries into the adapter's own list, and each bind reads one entry by
 * position and wires that row's views to it. One status string, fixed at construction rather than
 * taken from each order, decides whether the action button appears and whether it opens the
 * payment dialog or the acceptance confirmation. Acceptance runs through showConfirmDialog and
 * then acceptOrder, which posts the order id with the current user's credentials and, on a success
 * code, broadcasts a KeyValue event over EventBus.
 */
package app.ask.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import app.model.KeyValue;
import app.pay.popup.PaymentDialog;
import app.support.UserManager;

import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.insthub.cat.android.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.star.client.ask.net.GetAskTransOrderListResp;
import com.star.client.common.ui.view.MaterialDialog;
import com.star.client.common.ui.view.StateFrameLayout;
import com.star.client.order.net.PassAccReq;
import com.star.client.order.net.PassAccResp;
import com.star.client.utils.IntentNavigator;
import com.star.client.utils.MathUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 代发订单
 */


public class AskTransOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned list that setOrders refills and clearOrders empties; it is never reassigned, so it is
     * never null.
     */
    private List<GetAskTransOrderListResp.DataBean.AskOrderListBean> orders = new ArrayList<>();
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * List-wide status shared by every row; "0" and "2" enable the action button, and the value is
     * also forwarded to the order detail screen.
     */
    private final String status;

    public AskTransOrderAdapter(Activity activity, LayoutInflater inflater, String status) {
        this.activity = activity;
        this.inflater = inflater;
        this.status = status;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(orders) ? 0 : orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates OrderViewHolder instances.
        OrderViewHolder vh = (OrderViewHolder) holder;
        vh.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.layout_ask_trans_order_item, parent, false);
        return new OrderViewHolder(convertView);
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {

        private  TextView storeName;
        private  TextView statusText;
        private  RelativeLayout orderInfoLayout;
        private  TextView nameText;
        private  TextView priceText;
        private  TextView countText;
        private  TextView descText;
        private  TextView contactText;
        private  TextView paymentText;

        public OrderViewHolder(View convertView) {
            super(convertView);
            storeName = convertView.findViewById(R.id.tv_store_name);
            statusText = convertView.findViewById(R.id.tv_status);
            orderInfoLayout = convertView.findViewById(R.id.rl_order_info);
            nameText = convertView.findViewById(R.id.tv_name);
            priceText = convertView.findViewById(R.id.tv_price);
            countText = convertView.findViewById(R.id.tv_count);
            descText = convertView.findViewById(R.id.tv_desc);
            contactText = convertView.findViewById(R.id.tv_contact);
            paymentText = convertView.findViewById(R.id.tv_payment);
        }

        public void bind(int position) {
            // position must lie within orders; a null entry makes bind return before any view or
            // listener is set.
            GetAskTransOrderListResp.DataBean.AskOrderListBean order = orders.get(position);
            if (order == null) {
                return;
            }

            storeName.setText(order.getStore_name());
            // Listeners are created anew on each bind and capture this bind's order, so a recycled
            // holder acts on the order it currently shows.
            storeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openStoreDetail(activity, order.getStore_id());
                }
            });

            statusText.setText(order.getStatus());
            nameText.setText(order.getAsk_name());
            // The price string is shown as returned with a ¥ prefix, e.g. "12.5" becomes "¥12.5".
            priceText.setText("¥" + order.getPrice());
            // Concatenating with "" turns the count into text; passing a plain int to setText
            // would be read as a string resource id.
            countText.setText("" + order.getCount());
            descText.setText(order.getRemarks());
            contactText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChat(order.getIm_code());
                }
            });

            //状态
            if (StringUtils.allNonEmptyAndEqual("0", status)
                    || StringUtils.allNonEmptyAndEqual("2", status)) {
                // Only list statuses "0" and "2" reach here: "0" labels the button for payment,
                // "2" for confirming acceptance, and any other status hides it with GONE so it
                // takes no space.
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
                    // The adapter's status, not the order's own status text, is passed to the
                    // detail screen.
                    IntentNavigator.openAskOrderDetail(activity, order.getOrder_id(), status);
                }
            });

            paymentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirrors the label check: "0" means pay, and every other status reaching here
                    // is "2", since the button is GONE and cannot be tapped otherwise.
                    if (StringUtils.allNonEmptyAndEqual("0", status)) {
                        //去付款
                        double p1 = Double.valueOf(StringUtils.isBlank(order.getPrice()) ? "0" : order.getPrice());
                        // A blank price counts as "0"; a price that is not numeric makes
                        // Double.valueOf throw NumberFormatException.
                        int n1 = Integer.valueOf(order.getCount());
                        // Total is unit price times count, rounded by MathUtils.round; e.g. price
                        // "12.5" with count 3 gives 37.5, and a blank price gives 0.
                        double totalPrice = MathUtils.round(p1 * n1);
                        showPayDialog(totalPrice,
                                order.getOrder_id(),
                                order.getStore_id(),
                                order.getCount(),
                                order.getAsk_name());
                    } else {
                        showConfirmDialog(order.getOrder_id());
                    }
                }
            });

        }
    }

    /**
     * Acceptance cannot be undone, so it needs an explicit confirmation; only the positive button
     * calls acceptOrder, and the dialog is dismissed as soon as acceptOrder returns, not when its
     * callback reports the result.
     */
    private void showConfirmDialog(String orderId) {
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("验收确认?");
        dialog.setMessage("同意验收后，不可撤回，请谨慎操作");
        dialog.setPositiveButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptOrder(orderId);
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

    public void setOnReloadListener(StateFrameLayout.ReloadListener listener) {

    }

    public void clearOrders() {
        orders.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the content with a copy of the given entries; the argument must not be null,
     * because addAll throws NullPointerException on null, and an empty argument leaves the list
     * empty.
     */
    public void setOrders(List<GetAskTransOrderListResp.DataBean.AskOrderListBean> orders) {
        if (!ListUtils.isEmpty(this.orders)) {
            this.orders.clear();
        }
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever entries before it are added or
        // removed.
        return (long) position;
    }

    private void openChat(String account) {
        // account is the order's im_code, used as the peer id for a one-to-one chat session.
        NimUIKit.startP2PSession(activity, account);
    }

    /**
     * 显示支付框
     */
    private void showPayDialog(double payAmount,
                               String orderId,
                               String storeId,
                               int amount,
                               String productName) {

        // Passes the rounded total and order id together with store id, quantity and product name;
        // what happens after show() is up to PaymentDialog.
        PaymentDialog mPaymentDialog = new PaymentDialog(activity);
        mPaymentDialog.setOfflineInfo(true, storeId,amount, productName);
        mPaymentDialog.setAmount(payAmount, orderId);
        mPaymentDialog.show();
    }

    private void acceptOrder(String orderId) {
        PassAccReq req = new PassAccReq();

        // Without a logged-in user the request is skipped silently, with no toast.
        if (UserManager.getUser() == null) {
            return;
        }

        req.setUser_id(UserManager.getUser().getUser_id());
        req.setToken(UserManager.getUser().getToken());
        req.setOrder_id(orderId);

        String url = "https://www.api-host.example/app/phase3/userp3/passAcc.do";
        // The request body is the JSON form of PassAccReq carrying user id, token and order id.
        HttpUtils.post(url, JsonUtils.toJson(req), new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception e) {
                // Network failures show the exception's text as the toast.
                ToastUtils.showToast(e.toString());
            }

            @Override
            public void onSuccess(String response) {

                // An empty body and a body that fails to parse both end with the same generic
                // error toast.
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                PassAccResp resp = JsonUtils.fromJson(response, PassAccResp.class);
                if (resp == null) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                // Only status "10001" counts as success; then KeyValue("recharge_state", true) is
                // posted so any EventBus subscriber can react, while other statuses show the
                // server message, or the generic error when that message is blank.
                if (StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                    ToastUtils.showToast("验收成功");
                    EventBus.getDefault().post(new KeyValue("recharge_state", true));
                } else {
                    ToastUtils.showToast(StringUtils.isBlank(resp.getMessage())
                            ? "数据返回错误" : resp.getMessage());
                }
            }

        });
    }
}
