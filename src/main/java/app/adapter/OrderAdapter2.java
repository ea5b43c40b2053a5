/*
 * Shows the user's orders in a RecyclerView, one card per order, each with a nested list of the
 * order's services drawn by OrderServiceAdapter. When a card is bound, the order's state string
 * decides which of three action buttons appear and what they do: chat with the seller, cancel,
 * pay, confirm receipt or go to evaluation. Cancelling and confirming receipt post JSON requests
 * for the current user. When the server answers with status 10001, they call the reload listener
 * so the owner can fetch the list again. The adapter owns its order list; setOrders replaces it
 * and clearOrders empties it.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.star.client.common.ui.view.MaterialDialog;
import com.star.client.common.ui.view.StateFrameLayout;
import com.star.client.order.activity.EvaluateServiceActivity;
import com.star.client.order.net.CancelOrderReq;
import com.star.client.order.net.CancelOrderResp;
import com.star.client.order.net.MyOrderResp;
import com.star.client.order.net.PassAccReq;
import com.star.client.order.net.PassAccResp;
import com.star.client.utils.IntentNavigator;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OrderAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Serves as the context for dialogs, navigation, chat sessions and each nested service
     * adapter.
     */
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The adapter's own list. setOrders copies elements into it, so later changes to a caller's
     * list do not show until setOrders is called again.
     */
    private List<MyOrderResp.DataBean.ListBean> orders = new ArrayList<>();
    /**
     * Created on the first payment tap and then reused for every row. Each use resets its amount
     * and order id.
     */
    private PaymentDialog payDialog = null;
    /**
     * Called only after a successful cancel or receipt confirmation. When it is null, a successful
     * request shows its toast but nothing refreshes.
     */
    private StateFrameLayout.ReloadListener reloadListener;

    public OrderAdapter2(Activity activity, LayoutInflater inflater) {
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(orders) ? 0 : orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OrderViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View v = inflater.inflate(R.layout.layout_item_order, parent, false);
        OrderViewHolder vh = new OrderViewHolder(v);
        return vh;
    }

    public void setOnReloadListener(StateFrameLayout.ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    /**
     * Holds the views of one order card. It is recycled across orders, so every bind sets or
     * clears each view it uses.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView storeName;
        private TextView statusText;
        private RecyclerView detailList;
        private TextView serviceCount;
        private TextView servicePrice;
        private TextView option1Button;
        private TextView option2Button;
        private TextView option3Button;
        private TextView createTimeText;

        public OrderViewHolder(View v) {
            super(v);
            storeName = v.findViewById(R.id.tv_store_name);
            statusText = v.findViewById(R.id.tv_status);
            detailList = v.findViewById(R.id.rv_order_detail);
            serviceCount = v.findViewById(R.id.tv_service_count);
            servicePrice = v.findViewById(R.id.tv_service_price);
            option1Button = v.findViewById(R.id.tv_option1);
            option2Button = v.findViewById(R.id.tv_option2);
            option3Button = v.findViewById(R.id.tv_option3);
            createTimeText = v.findViewById(R.id.create_order_time_tv);
        }

        /**
         * Empties texts, drops click listeners, hides all three buttons and detaches the nested
         * adapter. A recycled holder then shows nothing from the order it displayed before.
         */
        private void clearRow() {
            storeName.setText("");
            storeName.setOnClickListener(null);
            statusText.setText("");
            createTimeText.setText("");
            serviceCount.setText("");
            servicePrice.setText("");
            detailList.setAdapter(null);
            option1Button.setOnClickListener(null);
            option2Button.setOnClickListener(null);
            option3Button.setOnClickListener(null);
            option1Button.setVisibility(View.GONE);
            option2Button.setVisibility(View.GONE);
            option3Button.setVisibility(View.GONE);
        }

        public void bind(int position) {
            // Rows for a null order, or for an order with no services, are cleared and return.
            final MyOrderResp.DataBean.ListBean order = orders.get(position);
            if (order == null) {
                clearRow();
                return;
            }
            final List<MyOrderResp.DataBean.ListBean.ServiceListBean> services = order.getServiceList();
            if (ListUtils.isEmpty(services)) {
                clearRow();
                return;
            }
            // Copies the order's state and id into each of its services. OrderServiceAdapter reads
            // them from the service to open the order detail screen. This changes the service
            // objects themselves.
            for (MyOrderResp.DataBean.ListBean.ServiceListBean s : services) {
                s.setState(order.getState());
                s.setOrder_id(order.getOrder_id());
            }
            storeName.setText(order.getStore_name());

            createTimeText.setText(order.getCreate_time() + "下单");

            storeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openStoreDetail(activity, order.getStore_id());
                }
            });

            // Each bind builds a fresh nested adapter and layout manager. The inner list never
            // holds services from another order.
            OrderServiceAdapter serviceAdapter = new OrderServiceAdapter(activity, inflater);
            detailList.setLayoutManager(new LinearLayoutManager(activity));
            detailList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            // With nested scrolling off, the inner list moves with the outer list instead of
            // scrolling on its own.
            detailList.setNestedScrollingEnabled(false);
            detailList.setAdapter(serviceAdapter);
            serviceAdapter.setServices(services);
            // Sums the quantities of all services. For example, counts 2 and 3 give 5, shown as
            // "共5件 合计：".
            int count = 0;
            for (MyOrderResp.DataBean.ListBean.ServiceListBean s : services) {
                count += s.getCount();
            }
            serviceCount.setText("共" + count + "件 合计：");
            // The money value is appended as is, so 12.5 shows as "¥12.5".
            servicePrice.setText("¥" + order.getMoney());

            //0待付款   1待发货 2待收货  3已完成  4退款中  5已取消
            switch (order.getState()) {
                // Pending payment is the only state that shows all three buttons: chat, cancel and
                // pay.
                case "0":
                    statusText.setText("待付款");
                    option1Button.setVisibility(View.VISIBLE);
                    option2Button.setVisibility(View.VISIBLE);
                    option3Button.setVisibility(View.VISIBLE);
                    option1Button.setText("联系卖家");
                    option2Button.setText("取消订单");
                    option3Button.setText("去付款");
                    option1Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startChat(order.getIm_code());
                        }
                    });
                    option2Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelOrder(order.getOrder_id());
                        }
                    });
                    option3Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the shared payment dialog with this order's total and id.
                            showPayDialog(order.getMoney(), order.getOrder_id());
                        }
                    });
                    break;
                case "1":
                    statusText.setText("等待商家交付");
                    option1Button.setVisibility(View.VISIBLE);
                    option2Button.setVisibility(View.GONE);
                    option3Button.setVisibility(View.GONE);
                    option1Button.setText("联系卖家");
                    option1Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startChat(order.getIm_code());
                        }
                    });
                    break;
                // Awaiting acceptance shows chat and confirm. The confirm button asks through a
                // dialog before any request is sent.
                case "2":
                    statusText.setText("待验收");
                    option1Button.setVisibility(View.VISIBLE);
                    option2Button.setVisibility(View.GONE);
                    option3Button.setVisibility(View.VISIBLE);
                    option1Button.setText("联系卖家");
                    option1Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startChat(order.getIm_code());
                        }
                    });
                    option3Button.setText("确认验收");
                    option3Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showConfirmReceiptDialog(order.getOrder_id());
                        }
                    });
                    break;
                // A finished order shows only the evaluate button. It hides the chat button that
                // other states use.
                case "3":
                    statusText.setText("交易成功");
                    option1Button.setVisibility(View.GONE);
                    option2Button.setVisibility(View.GONE);
                    option3Button.setVisibility(View.VISIBLE);
                    option3Button.setText("去评价");
                    option3Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, EvaluateServiceActivity.class);
                            // The whole order travels as the "listBean" extra. This compiles only
                            // because the order type is Serializable or Parcelable.
                            intent.putExtra("listBean",order);
                            activity.startActivity(intent);
                        }
                    });
                    break;
                case "4":
                    statusText.setText("退款中");
                    option1Button.setVisibility(View.VISIBLE);
                    option2Button.setVisibility(View.GONE);
                    option3Button.setVisibility(View.GONE);
                    option1Button.setText("联系卖家");
                    option1Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startChat(order.getIm_code());
                        }
                    });
                    break;
                case "5":
                    statusText.setText("已取消");
                    option1Button.setVisibility(View.VISIBLE);
                    option2Button.setVisibility(View.GONE);
                    option3Button.setVisibility(View.GONE);
                    option1Button.setText("联系卖家");
                    option1Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startChat(order.getIm_code());
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Empties the list and redraws, leaving an empty RecyclerView.
     */
    public void clearOrders() {
        this.orders.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the current orders with the given ones and redraws every row.
     */
    public void setOrders(List<MyOrderResp.DataBean.ListBean> orders) {
        if (!ListUtils.isEmpty(this.orders)) {
            this.orders.clear();
        }
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    /**
     * Opens a one-to-one chat session through NimUIKit. Callers pass the order's im_code as the
     * account id.
     */
    private void startChat(String accid) {
        NimUIKit.startP2PSession(activity, accid);
    }

    /**
     * Asks before confirming receipt. Only the positive button sends the request; the negative one
     * just closes the dialog.
     */
    private void showConfirmReceiptDialog(String orderId) {
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("验收确认?");
        dialog.setMessage("同意验收后，不可撤回，请谨慎操作");
        dialog.setPositiveButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is only started here. Its result arrives later as a toast, after the
                // dialog has already closed.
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
     * Confirms receipt of an order on the server. On success it asks the owner to reload the list.
     */
    private void confirmReceipt(String orderId) {
        PassAccReq req = new PassAccReq();
        // With no logged-in user, the method returns without a request or any toast.
        if (UserManager.getCurrentUser() == null) {
            return;
        }
        req.setUser_id(UserManager.getCurrentUser().getUser_id());
        req.setToken(UserManager.getCurrentUser().getToken());
        req.setOrder_id(orderId);
        // The request body is the JSON form of the request object, carrying the user id, token and
        // order id.
        HttpUtils.post("https://www.service-host.example/app/phase3/userp3/passAcc.do", JsonUtils.toJson(req), new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String s) {
                // An empty body and one that does not parse both show the same generic error
                // toast.
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                PassAccResp resp = JsonUtils.fromJson(s, PassAccResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                // Success needs a non-empty status exactly equal to "10001". Anything else shows
                // the server's message, or the generic error when that message is blank.
                if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                    ToastUtils.show(StringUtils.isBlank(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }
                ToastUtils.show("验收成功");
                // Reloading is left to the listener. This adapter does not change the order's
                // state locally.
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });
    }

    /**
     * Reuses a single PaymentDialog for all rows. Each call sets the amount and order id before
     * showing it.
     */
    private void showPayDialog(double amount, String orderId) {
        if (payDialog == null) {
            payDialog = new PaymentDialog(activity);
        }
        payDialog.setAmount(amount, orderId);
        payDialog.show();
    }

    /**
     * Cancels an order and follows the same steps as confirmReceipt. It skips when no user is
     * logged in, then posts JSON, checks for status "10001", and reloads on success.
     */
    private void cancelOrder(String orderId) {
        CancelOrderReq req = new CancelOrderReq();
        if (UserManager.getCurrentUser() == null) {
            return;
        }
        req.setUser_id(UserManager.getCurrentUser().getUser_id());
        req.setToken(UserManager.getCurrentUser().getToken());
        req.setOrder_id(orderId);
        HttpUtils.post("https://www.service-host.example/app/app/order/cancelOrder.do", JsonUtils.toJson(req), new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                CancelOrderResp resp = JsonUtils.fromJson(s, CancelOrderResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                // The same success rule as receipt confirmation: status must be exactly "10001".
                if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                    ToastUtils.show(StringUtils.isBlank(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }
                ToastUtils.show("取消成功");
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });
    }

    public void setOnStoreSelectListener(OnStoreSelectListener listener) {
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
    }

    public interface OnStoreSelectListener {
    }

    public interface OnItemSelectListener {
    }

    /**
     * Uses the row position as the item id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
