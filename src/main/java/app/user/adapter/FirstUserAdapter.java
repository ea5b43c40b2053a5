/*
 * Fills each row of the item_first_user list with one UserInfoBean. Name and address fall back to
 * fixed placeholder text when blank, and the phone number is shown through
 * StringUtils.maskPhoneNumber. Tapping the change icon opens EditUserActivity with that row's
 * bean.
 */
package app.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import agent.util.StringUtils;

import com.insthub.cat.android.R;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.prisalin.agentapp.function.userlist.activity.EditUserActivity;
import com.prisalin.agentapp.function.userlist.bean.UserInfoBean;

public class FirstUserAdapter extends BaseListAdapter<UserInfoBean> {

    private Activity activity;

    public FirstUserAdapter(Context context) {
        super(context);
        // The context must be an Activity, because it is cast here and later used to start
        // EditUserActivity; any other Context type throws ClassCastException.
        this.activity = (Activity) context;
    }

    @Override
    protected View bindView(int position, View view, ViewGroup parent,
                            ViewHolder holder) {

        final UserInfoBean userInfo = getItem(position);
        TextView tv_name = view.findViewById(R.id.tv_user_name);
        TextView tv_phone = view.findViewById(R.id.tv_phone);
        TextView tv_address = view.findViewById(R.id.tv_address);
        ImageView iv_change = view.findViewById(R.id.iv_change_user);

        tv_name.setText(StringUtils.isBlank(userInfo.getName()) ? "未知姓名" : userInfo.getName());
        tv_phone.setText(StringUtils.maskPhoneNumber(userInfo.getPhone()));
        tv_address.setText(StringUtils.isBlank(userInfo.getAddress()) ? "未知地址" : userInfo.getAddress());

        iv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EditUserActivity.class);
                // The row's own bean is passed under the key "info". The listener captures it at
                // bind time, so each icon opens the item it was bound with.
                intent.putExtra("info",userInfo);
                activity.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_first_user;
    }
}
