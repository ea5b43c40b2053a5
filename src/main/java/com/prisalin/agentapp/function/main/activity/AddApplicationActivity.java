/*
 * Lets the user choose which home menu entries are shown. Two four-column grids display the chosen
 * menu ids and the remaining ones. In edit mode, tapping an entry moves its id between the two
 * shared lists and both adapters are refreshed. Leaving edit mode, or choosing save in the exit
 * dialog, posts the chosen list through updateMenuTask, whose callback toasts the outcome.
 * initData dereferences the RecyclerViews, so initView must have assigned them before onCreate's
 * initData runs.
 */
package com.prisalin.agentapp.function.main.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.adapter.AddApplicationAdapter;
import app.home.menu.HomeMenu;
import app.support.UserManager;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.view.MaterialDialog;
import com.prisalin.agentapp.function.main.net.UpdateMenusReq;
import com.prisalin.agentapp.function.main.net.UpdateMenusRes;
import com.prisalin.agentapp.function.main.net.manager.MainNetManager;

import java.util.ArrayList;

/**
 * 应用添加
 */
public class AddApplicationActivity extends BaseActivity implements AddApplicationAdapter.OnEditClickListener {
    /**
     * currentAdapter holds the chosen menus and otherAdapter the rest. Both report taps to
     * onEditClick, which is told which list was tapped.
     */
    private AddApplicationAdapter currentAdapter, otherAdapter;
    private RecyclerView currentRecyclerView;
    private RecyclerView otherRecyclerView;
    /**
     * Boxed Boolean that starts at false, so the toggle and the checks never unbox null.
     */
    private Boolean editMode = false;//编辑状态

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Menu ids: currentMenus are the chosen ones, and otherMenus are those in allMenus that were
     * not chosen. onEditClick moves ids between the two lists.
     */
    private ArrayList<Integer>  currentMenus = new ArrayList<>();
    private ArrayList<Integer>  otherMenus = new ArrayList<>();
    private ArrayList<Integer> allMenus = new ArrayList<>();
    private void initData() {
        initSounds();
        loadMenus();
    }

    /**
     * Creates each adapter only if it is absent, wires both to this listener and gives each grid
     * four columns. It dereferences both RecyclerViews, so initView must already have found them.
     */
    private void initSounds() {
        LayoutInflater inflater = LayoutInflater.from(this);
        if (currentAdapter == null) {
            currentAdapter = new AddApplicationAdapter(this, inflater);
        }
        if (otherAdapter == null) {
            otherAdapter = new AddApplicationAdapter(this, inflater);

        }
        currentAdapter.setOnEditClickListener(this);
        otherAdapter.setOnEditClickListener(this);
        currentRecyclerView.setLayoutManager(new GridLayoutManager(this,4));
        currentRecyclerView.setAdapter(currentAdapter);
        otherRecyclerView.setLayoutManager(new GridLayoutManager(this,4));
        otherRecyclerView.setAdapter(otherAdapter);
    }

    /**
     * 获取显示菜单列表
     */
    private void loadMenus() {
        // otherMenus is built from allMenus in its own order, skipping ids already chosen: for
        // example, all [1,2,3,4] with current [3,1] gives other [2,4]. Ids in the extra that are
        // not in allMenus stay in currentMenus.
        allMenus = HomeMenu.getAllMenu();//所有功能
        // A missing "currentMenu" extra yields null, which is replaced below by an empty list, so
        // every menu ends up in otherMenus.
        currentMenus = getIntent().getIntegerArrayListExtra("currentMenu");//当前功能
        if (currentMenus == null) {
            currentMenus = new ArrayList<>();
        }
        for (Integer s : allMenus) {
            if (!currentMenus.contains(s)) {//不在添加列表
                otherMenus.add(s);
            }
        }
        currentAdapter.setItems(currentMenus);
        currentAdapter.setShowAdd(true);
        otherAdapter.setItems(otherMenus);
        otherAdapter.setShowAdd(false);
    }

    protected void init() {
        super.init();
        this.setContentView(R.layout.activity_add_application);
        UserManager.getUserInfo();

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("应用添加");
        setRightText("编辑");
        // Toggles edit mode. Switching it off saves the current list; in both cases, both adapters
        // are then told the new mode.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMode = !editMode;
                if (editMode) {
                    setRightText("完成");
                } else { //退出
                    saveMenus();
                    setRightText("编辑");
                }
                currentAdapter.setEditMode(editMode);
                otherAdapter.setEditMode(editMode);
            }
        });
        setLeftIcon(com.netease.nim.uikit.R.drawable.common_leftarrowbutton);
        // The back arrow and the system back key both go through showExitDialog.
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }

    protected void initView() {
        super.initView();

        currentRecyclerView = (RecyclerView) findViewById(R.id.rv_current_application);
        otherRecyclerView = (RecyclerView) findViewById(R.id.rv_other_application);

    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }
    //编辑中退出时提示是否保存
    private void showExitDialog() {
        // Outside edit mode nothing is unsaved, because leaving edit mode already saved, so the
        // activity closes at once. In edit mode the dialog offers to save, and either button
        // finishes the activity.
        if (!editMode) {
            finish();
            return;
        }
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(getResources().getString(R.string.tip));
        dialog.setMessage(getResources().getString(R.string.is_save_content));
        dialog.setPositiveButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMenus();
                finish();
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();

            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Sends the whole currentMenus list. updateMenuTask handles the reply asynchronously, possibly
     * after the exit dialog has already called finish().
     */
    private void saveMenus() {

        MainNetManager.updateMenus(updateMenuTask,currentMenus);


    }

    /**
     * A null body, or a false result, shows an error toast that uses the server message when it is
     * not blank. Only a true result shows the success toast.
     */
    HttpTask updateMenuTask = new HttpTask<UpdateMenusReq, UpdateMenusRes>(this) {
        @Override
        public void onTrueMsg(UpdateMenusReq request, UpdateMenusRes response) {
            UpdateMenusRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("接口异常");
                return;
            }
            if (!body.isResult()) {
                String msg = "接口异常";
                if (!StringUtils.isBlank(body.getMessage())){
                    msg =body.getMessage();
                }
                ToastUtils.show(msg);
                return;
            }
           ToastUtils.show("更新成功");
        }


    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!ListUtils.isEmpty(currentMenus)) {
            ListUtils.clearList(currentMenus);
        }
        if (!ListUtils.isEmpty(otherMenus)) {
            ListUtils.clearList(otherMenus);
        }
    }

    @Override
    public void onEditClick(Boolean isCurrent, int position) {
        if (isCurrent) {
            int i = currentMenus.get(position);
            otherMenus.add(i);
            currentMenus.remove((Integer)i);
        } else {
            int i = otherMenus.get(position);
            currentMenus.add(i);
            otherMenus.remove((Integer)i);
        }
        currentAdapter.setItems(currentMenus);
        otherAdapter.setItems(otherMenus);
    }
}
