/*
 * Binds UserInfoBean rows to the item_visit_user layout and turns row actions into EventBus posts
 * rather than network calls. Each bind sets the background from the bean's selected flag, masks
 * the phone, picks the switch button's icon and text from the state, and picks a type icon from
 * the label. Edit opens EditUserActivity directly. The switch posts an UpdateVisitStateBean under
 * "update_visit_state", and delete first asks through a dialog, then posts the id under
 * "delete_customer". VisitUserFragment subscribes to both keys and makes the requests.
 */
package app.user.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import agent.util.StringUtils;
import app.model.KeyValue;

import com.insthub.cat.android.R;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.prisalin.agentapp.function.userlist.activity.EditUserActivity;
import com.prisalin.agentapp.function.userlist.bean.UpdateVisitStateBean;
import com.prisalin.agentapp.function.userlist.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VisitUserAdapter extends BaseListAdapter<UserInfoBean> {
    private Activity activity;
    public VisitUserAdapter(Context context) {
        super(context);
        this.activity = (Activity) context;
    }

    @Override
    protected View bindView(int position, View view, ViewGroup parent,
                            ViewHolder holder) {

        final UserInfoBean info = getItem(position);
        LinearLayout ll_group = (LinearLayout) view.findViewById(R.id.ll_group);
        TextView tv_name = view.findViewById(R.id.tv_user_name);
        TextView tv_phone = view.findViewById(R.id.tv_phone);
        TextView tv_address = view.findViewById(R.id.tv_address);
        TextView tv_edit = view.findViewById(R.id.tv_edit_user);
        TextView tv_switch = view.findViewById(R.id.tv_switch_status);
        TextView tv_delete = view.findViewById(R.id.tv_delete);
        ImageView iv_type = view.findViewById(R.id.iv_customer_type);

        // The selected flag is written by VisitUserFragment's select-all handler. Both branches
        // set a drawable, so each bind gives the view the background matching its current bean.
        int background_id = info.isSelected() ? R.drawable.item_background_selected : R.drawable.item_background_unselected;
        ll_group.setBackground(androidx.core.content.ContextCompat.getDrawable(activity, background_id));

        tv_name.setText(info.getName());
        tv_phone.setText(StringUtils.maskPhoneNumber(info.getPhone()));
        tv_address.setText(info.getAddress());
        // State 0 gets the stop icon and stop text; every other value gets the action icon and
        // start text. The switch listener below captures this bound value, not a later one read
        // from the bean.
        int state = info.getState();
        int icon_id = state == 0 ? R.drawable.userlist_stopbutton_1 : R.drawable.userlist_actionbutton_1;
        tv_switch.setCompoundDrawablesWithIntrinsicBounds(icon_id, 0, 0, 0);
        String switch_text = state == 0 ? activity.getResources().getString(R.string.text_btn_stop) : activity.getResources().getString(R.string.text_btn_start);
        tv_switch.setText(switch_text);
        String label = info.getLabel();
        // A blank label, and any label other than the first three, including "其他", gets the
        // generic icon the layout starts with.
        if (!StringUtils.isBlank(label)) {
            switch (label) {
                case "需派送":
                    iv_type.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.icon_deliver));
                    break;
                case "出差":
                    iv_type.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.icon_travel));
                    break;
                case "有投诉":
                    iv_type.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.icon_complaint));
                    break;
                case "其他":
                default:
                    iv_type.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.icon_other));
                    break;
            }
        } else {
            iv_type.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.icon_other));
        }
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EditUserActivity.class);
                intent.putExtra("info", info);
                activity.startActivity(intent);
            }
        });
        tv_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a one-item request. Only 0 maps to 1: a row bound with state 0 posts "1",
                // and a row with state 1, or any other non-zero value, posts "0".
                UpdateVisitStateBean bean = new UpdateVisitStateBean();
                List<Integer> ids = new ArrayList<>();
                ids.add(info.getId());
                // 切换为相反的状态
                bean.setState(String.valueOf(state == 0 ? 1 : 0));
                bean.setIds(ids);
                // The fragment casts the value back to UpdateVisitStateBean and sends its ids and
                // state to the server. The row itself changes only when the list reloads after
                // success.
                KeyValue<UpdateVisitStateBean> userStatus = new KeyValue<UpdateVisitStateBean>("update_visit_state", bean);
                EventBus.getDefault().post(userStatus);
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is not sent here; the id goes through a confirmation dialog first.
                showDeleteDialog(info.getId());
            }
        });
        return view;
    }


    /**
     * Builds a fresh dialog on every call from layout_common_dialog, using the adapter's inherited
     * context for inflation and the activity for resources. Back or a touch outside dismisses it
     * without posting anything; only the confirm button posts the delete event.
     */
    private void showDeleteDialog(int id) {
        final Dialog dialog = new Dialog(context, R.style.SweetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_common_dialog, null);

        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        TextView tv_msg = view.findViewById(R.id.tv_msg);
        RelativeLayout rl_dialog = view.findViewById(R.id.rl_dialog);

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        tv_msg.setText(activity.getResources().getString(R.string.delete_remind));
        rl_dialog.setBackground(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.dialog_delete_pic));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is boxed into a KeyValue<Integer>. VisitUserFragment unboxes it with an
                // int cast, calls deleteVisitUser, then reloads page 1 once the server reports
                // success.
                KeyValue<Integer> delete = new KeyValue<Integer>("delete_customer", id);
                EventBus.getDefault().post(delete);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_visit_user;
    }
}
