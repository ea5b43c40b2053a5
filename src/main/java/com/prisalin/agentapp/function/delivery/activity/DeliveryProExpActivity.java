/*
 * Lets the user mark one shipment as a problem item, then either save it or send it back to its
 * courier company. initData reads shipId, company and state from the launching Intent, shows the
 * ship number, and maps the company code to a display name through two parallel string arrays.
 * Tapping the type label asks SynoTiaManager for the company's problem types, and problemTypeTask
 * opens a bottom grid dialog with the returned list, where confirming stores the chosen bean. Save
 * sends at once with operation "save_problem_express", while back asks for confirmation first and
 * then sends with "back_to_company". saveTask handles the reply, clears the inputs and shows a
 * message, and unless the body is null or the code is -1 it posts a "back_state" KeyValue carrying
 * the launch state over EventBus and finishes.
 */
package com.prisalin.agentapp.function.delivery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import synotia.ui.ProblemTypeAdapter;
import app.model.KeyValue;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.view.MaterialDialog;
import com.prisalin.agentapp.function.synotia.net.GetProblemTypeReq;
import com.prisalin.agentapp.function.synotia.net.GetProblemTypeRes;
import com.prisalin.agentapp.function.synotia.net.SaveOrBackSynoTiaReq;
import com.prisalin.agentapp.function.synotia.net.SaveOrBackSynoTiaRes;
import com.prisalin.agentapp.function.synotia.net.manager.SynoTiaManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * 处理问件件页面
 */
public class DeliveryProExpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from the Intent's shipId in initData; saveSynoTia reads the id back from this view's
     * text, not from the Intent.
     */
    private TextView shipNoView;

    private TextView expressView;

    private TextView problemTypeView;

    private EditText problemInfoEdit;

    private Button saveButton;

    private Button backButton;

    /**
     * Index of the last confirmed type, or -1 when none is confirmed; the dialog passes it to the
     * adapter to restore the highlight, and saveTask resets it to -1 after every reply.
     */
    private int selectedTypeIndex = -1;

    /**
     * Set in onClick just before a request, sent with it, and compared again in saveTask to pick
     * the success message.
     */
    private String operation;

    /**
     * Company code from the Intent; it is sent with both the type lookup and the save, and matched
     * against R.array.express to find the display name.
     */
    private String company;

    /**
     * Set when a type is confirmed in the type dialog. saveSynoTia reads idx and code from it
     * without a null check, so isProblemTypeChosen must pass before any save.
     */
    private GetProblemTypeRes.Response.DataBean selectedProblemType = null;

    /**
     * Created once in initData and reused by every type dialog; its selected position becomes
     * selectedTypeIndex when the user confirms.
     */
    public ProblemTypeAdapter<GetProblemTypeRes.Response.DataBean> problemTypeAdapter;

    /**
     * Taken from the Intent unchanged and sent back as the value of the "back_state" event.
     */
    private String state;

    @Override
    protected void init() {
        super.init();
        this.setContentView(R.layout.activity_delivery_problem_express);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        this.setActionBarLayout(R.layout.common_top_bar);
        this.setTitleAndRight(this.getResources().getString(R.string.handle_problem));
    }

    @Override
    protected void initView() {
        super.initView();
        shipNoView = (TextView) findViewById(R.id.tv_ship_no);
        expressView = (TextView) findViewById(R.id.tv_express);
        problemTypeView = (TextView) findViewById(R.id.tv_problem_type);
        problemInfoEdit = (EditText) findViewById(R.id.et_problem_info);
        saveButton = (Button) findViewById(R.id.btn_save_info);
        backButton = (Button) findViewById(R.id.btn_back_to_express);
        problemTypeView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_problem_type://问题件类型
                // Every tap fetches the list from the server again; the dialog opens only when the
                // reply reaches problemTypeTask.
                initSounds();
                break;
            case R.id.btn_save_info://保存信息
                // Both buttons require a visible type label and a selected bean. Without this
                // check saveSynoTia would dereference a null selectedProblemType.
                if (!isProblemTypeChosen(problemTypeView)) {
                    return;
                }
                // Set before sending so saveTask knows which success message to show.
                operation = "save_problem_express";
                saveSynoTia();
                break;
            case R.id.btn_back_to_express://退回快递公司

                if (!isProblemTypeChosen(problemTypeView)) {
                    return;
                }
                operation = "back_to_company";
                // Back does not send here; the request goes out only from the confirm dialog's
                // sure button.
                showBackConfirmDialog();

                break;

            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData writes to shipNoView and expressView, so those fields must already be bound
        // when it runs.
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 问题件类型接口
     */
    private void initSounds() {
        // Asks the server for the problem types of this company; the reply is handled by
        // problemTypeTask.
        SynoTiaManager.getProblemType(problemTypeTask, company);
    }

    /**
     * 选择问题件类型
     */
    public void showProblemTypeDialog(final List<GetProblemTypeRes.Response.DataBean> list) {
        // A new dialog is built on each call, but it shares the single problemTypeAdapter with
        // earlier ones.
        final Dialog dialog = new Dialog(DeliveryProExpActivity.this, R.style.ActionSheetDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(DeliveryProExpActivity.this);
        View view = inflater.inflate(R.layout.layout_dialog_goods_type, null);
        GridView gridView = (GridView) view.findViewById(R.id.gv_type);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvEnsure = (TextView) view.findViewById(R.id.tv_ensure);
        gridView.setAdapter(problemTypeAdapter);
        // Replaces the adapter data with the fresh list, then restores the highlight from the last
        // confirmed index.
        problemTypeAdapter.setData(list);
        problemTypeAdapter.setSelectedPosition(selectedTypeIndex);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming stores the index, sets selectedProblemType and updates the label.
                selectedTypeIndex = problemTypeAdapter.getSelectedPosition();
                //通过点击获取的数据
                if (-1 != selectedTypeIndex) {
                    // The index points into the list given to this call, which is the list just
                    // set on the adapter.
                    GetProblemTypeRes.Response.DataBean dataBean = list.get(selectedTypeIndex);
                    if (null != dataBean) {
                        selectedProblemType = dataBean;
                        problemTypeView.setText(dataBean
                                .getDesc());
                    }

                }
                dialog.dismiss();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap moves the highlight. The bean and the label change only when the
                // user confirms.
                problemTypeAdapter.setSelectedPosition(position);
            }
        });
        dialog.setContentView(view);
        // Pins the dialog window to the bottom of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * 保存问题件信息
     */
    private void saveSynoTia() {
        // Gathers the request fields: the ship id from the label, the bean's idx as the problem
        // type, the bean's code as the return flag, and the trimmed note. For example idx 3 and
        // code 1 are sent as "3" and "1".
        String shipId = shipNoView.getText().toString();
        int problemType = selectedProblemType.getIdx();
        int isReturn = selectedProblemType.getCode();
        String message = problemInfoEdit.getText().toString().trim();
        SynoTiaManager.saveOrBackSynoTia(saveTask, company, shipId, String.valueOf(problemType), String.valueOf(isReturn), message, operation);
    }

    /**
     * 问题件类型接口
     */
    HttpTask problemTypeTask = new HttpTask<GetProblemTypeReq, GetProblemTypeRes>(
            this) {

        @Override
        public void onTrueMsg(GetProblemTypeReq req, GetProblemTypeRes res) {
            // A null body shows a fallback toast; a true result opens the type dialog; otherwise
            // the server message is shown, or the fallback when it is blank.
            GetProblemTypeRes.Response response = res.getBody();
            if (response == null) {
                ToastUtils.show("接口异常");
                return;
            } else {
                boolean result = response.isResult();
                String msg = response.getMessage();
                // 获取问题件成功
                if (result) {
                    List<GetProblemTypeRes.Response.DataBean> list = response.getData();
                    showProblemTypeDialog(list);
                }
                // 获取问题件失败
                else {
                    ToastUtils.show(StringUtils.isBlank(msg) ? "接口异常" : msg);
                }
            }
        }
    };

    /**
     * 保存问题件
     */
    HttpTask saveTask = new HttpTask<SaveOrBackSynoTiaReq, SaveOrBackSynoTiaRes>(
            this) {

        @Override
        public void onTrueMsg(SaveOrBackSynoTiaReq req, final SaveOrBackSynoTiaRes res) {
            SaveOrBackSynoTiaRes.Response response = res.getBody();
            // The note, the type label and the index are cleared before the body is checked, so
            // even a null body leaves the form emptied.
            problemInfoEdit.setText("");
            problemTypeView.setText("");
            selectedTypeIndex = -1;
            if (response == null) {
                ToastUtils.show("接口异常");
                return;
            } else {
                boolean result = response.isResult();
                String msg = response.getMessage();
                int code = response.getCode();
                // 操作成功
                if (result) {
                   // Only the two operation values set in onClick are matched; any other value
                   // shows no success toast.
                   if(operation.equals("save_problem_express")){
                       ToastUtils.show("请尽快联系快递员退回");
                   }else if(operation.equals("back_to_company")) {
                       ToastUtils.show("退回成功");
                   }
                }
                // 操作失败
                else {
                    // Code -1 shows a dialog and returns, so the screen stays open and no
                    // back_state event is posted.
                    if (code == -1) {
                        final MaterialDialog materialDialog = new MaterialDialog(DeliveryProExpActivity.this);
                        materialDialog.setTitle("未绑定快递公司");
                        materialDialog.setMessage("前往PC端公司设置绑定");

                        materialDialog.setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (materialDialog != null) {
                                    materialDialog.dismiss();
                                }
                            }
                        });
                        materialDialog.show();
                        return;
                    } else if (code == 701) {
                        // Codes 701 and 702 show a toast and play feedback, then fall through to
                        // the event post and finish like a success.
                        ToastUtils.show("已退回，请勿重复操作");
                        playFeedback("has_out_of");
                    }  else if (code == 702) {
                        ToastUtils.show("已出库，请勿重复");
                        playFeedback("entry_fail");
                    }else {
                        ToastUtils.show(StringUtils.isBlank(msg) ? "接口异常" : msg);
                    }
                }
            }

            // Reached for every non-null reply except code -1, carrying the state string received
            // in the Intent.
            EventBus.getDefault().post(new KeyValue("back_state", state));
            DeliveryProExpActivity.this.finish();
        }
    };

    /**
     * Passes only when the label text is not blank and a bean has been confirmed; otherwise it
     * shows the choose-type toast and returns false.
     */
    private boolean isProblemTypeChosen(TextView textView) {
        String problemType = textView.getText().toString().trim();
        if (StringUtils.isBlank(problemType) || selectedProblemType == null) {
            ToastUtils.show(getResources().getString(R.string.choose_problem_type));
            return false;
        } else {
            return true;
        }
    }

    /**
     * The express array holds company codes and express_name holds their display names at the same
     * index. For example, a company found at index 2 of express shows names[2]; a code that is not
     * found gives -1 and leaves the label unchanged.
     */
    private void initData() {
        problemTypeAdapter = new ProblemTypeAdapter<>(this);
        String[] names = getResources().getStringArray(com.insthub.cat.android.R.array.express_name);
        String[] careers = getResources().getStringArray(R.array.express);
        Intent intent = getIntent();
        String shipId = intent.getStringExtra("shipId");
        company = intent.getStringExtra("company");
        state=intent.getStringExtra("state");
        shipNoView.setText(shipId);
        List<String> cs = Arrays.asList(careers);
        if (!ListUtils.isEmpty(cs)) {
            int position = cs.indexOf(company);
            // Guards against the names array being shorter than the codes array.
            if (position >= 0 && position <= names.length - 1) {
                expressView.setText(names[position]);
            }
        }
    }

    /**
     * 退回确认弹框
     */
    private void showBackConfirmDialog() {
        // Confirmation for the back operation; cancel, the back key or a touch outside only closes
        // the dialog without sending anything.
        final Dialog dialog = new Dialog(activity, R.style.SweetDialog);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_common_dialog, null);
        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        TextView tvSure = dialogView.findViewById(R.id.tv_sure);
        TextView tvMsg = dialogView.findViewById(R.id.tv_msg);
        RelativeLayout dialogParent = dialogView.findViewById(R.id.rl_dialog);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialogParent.setBackground(ContextCompat.getDrawable(activity, R.drawable.dialog_common_pic));
        tvMsg.setText(activity.getResources().getString(R.string.sure_back_title));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog closes before the request goes out, and operation already holds
                // "back_to_company" from onClick.
                saveSynoTia();
            }
        });

        dialog.show();
    }


}
