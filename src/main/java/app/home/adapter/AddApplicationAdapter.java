/*
 * Shows a grid of home-menu entries, each an integer code that HomeMenu turns into an icon and a
 * label, and opens the matching screen or, in edit mode, reports add/remove taps. Callers fill the
 * list with setItems and switch setEditMode and setShowAdd. Each of these calls
 * notifyDataSetChanged, so bind re-reads the shared flags for every row. In edit mode, a tap on
 * the badge or the whole row goes to the OnEditClickListener with the current isShowAdd flag and
 * the row position, so the listener must be set before edit mode is turned on. Outside edit mode,
 * the row's label picks the screen to start.
 */
package app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import agent.util.ListUtils;
import agent.util.LogUtils;
import agent.util.StringUtils;

import app.home.menu.HomeMenu;
import app.support.UserManager;

import com.insthub.cat.android.R;
import com.umeng.analytics.MobclickAgent;
import com.prisalin.agentapp.function.complaints.ComplaintsActivity;
import com.prisalin.agentapp.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp.function.delivery.activity.InformationRecordActivity;
import com.prisalin.agentapp.function.in_warehouse.activity.InWarehouseActivity;
import com.prisalin.agentapp.function.ex_warehouse.activity.ManualExWarehouseActivity;
import com.prisalin.agentapp.function.phone_ex_warehouse.activity.PhoneExWarehouseActivity;
import com.prisalin.agentapp.function.main.activity.AddApplicationActivity;
import com.prisalin.agentapp.function.main.activity.OnlinePaymentActivity;
import com.prisalin.agentapp.function.main.activity.QueryFreightActivity;
import com.prisalin.agentapp.function.synotia.activity.ProblemListActivity;
import com.prisalin.agentapp.function.receiver.activity.ReceiverListActivity;
import com.prisalin.agentapp.function.sendorders.activity.SendOrdersActivity;
import com.prisalin.agentapp.function.sendsms.activity.SendSmsNewActivity;
import com.prisalin.agentapp.function.smsRecharge.SmsRechargeActivity;
import com.prisalin.agentapp.function.standardization.StandardizationActivity;
import com.prisalin.agentapp.function.userlist.activity.UserListActivity;

import java.util.ArrayList;
import java.util.List;

public class AddApplicationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context  context;
    private LayoutInflater inflater;
    /**
     * Menu codes in display order, owned by the adapter and refilled only through setItems; the 更多
     * row copies it when it opens the editor.
     */
    private List<Integer> functionCodes = new ArrayList<>();
    private OnEditClickListener editClickListener;              //点击删除或添加的接口回调

    /**
     * When true, rows show the badge and send every tap to editClickListener instead of
     * navigating.
     */
    private boolean editMode = false;
    /**
     * Chooses the badge drawable and is handed unchanged to onEditClick.
     */
    private boolean isShowAdd = false;
    /**
     * The inflater is kept and used for every row in onCreateViewHolder; the item list starts
     * empty until setItems is called.
     */
    public AddApplicationAdapter(Context context, LayoutInflater inflater){
        this.context = context;
        this.inflater = inflater;
    }


    @Override
    public int getItemCount() {
        return functionCodes.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates AppViewHolder, so this cast holds for every row of
        // this adapter.
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        appViewHolder.bind(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's own params apply.
        View view = inflater.inflate(R.layout.item_add_application, parent,false);
        return new AppViewHolder(view);
    }


    /**
     * A non-static inner class, so bind reads the adapter's functionCodes, editMode, isShowAdd and
     * context directly.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;        //应用的icon
        private ImageView newTag;           //应用的new标志
        private ImageView typeIcon;         //删除或添加的标志
        private TextView nameView;        //应用名称
        private RelativeLayout itemLayout;      //整个view布局

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_app);
            newTag = itemView.findViewById(R.id.iv_is_new);
            typeIcon = itemView.findViewById(R.id.iv_type);
            nameView = itemView.findViewById(R.id.tv_home);
            itemLayout = itemView.findViewById(R.id.rl_app_item);

        }

        public void bind(int position) {
            // Read on every bind, with true as the default when the preference was never stored,
            // so the badge shows until something writes false.
            boolean isNew = UserManager.getPreferences().getBoolean("phone_ex_warehouse_is_new", true);
            int code = functionCodes.get(position);
            if (code == -1 || code == 17) {         //这两项根据是否为新功能显示new标志
                if (isNew) {
                    newTag.setVisibility(View.VISIBLE);
                } else {
                    newTag.setVisibility(View.GONE);
                }
            } else {
                newTag.setVisibility(View.GONE);
            }

            // Icon and label both come from HomeMenu by code; the label is also the key for the
            // navigation switch below.
            final int drawable = HomeMenu.getDrawableByCode(code);
            String name = HomeMenu.getNameByCode(code);

            icon.setImageResource(drawable);
            // A blank or missing name shows as empty text.
            nameView.setText(StringUtils.isBlank(name) ? "" : name);

            // The badge drawable follows isShowAdd and its visibility follows editMode, which is
            // why both setters trigger a full rebind.
            typeIcon.setImageResource(isShowAdd ? R.drawable.add_deleteicon : R.drawable.add_addicon);
            typeIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);

            // Listeners are replaced on every bind because holders are recycled; each one captures
            // the position and name of this bind.
            typeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // editMode is checked again at click time, so a tap after edit mode is
                    // switched off does nothing.
                    if (editMode) {
                        editClickListener.onEditClick(isShowAdd, position);
                    }
                }
            });


            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        editClickListener.onEditClick(isShowAdd, position);
                    } else {
                        // Navigation is chosen by display name, not by code. Renaming an entry in
                        // HomeMenu needs a matching case here. A name with no case (包裹移库)
                        // does nothing.
                        switch (name) {
                            case "入库":                      // 入库
                                // Logs an analytics event through MobclickAgent before starting
                                // the screen; only some cases do this.
                                MobclickAgent.onEvent(context, "001");
                                context.startActivity(new Intent(context, InWarehouseActivity.class));
                                break;
                            case "出库":
                                context.startActivity(new Intent(context, ManualExWarehouseActivity.class));
                                break;
                            case "派件列表":                   // 派件列表
                                MobclickAgent.onEvent(context, "003");
                                context.startActivity(new Intent(context, DeliveryListActivity.class));
                                break;
                            case "发送短信":
                                context.startActivity(new Intent(context, SendSmsNewActivity.class));
                                break;
                            case "客户列表":                        // 客户列表
                                context.startActivity(new Intent(context, UserListActivity.class));
                                break;
                            case "在线收款":
                                context.startActivity(new Intent(context, OnlinePaymentActivity.class));
                                break;
                            case "运费查询":
                                context.startActivity(new Intent(context, QueryFreightActivity.class));
                                break;
                            case "客户投诉":
                                context.startActivity(new Intent(context, ComplaintsActivity.class));
                                break;
                            case "短信充值":
                                context.startActivity(new Intent(context, SmsRechargeActivity.class));
                                break;
                            case "揽件列表":
                                context.startActivity(new Intent(context, ReceiverListActivity.class));
                                break;
                            case "通知记录":                       // 通知记录
                                context.startActivity(new Intent(context, InformationRecordActivity.class));
                                break;
                            case "问题件":
                                context.startActivity(new Intent(context, ProblemListActivity.class));
                                break;
                            case "拍照出库":
                                context.startActivity(new Intent(context, PhoneExWarehouseActivity.class));
                                break;
                            case "标准化":
                                context.startActivity(new Intent(context, StandardizationActivity.class));
                                break;
                            case "寄件下单":
                                context.startActivity(new Intent(context, SendOrdersActivity.class));
                                break;
                            case "更多":                           // 编辑首页功能
                                // Copies the codes and drops the ADD_APPLICATION code by value
                                // (Integer.valueOf selects remove(Object), not remove by index).
                                // With codes [a, b, ADD_APPLICATION] the editor receives [a, b].
                                ArrayList<Integer> currentMenu = new ArrayList<>(functionCodes);
                                currentMenu.remove(Integer.valueOf(HomeMenu.ADD_APPLICATION.getCode()));
                                context.startActivity(new Intent(context, AddApplicationActivity.class)
                                        .putIntegerArrayListExtra("currentMenu", currentMenu));
                                break;

                        }
                    }
                }
            });



        }
    }


    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        this.editClickListener = onEditClickListener;
    }

    public void setItems(List<Integer> list) {
        // The emptiness check only skips a needless clear; either way the list ends up holding
        // exactly the new contents.
        if (!ListUtils.isEmpty(functionCodes)) {
            functionCodes.clear();
        }
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list don't reach the grid until setItems is called again.
        functionCodes.addAll(list);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean boo) {
        editMode = boo;
        notifyDataSetChanged();
    }

    public void setShowAdd(boolean isShowAdd) {
        this.isShowAdd = isShowAdd;
        // Logs every toggle at error level before the rebind.
        LogUtils.error("isShowAdd:  "+ isShowAdd);
        notifyDataSetChanged();
    }

    public interface OnEditClickListener {                 //点击添加或删除按钮的回调
        void onEditClick(Boolean isShowAdd, int position);
    }

}
