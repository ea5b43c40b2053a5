/*
 * Lists message templates in a swipe list, with each row showing title, content, review status and
 * an in-use mark, plus a swipe-revealed delete, an edit icon and a tappable content area.
 * setTemplates replaces the adapter's own list, and fillValues builds a fresh ViewHolder over the
 * row view and binds it by position. Delete sends a request through SendSmsNewNetManager using the
 * single HttpTask made in the constructor, and a successful response shows a toast and calls the
 * refresh listener. Edit opens AddMsgTemplateActivity with the row's data. Tapping the content
 * passes the template id to the OnPositionListener once the default, review and in-use checks
 * pass.
 */
package app.sendsms.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import app.listener.OnClearListener;
import app.listener.OnPositionListener;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.prisalin.agentapp.function.sendsms.activity.AddMsgTemplateActivity;
import com.prisalin.agentapp.function.sendsms.net.DeleteTemplateReq;
import com.prisalin.agentapp.function.sendsms.net.DeleteTemplateRes;
import com.prisalin.agentapp.function.sendsms.net.SearchTemplatesRes;
import com.prisalin.agentapp.function.sendsms.net.manager.SendSmsNewNetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息模版列表adapter
 */

public class MsgTemplateAdapter extends BaseSwipeAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The adapter owns this list, and setTemplates and clearTemplates only change its contents.
     */
    private List<SearchTemplatesRes.Response.DataBean.RowsBean> templates = new ArrayList<>();
    private OnPositionListener templateListener;

    public MsgTemplateAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        // One delete task serves every row. Its callback reads refreshListener only when a
        // response arrives, so setRefreshListener can still be called after construction.
        this.deleteTask = createDeleteTask();
    }


    @Override
    public int getCount() {
        return ListUtils.isEmpty(templates) ? 0 : templates.size();
    }

    /**
     * 修改模版的监听
     */
    public void setCurrentTemplateListener(OnPositionListener listener) {
        this.templateListener = listener;
    }

    /**
     * Clears before copying, so each call replaces the rows rather than appending to them.
     */
    public void setTemplates(List<SearchTemplatesRes.Response.DataBean.RowsBean> rowsBeans) {
        this.templates.clear();
        this.templates.addAll(rowsBeans);
        notifyDataSetChanged();
    }

    public void clearTemplates() {
        this.templates.clear();
        notifyDataSetChanged();
    }

    @Override
    public SearchTemplatesRes.Response.DataBean.RowsBean getItem(int position) {
        return templates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not follow a template across setTemplates calls.
        return position;
    }

    private HttpTask deleteTask;

    private HttpTask createDeleteTask() {
        // Handles a delete response in three ways. A missing body shows a no-data toast. A false
        // result shows the server's message, or a fixed fallback when that message is blank. A
        // true result shows a success toast and calls refreshListener.clear() so the owner can
        // react to the removal.
        return new HttpTask<DeleteTemplateReq, DeleteTemplateRes>(context) {
        @Override
        public void onTrueMsg(DeleteTemplateReq req, DeleteTemplateRes res) {
            DeleteTemplateRes.Response repayload = res.getBody();
            if (repayload == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            boolean result = repayload.isResult();
            if (!result) {
                String message = repayload.getMessage();
                message = StringUtils.isBlank(message) ? "接口异常" : message;
                ToastUtils.showToast(message);
                return;
            }
            ToastUtils.showToast("删除成功");
            refreshListener.clear();
        }
    };
    }

    private OnClearListener refreshListener;

    public void setRefreshListener(OnClearListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        return inflater.inflate(R.layout.item_send_msg_template, parent, false);
    }

    @Override
    public void fillValues(final int position, View itemView) {
        // A new holder is built on every fill, so views are looked up again each time. Because
        // setOnClickListener replaces earlier listeners, each click handler always acts on the
        // current row.
        ViewHolder holder = new ViewHolder(itemView);
        holder.bindTemplate(position);
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // BaseSwipeAdapter uses this id to find the SwipeLayout inside each row and track its open
        // or closed state, so it has to match the id in item_send_msg_template.
        return R.id.swipelayout;
    }


    private class ViewHolder {
        RelativeLayout contentLayout;
        TextView titleView;
        TextView contentView;
        ImageView editView;
        TextView statusView;
        SwipeLayout swipeLayout;
        TextView deleteView;
        ImageView usingView;


        public ViewHolder(View view) {
            contentLayout = (RelativeLayout) view.findViewById(R.id.rl_template_content);
            titleView = (TextView) view.findViewById(R.id.tv_template_title);
            contentView = (TextView) view.findViewById(R.id.tv_template_content);
            editView = (ImageView) view.findViewById(R.id.iv_template_edit);
            statusView = (TextView) view.findViewById(R.id.tv_status);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipelayout);
            deleteView = (TextView) view.findViewById(R.id.tv_template_delete);
            usingView = (ImageView) view.findViewById(R.id.iv_using);
        }

        public void bindTemplate(final int position) {
            if (ListUtils.isEmpty(templates)) {
                return;
            }
            final SearchTemplatesRes.Response.DataBean.RowsBean rowsBean = templates.get(position);
            if (rowsBean == null) {
                return;
            }
            final String templateTitle = rowsBean.getTemplateTitle();
            final String templateContent = rowsBean.getTemplateContent();
            // Status codes map as follows: 0 is unaudited in black, 1 is audit_failure in red, 2
            // is audit_pass in blue and 3 is inaudit in black. Any other value leaves the status
            // text and colour as they were on the reused view.
            final int status = rowsBean.getStatus();
            switch (status) {
                case 0:
                    statusView.setText(context.getResources().getString(R.string.unaudited));
                    statusView.setTextColor(ContextCompat.getColor(context, R.color.prisalin_text_black));
                    break;
                case 1:
                    statusView.setText(context.getResources().getString(R.string.audit_failure));
                    statusView.setTextColor(ContextCompat.getColor(context, R.color.prisalin_text_red));
                    break;
                case 2:
                    statusView.setText(context.getResources().getString(R.string.audit_pass));
                    statusView.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
                    break;
                case 3:
                    statusView.setText(context.getResources().getString(R.string.inaudit));
                    statusView.setTextColor(ContextCompat.getColor(context, R.color.prisalin_text_black));
                    break;
            }
            final int enable = rowsBean.getEnable();
            // enable 1 marks the template in use. GONE removes the icon's space entirely.
            usingView.setVisibility(enable == 1 ? View.VISIBLE : View.GONE);

            titleView.setText(templateTitle);
            contentView.setText(templateContent);

            swipeLayout.setClickToClose(true);
            // The holder is rebuilt on every fill but the row view is reused, so the marker is
            // stored as a tag on the SwipeLayout itself to make sure the swipe listener is added
            // only once per view.
            if (swipeLayout.getTag(R.id.tv_template_delete) == null) {
            swipeLayout.setTag(R.id.tv_template_delete, Boolean.TRUE);
            swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float leftOffset, float topOffset) {

                }

                @Override
                public void onUpdate(SwipeLayout layout, int status, int event) {

                }

                @Override
                public void onOpen(SwipeLayout layout) {

                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {

                }
            });
            }

            // A template in use cannot be deleted. Otherwise every open swipe item is closed and
            // the delete request is sent with the row's id.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enable == 1) {
                        ToastUtils.showToast("使用中的模版不可以删除");
                    } else {
                        //删除模版
                        closeAllItems();
                        SendSmsNewNetManager.deleteTemplate(deleteTask, rowsBean.getId());
                    }
                }
            });
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enable == 1) {
                        ToastUtils.showToast("使用中的模版不可以修改");
                    } else {
                        //将该条模版内容传递到"新建模版"页，用于修改
                        Intent intent = new Intent(context, AddMsgTemplateActivity.class);
                        // The row object travels as an intent extra, which Intent.putExtra accepts
                        // only for Serializable or Parcelable values.
                        intent.putExtra("template_content", rowsBean);
                        context.startActivity(intent);
                    }
                }
            });
            /**
             * 点击模版内容区域，选择模版
             */
            contentLayout.setOnClickListener(new View.OnClickListener() {
                // The checks run in a fixed order: a default template (agentId -1), then status 0
                // or 1, then in use. For example, agentId 5, status 2 and enable 0 passes all of
                // them and reaches onSelect, and status 3 also passes the review check.
                @Override
                public void onClick(View v) {
                    //关闭滑动删除区域
                    closeAllItems();
                    //1 当前点击的模版id
                    int id = rowsBean.getId();
                    //2 如果是默认模版，则不操作
                    if (rowsBean.getAgentId() == -1) {
                        ToastUtils.showToast("默认模版不能点击");
                        return;
                    }
                    //3 未审核和审核不通过的模版不可点击
                    if (status == 0 || status == 1) {
                        String message = status == 0 ? "未审核" : "审核不通过";
                        ToastUtils.showToast(message);
                        return;
                    }
                    //4 如果当前模版已经启用，则不可以再点击
                    if (enable == 1) {
                        ToastUtils.showToast("当前模版已启用");
                    } else {
                        //5 否则通知选中点击的模版id
                        templateListener.onSelect(id);
                    }
                }
            });
        }
    }
}
