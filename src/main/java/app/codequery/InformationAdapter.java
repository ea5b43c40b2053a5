/*
 * Shows SMS notification records in a RecyclerView grouped by date, with a header row wherever the
 * date changes. getItemViewType compares each item's date with the one before it. Type 1 rows
 * inflate the title layout, and their TitleHolder binds both the date header and, through an inner
 * ContentHolder over the same view, the message content. Content rows show pickup code, masked
 * phone, message text and a status derived from the send status code, plus a resend button that
 * calls DeliveryNetManager.smsReSend with the shared httpTask. That task's callback reports the
 * outcome through toasts and, on success, through the ResultListener given to setListener.
 */
package app.codequery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import agent.util.ListUtils;
import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import express.callback.ResultListener;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.prisalin.agentapp.function.delivery.activity.InformationDetailActivity;
import com.prisalin.agentapp.function.delivery.bean.InformationBean;
import com.prisalin.agentapp.function.delivery.net.InformationQueryRes;
import com.prisalin.agentapp.function.delivery.net.SendReSendRes;
import com.prisalin.agentapp.function.delivery.net.SmsReSendReq;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp.function.in_warehouse.net.manager.ToPieceNetNewManager;

import java.util.ArrayList;
import java.util.List;

public class InformationAdapter extends RecyclerView.Adapter<ViewHolder> {
    private List<InformationBean> items;
    private LayoutInflater inflater;
    /**
     * Used for colors, starting activities and the recharge dialog; the constructor casts the
     * given context, so it must be an Activity.
     */
    private Activity activity;
    /**
     * Called with true after a successful resend, without a null check, so it must be set before a
     * resend can succeed.
     */
    private ResultListener listener;

    public InformationAdapter(Context context, LayoutInflater inflater) {
        this.activity = (Activity) context;
        this.inflater = inflater;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Copies newList into the adapter's own list and reuses that list after the first call, so
     * later changes to the caller's list do not show until setItems runs again; a null newList
     * makes addAll throw.
     */
    public void setItems(List<InformationBean> newList) {
        if (this.items == null) {
            items = new ArrayList<InformationBean>();
        } else {
            items.clear();
        }
        items.addAll(newList);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before the first setItems the list is null, and the count is 0.
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the row slot rather than the record.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The first row always starts a group. Example: dates A, A, B give types 1, 0, 1, so only
        // the second A row has no header.
        if (position == 0) {
            return 1;
        } else {
            String date = items.get(position).getDate();
            String previousDate = items.get(position - 1).getDate();
            // A date matching the previous row continues the group; any other result starts a new
            // header.
            return StringUtils.allNonEmptyAndEqual(date, previousDate) ? 0 : 1;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The type is recomputed from the data, and the cast below relies on it matching the type
        // this holder was created for.
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                ((ContentHolder) holder).bindContent(position);
                break;

            case 1:
                ((TitleHolder) holder).bindTitle(position);
                break;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_information_content, parent, false);
            return new ContentHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_information_title, parent, false);
            return new TitleHolder(view);
        } else {
            // getItemViewType yields only 0 or 1, so this branch is not reached for this adapter's
            // data.
            return null;
        }
    }

    /**
     * Header row holder. The title layout also contains the content views, so it wraps a
     * ContentHolder over the same itemView.
     */
    class TitleHolder extends ViewHolder {
        private TextView titleView;
        private ContentHolder contentHolder;

        public TitleHolder(View itemView) {
            super(itemView);
            contentHolder = new ContentHolder(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_info_title);
        }

        public void bindTitle(int position) {
            InformationBean bean = items.get(position);
            if (bean == null) return;
            String date = bean.getDate();
            // Content is bound as well, so a header row also shows its own message under the date.
            contentHolder.bindContent(position);
            titleView.setText(date);
        }
    }

    class ContentHolder extends ViewHolder {
        private RelativeLayout container;

        private TextView pickupCodeView;
        private TextView phoneView;
        private TextView messageView;
        private TextView statusView;
        private Button resendButton;
        private TextView stateCodeView;

        public ContentHolder(View itemView) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(R.id.ll_front);
            pickupCodeView = (TextView) itemView.findViewById(R.id.tv_pickup_code);
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
            messageView = (TextView) itemView.findViewById(R.id.tv_msg_content);
            statusView = (TextView) itemView.findViewById(R.id.tv_send_status);
            resendButton = (Button) itemView.findViewById(R.id.btn_resend);
            stateCodeView = (TextView) itemView.findViewById(R.id.tv_state_code);
        }

        /**
         * The id check limits the action to the resend button. A click returns silently when
         * content is null or the phone or SIM id is empty; otherwise it sends through httpTask,
         * whose callback handles the reply.
         */
        public View.OnClickListener createResendListener(final InformationQueryRes.Response.DataBean.ContentBean content) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.btn_resend) {
                        if (content == null) return;
                        String simId = content.getSimId();
                        String phone = content.getRecePhone();
                        if (StringUtils.anyEmpty(phone, simId)) return;
                        DeliveryNetManager.smsReSend(httpTask, phone, content);
                    }
                }
            };
        }

        public void bindContent(int position) {
            final InformationBean bean = items.get(position);
            if (bean == null) return;
            final InformationQueryRes.Response.DataBean.ContentBean content = bean.getContentBean();
            if (content == null) return;
            String pickCode = content.getPickCode();
            pickupCodeView.setText(pickCode);
            String recePhone = content.getRecePhone();
            phoneView.setText(StringUtils.maskPhoneNumber(recePhone));
            String sendStatus = content.getSendStatus();
            final String return_desc = content.getReturn_desc();
            // Send status "1" means pending, "200" means success, and any other value means
            // failure. Only the success and failure branches set the color and size of the state
            // code.
            if (StringUtils.allNonEmptyAndEqual("1", sendStatus)) {
                statusView.setText("待接收");
                statusView.setTextColor(ContextCompat.getColor(activity, R.color.prisalin_text_black));
                stateCodeView.setText("");
            } else if (StringUtils.allNonEmptyAndEqual("200", sendStatus)) {
                statusView.setText("接收成功");
                statusView.setTextColor(ContextCompat.getColor(activity, R.color.text_green_status));
                // For example, a real count of 2 shows as "2条".
                String sendRealCountStr = content.getSendRealCount() + "条";
                stateCodeView.setText(sendRealCountStr);
                stateCodeView.setTextColor(ContextCompat.getColor(activity, R.color.blue_1C9FFA));
                stateCodeView.setTextSize(13);
            } else {
                statusView.setText("接收失败");
                statusView.setTextColor(ContextCompat.getColor(activity, R.color.prisalin_text_red));
                stateCodeView.setText(return_desc);
                stateCodeView.setTextColor(ContextCompat.getColor(activity, R.color.text_black_2));
                stateCodeView.setTextSize(15);
            }

            messageView.setText(content.getSendContent());
            // A resend flag of "1" disables the button. Otherwise it is enabled only when
            // PhoneUtil accepts the receiver phone.
            if (StringUtils.allNonEmptyAndEqual("1", content.getResend())) {
                resendButton.setText("已重发");
                resendButton.setEnabled(false);
            } else {
                resendButton.setText("重发短信");
                boolean valid = PhoneUtil.isValidPhone(recePhone, false);
                resendButton.setEnabled(valid);
            }

            resendButton.setOnClickListener(createResendListener(content));
            // Tapping the row opens the detail screen with the content bean passed as the
            // "contentBean" extra.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(activity, InformationDetailActivity.class);
                    intent.putExtra("contentBean", content);
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Shared by the resend listeners of every ContentHolder. A missing body or code -5 ends early;
     * a true result shows a toast and notifies the listener; otherwise it shows the server
     * message, or a fallback text when that is blank.
     */
    private HttpTask httpTask = new HttpTask<SmsReSendReq, SendReSendRes>(activity) {
        @Override
        public void onTrueMsg(SmsReSendReq request, SendReSendRes response) {
            SendReSendRes.SendReSendResponse body = response.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            int code = body.getCode();
            // Code -5 is checked before result is read, so such a reply never reaches the
            // listener.
            if (code == -5) {
                //余额不足
                ToPieceNetNewManager.showMsgRechargeDialog(code, activity);
                return;
            }

            boolean result = body.isResult();
            if (result) {
                ToastUtils.showToast("短信重发成功");
                listener.onResult(true);
            } else {
                String message = body.getMessage();
                ToastUtils.showToast(StringUtils.isBlank(message) ? "接口异常" : message);
            }
        }
    };

}
