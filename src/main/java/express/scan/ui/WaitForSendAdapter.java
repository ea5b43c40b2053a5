/*
 * Swipe-list adapter for orders waiting to be sent. Each row shows the ship number, the masked
 * phone, the pick code and a courier logo chosen from the order's express code. A swipe reveals
 * delete, change-phone and change-code actions. Every change goes through WaitForSendRepository,
 * keyed by the order's ship number. After a successful write, the in-memory order is updated and
 * the list is redrawn. The phone and code dialogs keep their view and input field in adapter
 * fields, so saveInput and setInputText always act on the most recently opened dialog.
 */
package express.scan.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import agent.util.ListUtils;
import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import app.util.Validator;
import app.waitsend.callback.OnOrderAdded;
import app.waitsend.callback.OnOrderRemoved;
import app.waitsend.callback.OnOrderUpdated;
import app.waitsend.repository.WaitForSendRepository;

import voice.VoiceCallback;
import voice.VoiceInputHelper;
import lib.base.app.core.db.entity.ExpressOrder;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.insthub.cat.android.R;
import com.star.client.common.ui.view.MaterialDialog;
import com.prisalin.agentapp.function.in_warehouse.activity.PhoneScanActivity;
import com.prisalin.agentapp.function.in_warehouse.activity.WaitForSendActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 待发快递数据适配器
 */
public class WaitForSendAdapter extends BaseSwipeAdapter {

    /**
     * The adapter keeps its own list, and setItems copies the given orders into it rather than
     * keeping the caller's list.
     */
    private List<ExpressOrder> items = new ArrayList<>();
    private WaitForSendRepository orderService;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Notified through onAdded with the order, only after the repository reports a successful
     * delete.
     */
    private OnOrderAdded deleteListener = null;
    /**
     * Called with onUpdated right after the pick-code dialog is shown, before the user confirms
     * anything. The change-code action does nothing while this is null.
     */
    private OnOrderUpdated codeListener = null;
    /**
     * Called with onRemoved right after the phone dialog is shown, before the user confirms. The
     * change-phone action does nothing while this is null.
     */
    private OnOrderRemoved phoneListener = null;
    /**
     * This field and the ones below are replaced each time showEditDialog runs, so they always
     * refer to the latest dialog.
     */
    private View dialogView;
    private EditText inputEdit;
    private VoiceInputHelper voiceHelper;
    private ImageView videoButton;
    private ImageView cameraButton;

    public WaitForSendAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        orderService = new WaitForSendRepository();
    }

    @Override
    public int getCount() {
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public ExpressOrder getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    public void setDeleteListener(OnOrderAdded listener) {
        this.deleteListener = listener;
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void setCodeListener(OnOrderUpdated listener) {
        this.codeListener = listener;
    }

    public void setPhoneListener(OnOrderRemoved listener) {
        this.phoneListener = listener;
    }

    /**
     * Clears first so that repeated calls replace the rows instead of appending to them.
     */
    public void setItems(List<ExpressOrder> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Must match the id of the SwipeLayout inside item_wait_for_send, or the swipe behaviour
        // cannot find it.
        return R.id.swipelayout;
    }

    @Override
    public View generateView(int position, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.item_wait_for_send, viewGroup, false);
    }

    @Override
    public void fillValues(int position, View view) {
        // Views are looked up on every fill, because this adapter has no holder cache.
        LinearLayout ll_content = view.findViewById(R.id.ll_content);
        ImageView iv_company = (ImageView) view.findViewById(R.id.iv_company);
        TextView tv_ship_no = (TextView) view.findViewById(R.id.tv_ship_no);
        TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        TextView tv_pick_code = (TextView) view.findViewById(R.id.tv_pick_code);
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(R.id.swipelayout);
        TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        ImageView iv_change_phone = (ImageView) view.findViewById(R.id.iv_change_phone);
        TextView tv_change_code = (TextView) view.findViewById(R.id.tv_change_code);
        // Returns before binding when there is no data, which leaves the views as they were.
        if (ListUtils.isEmpty(items)) return;
        ExpressOrder order = items.get(position);
        if (order == null) return;
        String shipCompany = order.getExpressCode();
        String shipNo = order.getShipNo();
        String phone = order.getPhone();
        String pickCode = order.getPickCode();
        tv_ship_no.setText(shipNo);
        tv_phone.setText(StringUtils.maskPhoneNumber(phone));
        tv_pick_code.setText(pickCode);
        // Any unknown express code falls through to the generic logo, the same one used for
        // express_other.
        switch (shipCompany) {
            case "express_prisalin":
                iv_company.setImageResource(R.drawable.express_prisalin);//设置logo图标
                break;
            case "express_shentong":
                iv_company.setImageResource(R.drawable.express_shentong);//设置申通快递logo图标
                break;
            case "express_zhongtong":
                iv_company.setImageResource(R.drawable.express_zhongtong);//设置中通快递logo图标
                break;
            case "express_yuantong":
                iv_company.setImageResource(R.drawable.express_yuantong);//设置圆通速递logo图标
                break;
            case "express_shunfeng":
                iv_company.setImageResource(R.drawable.express_shunfeng);//设置顺丰速运logo图标
                break;
            case "express_baishi":
                iv_company.setImageResource(R.drawable.express_baishi);//设置百世快递logo图标
                break;
            case "express_youzheng":
                iv_company.setImageResource(R.drawable.express_youzheng);//设置邮政快递logo图标
                break;
            case "express_ems":
                iv_company.setImageResource(R.drawable.express_ems);//设置EMS logo图标
                break;
            case "express_tiantian":
                iv_company.setImageResource(R.drawable.express_tiantian);//设置天天快递logo图标
                break;
            case "express_zhaijisong":
                iv_company.setImageResource(R.drawable.express_zhaijisong);//设置宅急送logo图标
                break; case "express_yousu":
                iv_company.setImageResource(R.drawable.express_yousu);//设置优速物流logo图标
                break;
            case "express_quanfeng":
                iv_company.setImageResource(R.drawable.express_quanfeng);//设置全峰快递logo图标
                break;
            case "express_kuaijie":
                iv_company.setImageResource(R.drawable.express_kuaijie);//设置快捷速递logo图标
                break;
            case "express_guotong":
                iv_company.setImageResource(R.drawable.express_guotong);//设置国通快递logo图标
                break;
            case "express_debang":
                iv_company.setImageResource(R.drawable.express_debang);//设置德邦快递logo图标
                break;
            case "express_anneng":
                iv_company.setImageResource(R.drawable.express_anneng);//设置安能物流logo图标
                break;
            case "express_suer":
                iv_company.setImageResource(R.drawable.express_suer);//设置速尔快递logo图标
                break;
            case "express_eyoubao":
                iv_company.setImageResource(R.drawable.express_eyoubao);//设置e邮宝logo图标
                break;
            case "express_other":
                iv_company.setImageResource(R.drawable.express_other);//设置其他
                break;
            default:
                iv_company.setImageResource(R.drawable.express_other);//设置其他
                break;
        }
        // Lets a tap on an opened row close its swipe menu.
        swipeLayout.setClickToClose(true);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes any revealed menu first, so no row stays swiped open after the action.
                closeAllItems();
                // Only the repository is changed here. The row stays in items until the adapter
                // receives new items or is cleared.
                boolean del = orderService.removeByShipId(order.getShipNo());
                if (del) {
                    ToastUtils.showToast("删除成功");
                    deleteListener.onAdded(order);
                }
            }
        });
        iv_change_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAllItems();
                // Both the dialog and the callback depend on a listener being set.
                if (phoneListener != null) {
                    showEditDialog(order, 1);
                    phoneListener.onRemoved(order);
                }
            }
        });

        tv_change_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAllItems();
                if (codeListener != null) {
                    showEditDialog(order, 2);
                    codeListener.onUpdated(order);
                }
            }
        });
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAllItems();
            }
        });


    }

    // type 1: 修改手机号, type 2: 修改取件码
    private boolean saveInput(ExpressOrder order, int type) {
        // Returns true only when the repository update succeeded. The positive button dismisses
        // the dialog only on true, so invalid input or a failed write leaves the dialog open. A
        // type other than 1 or 2 returns false.
        boolean flag = false;
        switch (type) {
            case 1:
                String phone = inputEdit.getText().toString().trim();
                if (StringUtils.isBlank(phone)) {
                    ToastUtils.showToast("请输入手机号");
                    return flag;
                } else if (!PhoneUtil.isPhoneNumber(phone, false)) {
                    ToastUtils.showToast("请输入正确的手机号");
                    return flag;
                }
                // The repository is written first, and the in-memory order changes only on
                // success, so a failed write leaves the row as it was.
                flag = orderService.updatePhone(order.getShipNo(), inputEdit.getText().toString().trim());
                if (flag) {
                    order.setPhone(inputEdit.getText().toString().trim());
                    notifyDataSetChanged();
                }
                break;
            case 2:
                String pickCode = inputEdit.getText().toString().trim();
                if (StringUtils.isBlank(pickCode)) {
                    ToastUtils.showToast("取件码不能为空");
                    return flag;
                }if ( !Validator.isAlphaNumericDash(pickCode) || pickCode.contains("I") || pickCode.contains("J") || pickCode.contains("O")) {
                    ToastUtils.showToast("请输入正确的取件码!");
                    return flag;
                }
                flag = orderService.updateCode(order.getShipNo(), inputEdit.getText().toString().trim());
                if (flag) {
                    order.setPickCode(inputEdit.getText().toString().trim());
                    notifyDataSetChanged();
                }
        }

        return flag;
    }

    private void showEditDialog(ExpressOrder order, int type) {
        // These guards stop only phone edits. For example, a phone ending in "0000", or company
        // CaiNiao or Pinduoduo, is refused with a toast, but pick-code edits are still allowed.
        if ((order.getPhone().endsWith("0000") || order.getCompanyName().equals("CaiNiao") )&& type == 1) {
            ToastUtils.showToast("淘系订单，不支持修改");
            return;
        }
        if(order.getCompanyName().equals("Pinduoduo") && type == 1) {
            ToastUtils.showToast("拼多多订单，不支持修改");
            return ;
        }
        // A phone edit uses the layout that has voice and camera buttons, and any other type uses
        // the plain code layout.
        if (type == 1) {
            dialogView = LayoutInflater.from(context).inflate(R.layout.item_change_phone, null);
            // 获取视频输入按钮
            videoButton = dialogView.findViewById(R.id.iv_video);
            // 获取拍照输入按钮
            cameraButton = dialogView.findViewById(R.id.iv_camera);
            inputEdit = (EditText) dialogView.findViewById(R.id.et_phone);
            videoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPhoneDialog();
                }
            });
            // 拍照按钮点击事件
            cameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns early when isFastClick(1000) reports a repeated click. The context
                    // is cast to WaitForSendActivity to start PhoneScanActivity with request code
                    // 10, so any other kind of context throws a ClassCastException.
                    if (PhoneUtil.isFastClick(1000)) {
                        return;
                    }
                    // 跳转到拍照识别手机号页面
                    Intent intent = new Intent(context, PhoneScanActivity.class);
                    ((WaitForSendActivity) context).startActivityForResult(intent, 10);
                }
            });
        } else {
            dialogView = LayoutInflater.from(context).inflate(R.layout.item_change_code, null);
            inputEdit = (EditText) dialogView.findViewById(R.id.et_code);
        }
        inputEdit.requestFocus();
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setView(dialogView);
        // Cancelling is disabled both here and for outside touches, so only the two buttons can
        // close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // A failed check or write keeps the dialog open with a toast, so the user can correct the
        // input.
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存输入内容
                if (saveInput(order, type)) {
                    dialog.dismiss();
                }
            }
        });

        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showWithInput();
    }

    public void setInputText(String text) {
        // A dialog must have been opened first, because inputEdit is assigned only in
        // showEditDialog. The cursor is then moved to the end of the new text.
        inputEdit.setText(text);
        inputEdit.setSelection(inputEdit.length());
    }

    // 语音输入，输入框标记为不可用时不再设置回调
    private void showPhoneDialog() {
        // A new helper is created on each call and replaces the previous one.
        voiceHelper = new VoiceInputHelper(context, true);
        // A missing tag counts as false. A tag that is not a Boolean would fail the cast.
        boolean flag = inputEdit.getTag() == null ? false : (boolean) inputEdit.getTag();
        if (flag) return;
        voiceHelper.setCallback(new VoiceCallback() {
        });
    }
}
