/*
 * Shows three on/off switches as icons, and keeps each switch's state as a Boolean in its view's
 * tag. initView finds the views. initData then loads the two icons, sets every tag to false and
 * queries the server. The replies to the query and to each change pass a three-character mode
 * string to applyPassMode, which rewrites the tags and icons. A click encodes all three current
 * tags and flips the clicked position, then sends the new string. The screen changes only after
 * the server reports success.
 */
package com.prisalin.agentapp.function.mine.activity.setting;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.mine.net.GetCnPassReq;
import com.prisalin.agentapp.function.mine.net.GetCnPassRes;
import com.prisalin.agentapp.function.mine.net.SetCnPassReq;
import com.prisalin.agentapp.function.mine.net.SetCnPassRes;
import com.prisalin.agentapp.function.mine.net.manager.MineNetManager;

/**
 * 功能描述：菜鸟通道设置
 */
public class CaiNiaoPassageWayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each of these three views stores its state as a Boolean tag, where true means on.
     */
    private ImageView prisalinCainiaoView;
    /**
     * 申通菜鸟快递
     */
    private ImageView shentongCainiaoView;
    private ImageView notPrisalinView;

    /**
     * Loaded once in initData and shared by all three views.
     */
    private Drawable enabledIcon;
    private Drawable disabledIcon;


    /**
     * Reply to the first query. A null body or a false result shows a toast and leaves all three
     * switches off, as initData set them. Otherwise the returned string goes to applyPassMode.
     */
    private HttpTask queryTask = new HttpTask<GetCnPassReq, GetCnPassRes>(this) {
        @Override
        public void onTrueMsg(GetCnPassReq req, GetCnPassRes res) {
            GetCnPassRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (!body.isResult()) {
                String msg = body.getMessage();
                msg = StringUtils.isBlank(msg) ? "接口异常" : msg;
                ToastUtils.show(msg);
                return;
            }
            String data = body.getData();
            applyPassMode(data);
        }
    };
    /**
     * On success it applies the mode string this request sent, read back from req rather than from
     * the reply, so the screen shows the value the server accepted. On failure the tags stay as
     * they were.
     */
    private HttpTask setTask = new HttpTask<SetCnPassReq, SetCnPassRes>(this) {
        @Override
        public void onTrueMsg(SetCnPassReq req, SetCnPassRes res) {
            SetCnPassRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (!body.isResult()) {
                String msg = body.getMessage();
                msg = StringUtils.isBlank(msg) ? "接口异常" : msg;
                ToastUtils.show(msg);
                return;
            }
            String cnPassMode = req.getData().getCnPassMode();
            applyPassMode(cnPassMode);
        }
    };

    /**
     * Expects one character per switch, in the order prisalinCainiaoView, shentongCainiaoView,
     * notPrisalinView. "0" means on and any other character means off. For example, "010" turns the
     * first and third on and the second off. A blank value or one that is not exactly 3 characters
     * shows a toast and changes nothing.
     */
    private void applyPassMode(String cnPassMode) {
        if (StringUtils.isBlank(cnPassMode) || cnPassMode.length() != 3) {
            ToastUtils.show("接口异常");
            return;
        }
        String prisalinStr = cnPassMode.substring(0, 1);
        String shentongStr = cnPassMode.substring(1, 2);
        String notyundaStr = cnPassMode.substring(2, 3);
        //多选
        if (StringUtils.allNonEmptyAndEqual("0", prisalinStr)) {
            prisalinCainiaoView.setTag(true);
        } else {
            prisalinCainiaoView.setTag(false);
        }

        if (StringUtils.allNonEmptyAndEqual("0", shentongStr)) {
            shentongCainiaoView.setTag(true);
        } else {
            shentongCainiaoView.setTag(false);
        }
        if (StringUtils.allNonEmptyAndEqual("0", notyundaStr)) {
            notPrisalinView.setTag(true);
        } else {
            notPrisalinView.setTag(false);
        }
        // The icons are set from the tags written just above, so each picture matches its tag.
        prisalinCainiaoView.setImageDrawable((boolean) prisalinCainiaoView.getTag() ? enabledIcon : disabledIcon);
        shentongCainiaoView.setImageDrawable((boolean) shentongCainiaoView.getTag() ? enabledIcon : disabledIcon);
        notPrisalinView.setImageDrawable((boolean) notPrisalinView.getTag() ? enabledIcon : disabledIcon);
    }

    /**
     * Must run after initView has found the views, because it writes their tags. The tags start as
     * false so that onClick can unbox getTag() before the query reply arrives. Unboxing a null tag
     * would throw a NullPointerException.
     */
    private void initData() {
        enabledIcon = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        disabledIcon = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);

        prisalinCainiaoView.setTag(false);
        shentongCainiaoView.setTag(false);
        notPrisalinView.setTag(false);

        // The reply arrives later on queryTask and overwrites these default states.
        MineNetManager.getCnPassageWayCompany(queryTask);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_cainiao_passageway);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton(getResources().getString(R.string.cainiao_passageway_setting));
    }

    @Override
    protected void initView() {
        super.initView();
        prisalinCainiaoView = (ImageView) findViewById(R.id.iv_prisalin_cainiao);
        shentongCainiaoView = (ImageView) findViewById(R.id.iv_shentong_cainiao);
        notPrisalinView = (ImageView) findViewById(R.id.iv_not_prisalin);

        prisalinCainiaoView.setOnClickListener(this);
        shentongCainiaoView.setOnClickListener(this);
        notPrisalinView.setOnClickListener(this);
        // Called last because it needs the three views assigned above.
        initData();
    }

    @Override
    public void onClick(View v) {
        // Encodes the current states back into the mode string, with true as "0" and false as "1",
        // then flips only the clicked view's character. For example, states on, off, on give
        // "010", and clicking the second view sends "000". No tag changes here; the tags change
        // only when setTask reports success.
        boolean prisalinState = (boolean) prisalinCainiaoView.getTag();
        boolean shentongState = (boolean) shentongCainiaoView.getTag();
        boolean notyundaState = (boolean) notPrisalinView.getTag();
        String prisalinStr = prisalinState ? "0" : "1";
        String shentongStr = shentongState ? "0" : "1";
        String notyundaStr = notyundaState ? "0" : "1";
        switch (v.getId()) {
            case R.id.iv_prisalin_cainiao:
                MineNetManager.setCnPass(setTask, (prisalinState ? "1" : "0") + shentongStr + notyundaStr);
                break;
            case R.id.iv_shentong_cainiao:
                MineNetManager.setCnPass(setTask, prisalinStr + (shentongState ? "1" : "0") + notyundaStr);
                break;
            case R.id.iv_not_prisalin:
                MineNetManager.setCnPass(setTask, prisalinStr + shentongStr + (notyundaState ? "1" : "0"));
                break;
            default:
                break;
        }
    }
}
