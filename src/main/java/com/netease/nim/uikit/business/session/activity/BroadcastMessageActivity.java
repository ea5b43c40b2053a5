/*
 * Lists broadcast messages kept as a JSON list in SpUtils under "broadcastStr". On create it
 * registers an SDK broadcast observer, inflates the layout, builds the adapter, loads the stored
 * list and rewrites it through putDataRead; onDestroy unregisters the observer. Each incoming
 * broadcast is only logged. Three seconds later the list is reloaded from storage rather than from
 * the event. The status-bar tint is applied once the main queue first goes idle, and again on each
 * layout change of the decor view.
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.adapter.CommonAdapter;
import com.netease.nim.uikit.business.session.bean.GsonUtil;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.util.SpUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;

import java.util.ArrayList;
import java.util.List;

public class BroadcastMessageActivity extends AppCompatActivity {

    private View statusBarView;

    private TextView tv_name;
    private TextView tv_store;
    private Toolbar toolbar;
    private ImageView iv_left;
    private RecyclerView messageListView;
    private CommonAdapter adapter;

    private static Handler handler;

    /**
     * Runs once per broadcast from the SDK. 3 s later, on the main thread, it reloads the list
     * from preferences, refreshes the adapter and rewrites the stored list.
     */
    Observer broadcastObserver = new Observer<BroadcastMessage>() {
        @Override
        public void onEvent(BroadcastMessage broadcastMessage) {
            AbsNimLog.w("kkkk", broadcastMessage.toString());
            // Each event posts its own runnable on a new main-looper Handler. Two broadcasts a
            // second apart therefore cause two reloads, three seconds after each. The runnable
            // uses adapter, which is set in initToolBar.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getData();
                    adapter.notifyDataSetChanged();
                    putDataRead();
                }
            }, 3000);//延迟3000毫秒

        }
    };


    /**
     * Looks up the system status-bar background view by its framework id name and caches it once
     * found. If the window has no such view yet, the lookup is retried on the next call.
     */
    private void initStatusBar() {
        if (statusBarView == null) {
            int resourceId = getResources().getIdentifier("statusBarBackground", "id", "android");
            statusBarView = getWindow().findViewById(resourceId);
        }
        if (statusBarView != null) {
            statusBarView.setBackgroundResource(R.drawable.bg_star_normal_orenage);     // 修改状态栏颜色
        }
    }

    /**
     * 只在创建和onDestroy方法中进行监听
     *
     * @param register true  Regirest
     *                 false unRegirest
     */
    private void registerBroadcastObserver(boolean register) {
        NIMClient.getService(MsgServiceObserve.class)
                .observeBroadcastMessage(broadcastObserver, register);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BroadcastMessageActivity.class);
        // With both flags, an existing instance in the task is brought back with any activities
        // above it cleared, instead of stacking a second list.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    protected int getContentViewId() {
        return R.layout.nim_broadcast_message_activity;
    }

    /**
     * Replaces the adapter data from storage. A missing or empty string yields an empty list;
     * otherwise the parsed list is passed on as it is. Must run after initToolBar has created
     * adapter.
     */
    public void getData() {

            List<BroadcastMessage> datas = new ArrayList<>();

            String broadcastStr = SpUtils.getInstance().getString("broadcastStr", "");
            AbsNimLog.w("broadcastStr2", broadcastStr);
            if (TextUtils.isEmpty(broadcastStr)) {
                adapter.setDatas(new ArrayList<BroadcastMessage>());
                return;
            }

            List<BroadcastMessage> messages = GsonUtil.GsonBroadcastToList(broadcastStr);
            adapter.setDatas(messages);
    }

    protected void initToolBar() {
        // These lookups need the inflated layout, so initToolBar must follow setContentView.
        iv_left =  findViewById(R.id.iv_left);
        tv_name =  findViewById(R.id.tv_name);
        tv_store =  findViewById(R.id.tv_store);
        messageListView =  findViewById(R.id.messageListView);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        messageListView.setLayoutManager(manager);
        // The adapter is assigned in the same expression so that getData, called just below, and
        // the observer's delayed reload can reach it.
        messageListView.setAdapter(adapter = new CommonAdapter<BroadcastMessage>(this) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

                View view = inflater.inflate(R.layout.nim_broadcast_item, viewGroup, false);

                return new TypeViewHolder(view) {
                    @Override
                    public void bindHolder(BroadcastMessage model, int posion) {
                        setText(R.id.team_ack_msg, model.getContent());
                        String time = TimeUtil.getTimeShowString(model.getTime(),true);
                        setText(R.id.message_item_time,time);
                    }
                };
            }

            @Override
            public int getItemViewType(int i) {
                // All rows share one view type, so one layout serves every item.
                return 0;
            }
        });
        getData();
        putDataRead();
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning false removes this idle handler after its first run. The status-bar setup and
        // the layout listener are therefore installed only once, after the window has been built.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // 修改状态栏颜色
                if (isStatusBar() == true) {
                    // 初始化状态栏
                    initStatusBar();
                    getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom,
                                                   final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
                            initStatusBar();
                        }
                    });
                }
                return false;
            }
        });

        // Broadcasts are observed from here until onDestroy. The observer's delayed reload relies
        // on the adapter that initToolBar builds two lines below.
        registerBroadcastObserver(true);
        setContentView(getContentViewId());
        initToolBar();
    }

    @Override
    protected void onDestroy() {
        registerBroadcastObserver(false);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Reads the stored list again, sets the id of every entry to 8738 and writes the list back.
     * When parsing returns null, an empty serialized list is stored instead. This runs after each
     * load, so stored entries carry that id once the screen has shown them.
     */
    public void putDataRead() {
        List<BroadcastMessage> datas = GsonUtil.GsonBroadcastToList(SpUtils.getInstance().getString("broadcastStr", ""));
        if(datas == null){
            datas =  new ArrayList<>();
        }
        for (BroadcastMessage data : datas) {
            data.setId(8738L);
        }
        SpUtils.getInstance().putString("broadcastStr", GsonUtil.list2String(datas));
        AbsNimLog.w("broadcastStr2", SpUtils.getInstance().getString("broadcastStr", ""));
    }

    protected boolean enableSensor() {
        return true;
    }
    /**
     * Read by the idle handler in onCreate; returning false would skip the status-bar tint
     * entirely.
     */
    protected boolean isStatusBar() {
        return true;
    }

    protected MessageFragment fragment() {
        return null;
    }


}
