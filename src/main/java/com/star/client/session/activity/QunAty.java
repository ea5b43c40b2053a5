/*
 * Lists chat groups whose team IDs come from a server call and lets the user join or open them.
 * init attaches an adapter to a RefreshListHelper, then initSounds posts the user's ID and token
 * and hands the returned IDs to the helper as one-entry maps under "qunId". Each row binding asks
 * TeamService.searchTeam for that team and fills in its name, member count, introduction, icon and
 * join state. applyJoin sends a join request and, on success, fetches the ID list again.
 */
package com.star.client.session.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.support.UserManager;
import agent.util.JsonUtils;
import agent.util.ToastUtils;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.view.CircleImageView;
import com.star.client.mine.adapter.BaseRecyclerAdapter;
import com.star.client.utils.RefreshListHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class QunAty extends BaseActivity {
    /**
     * Holds the row maps; bindHolder reads its datas size to spot the last row.
     */
    RefreshListHelper<Map> recyclerHelper;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The shared top bar layout is set before the title and right area are filled in.
        setActionBarLayout(com.insthub.cat.android.R.layout.common_top_bar);
        setTitleAndRight("官方交流群");
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void init() {
        super.init();
        // The layout is set before the RecyclerView with id ry is looked up in it.
        setContentView(com.insthub.cat.android.R.layout.activity_my_qun);
        recyclerHelper = new RefreshListHelper<Map>(this, (RecyclerView) findView(com.insthub.cat.android.R.id.ry), 0);
        recyclerHelper.setAdapter(new BaseRecyclerAdapter<Map>((Context) this) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = inflater.inflate(com.insthub.cat.android.R.layout.item_qun, parent, false);
                return new BaseViewHolder(view) {
                    // ID most recently bound to this holder, so that a searchTeam callback started
                    // for an earlier row can tell the holder has since been reused.
                    private String boundQunId;

                    @Override
                    public void bindHolder(final Map map, int position) {

                        // A row's name, count, icon and click handlers are set only when
                        // searchTeam succeeds. Until then, or on failure, the texts are empty,
                        // the click handlers are cleared and the icons keep their last content.
                        final String qunId = String.valueOf(map.get("qunId"));
                        boundQunId = qunId;
                        setText(com.insthub.cat.android.R.id.name_tv, "");
                        setText(com.insthub.cat.android.R.id.num_tv, "");
                        setText(com.insthub.cat.android.R.id.type_tv, "");
                        getView(com.insthub.cat.android.R.id.status_iv).setOnClickListener(null);
                        getView(com.insthub.cat.android.R.id.item_view).setOnClickListener(null);
                        NIMClient.getService(TeamService.class).searchTeam(qunId).setCallback(new RequestCallback<Team>() {
                            @Override
                            public void onSuccess(Team param) {
                                // Drops a result for a row this holder no longer shows; without
                                // it, a slow reply for an old ID would overwrite the newer row's
                                // texts and handlers.
                                if (!qunId.equals(boundQunId)) {
                                    return;
                                }
                                param.getCreateTime();
                                String icon = param.getIcon();
                                CircleImageView iv = (CircleImageView) getView(com.insthub.cat.android.R.id.head_iv);
                                // The icon is loaded into head_iv through Glide tied to this
                                // activity.
                                Glide.with(QunAty.this).load(icon).into(iv);

                                setText(com.insthub.cat.android.R.id.name_tv, param.getName());
                                // Member count gets a suffix, so a team of 25 shows "25人".
                                setText(com.insthub.cat.android.R.id.num_tv, param.getMemberCount() + "人");
                                setText(com.insthub.cat.android.R.id.type_tv, param.getIntroduce());
                                // Membership is read once per bind and captured by both click
                                // handlers, so they act on the state seen at this bind.
                                final boolean myTeam = param.isMyTeam();
                                if (myTeam) {
                                    setImageResource(com.insthub.cat.android.R.id.status_iv, com.insthub.cat.android.R.drawable.added);
                                } else {
                                    setImageResource(com.insthub.cat.android.R.id.status_iv, com.insthub.cat.android.R.drawable.add_qun);
                                }
                                // The status icon only starts a join request for teams the user is
                                // not in; for members the click does nothing.
                                getView(com.insthub.cat.android.R.id.status_iv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!myTeam) {
                                            applyJoin(String.valueOf(map.get("qunId")));
                                        }
                                    }
                                });
                                // Tapping the row opens the team chat for members and shows a
                                // toast for everyone else.
                                getView(com.insthub.cat.android.R.id.item_view).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (myTeam) {
                                            NimUIKit.startTeamSession(QunAty.this, String.valueOf(map.get("qunId")));
                                        } else {
                                            ToastHelper.showToast(QunAty.this, "请先加入此群！");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailed(int code) {
                            }

                            @Override
                            public void onException(Throwable exception) {

                            }
                        });


                        // Hides the view with id line on the final row only; for a list of 3 rows,
                        // position 2 hides it and positions 0 and 1 show it.
                        if (position == recyclerHelper.datas.size() - 1) {
                            setVisible(R.id.line, View.GONE);
                        } else {
                            setVisible(R.id.line, View.VISIBLE);
                        }

                    }
                };
            }

            @Override
            public int getItemViewType(int position) {
                return 0;
            }

        });
        // Fetching starts only after the adapter is attached, so the list it returns has somewhere
        // to go.
        initSounds();
    }


    /**
     * Loads the team IDs. An empty response leaves the current rows unchanged, and a network error
     * shows the exception text as a toast.
     */
    private void initSounds() {
        Map<String, String> param = new HashMap<>();
        param.put("user_id", UserManager.getInstance().getUser_id());
        param.put("token", UserManager.getInstance().getToken());
        HttpUtils.post("https://www.api-host.example/app/client/plantGroup/tidList", param, new HttpCallbacks.StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
            }


            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                // The body is parsed as a JSON list of strings; a reply of ["a","b"] becomes two
                // maps, {qunId=a} and {qunId=b}, which then replace the helper's data.
                List<String> list = JsonUtils.parseList(response, String.class);
                List<Map> maps = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("qunId", list.get(i));
                    maps.add(map);
                }
                recyclerHelper.setDatas(maps);
            }
        });
    }

    /**
     * Sends a join request for one team ID with a null second argument, showing a progress dialog
     * while it is pending.
     */
    private void applyJoin(String qunTid) {
        // The dialog is hidden in onSuccess, onFailed and onException.
        showProgressDialog();
        NIMClient.getService(TeamService.class).applyJoinTeam(qunTid, null).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {
                hideProgressDialog();
                ToastHelper.showToast(QunAty.this, "申请入群成功！");
                // Fetches the ID list again and passes it to the helper.
                initSounds();
            }

            @Override
            public void onFailed(int code) {
                hideProgressDialog();
                // Codes 808, 809 and 806 each show the string resource named
                // team_apply_to_join_send_success, has_exist_in_team and team_num_limit. Any other
                // code is shown as its raw number.
                if (code == 808) {
                    ToastHelper.showToast(QunAty.this, R.string.team_apply_to_join_send_success);
                } else if (code == 809) {
                    ToastHelper.showToast(QunAty.this, R.string.has_exist_in_team);
                } else if (code == 806) {
                    ToastHelper.showToast(QunAty.this, R.string.team_num_limit);
                } else {
                    ToastHelper.showToast(QunAty.this, "failed, error code =" + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                hideProgressDialog();
                // The exception is shown through String.valueOf, so a null throwable shows "null"
                // rather than throwing.
                ToastHelper.showToast(QunAty.this, String.valueOf(exception));
            }
        });
    }

}
