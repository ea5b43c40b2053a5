/*
 * Lets the user pick one file from a server-side list and returns it to the caller. Each resume
 * posts the user id to the getUserFileList endpoint and fills the adapter with the returned maps.
 * Tapping a row moves a single selection mark. The confirm view returns the chosen file's
 * "filePath" and "fileName" as the "fileUrl" and "title" extras with RESULT_OK. Another view
 * launches a WeChat mini program page for the current user.
 */
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.adapter.CommonAdapter;
import com.netease.nim.uikit.business.session.bean.GsonUtil;
import com.netease.nim.uikit.okhttp.CallBackUtil;
import com.netease.nim.uikit.okhttp.OkhttpUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniProgramFileAty extends Activity {

    RelativeLayout titleRl;

    private RecyclerView recyclerView;
    private CommonAdapter commonAdapter;

    /**
     * selectIndex is the adapter position of the selected row, or -1 for none. lastSelectIndex
     * holds the previous selection only so that its row can be rebound.
     */
    private int selectIndex;
    private int lastSelectIndex;

    /**
     * A null user id is sent as an empty string. Only status "10001" counts as success, with the
     * rows at data.fileList. Any other status shows the server's "message" text, and network
     * failures show the exception text. A JSON parse error is only printed.
     */
    private void getFileList() {
        Map<String, String> map = new HashMap<>();
        String mUserId = NimUIKit.mUserId;
        if (mUserId == null) {
            map.put("userId", "");
        } else {
            map.put("userId", mUserId);
        }
        OkhttpUtil.okHttpPost(NimUIKit.mBaseUrl + "miniProgramFile/getUserFileList.do", map, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(MiniProgramFileAty.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("10001".equals(jsonObject.getString("status"))) {
                        String data = jsonObject.getJSONObject("data").getJSONArray("fileList").toString();
                        List<Map> mapList = GsonUtil.GsonToList(data, Map.class);
                        // Selection is cleared before the new rows arrive, since old positions no
                        // longer point at the same files.
                        selectIndex = -1;
                        lastSelectIndex = -1;
                        commonAdapter.setDatas(mapList);
                    } else {
                        Toast.makeText(MiniProgramFileAty.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // If the framework has no such dimension, the id is 0 and getDimensionPixelSize throws
        // Resources.NotFoundException.
        int resoureId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resoureId);
        return height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miniprogram_file);
        titleRl = findViewById(R.id.title_rl);

        recyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // Both start at -1 so no row is marked before the first tap.
        lastSelectIndex = -1;
        selectIndex = -1;

        recyclerView.setAdapter(commonAdapter = new CommonAdapter(this){

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View view = inflater.inflate(R.layout.item_mini_program_file,viewGroup,false);
                final ImageView typeIv = (ImageView) view.findViewById(R.id.type_iv);
                // The layout's own icon is captured once per holder so that each bind can restore
                // it before choosing a type icon.
                final Drawable defaultTypeIcon = typeIv.getDrawable();

                return new TypeViewHolder(view) {
                    @Override
                    public void bindHolder(Object item, int position) {
                        Map temp = (Map)item;
                        // Without this reset, a recycled row would keep the previous file's type
                        // icon when the new name has no known extension.
                        typeIv.setImageDrawable(defaultTypeIcon);

                        // A missing "fileName" key displays as "null". The name is split at the
                        // first dot: "a.b.pdf" shows "a" and yields the extension ".b.pdf".
                        // Extension matching is exact and case-sensitive. Names without a dot are
                        // shown whole with the layout's default icon.
                        String fileName = String.valueOf(temp.get("fileName"));
                        int n = fileName.indexOf(".");
                        if(n > -1){

                            String fileExt = fileName.substring(n);
                            fileName = fileName.substring(0, n);
                            setText(R.id.name_tv, fileName);

                            if(".pdf".equals(fileExt)){
                                setImageResource(R.id.type_iv, R.drawable.icon_pdf);
                            }else if(".xlsx".equals(fileExt)){
                                setImageResource(R.id.type_iv, R.drawable.icon_excel);
                            }else if(".zip".equals(fileExt)){
                                setImageResource(R.id.type_iv, R.drawable.icon_zip);
                            }else if(".docx".equals(fileExt)){
                                setImageResource(R.id.type_iv, R.drawable.icon_word);
                            }else if(".ppt".equals(fileExt)){
                                setImageResource(R.id.type_iv, R.drawable.icon_ppt);
                            }else if(".txt".equals(fileExt)){
                                setImageResource(R.id.type_iv, R.drawable.icon_text);
                            }
                        }else{
                            setText(R.id.name_tv, fileName);
                        }

                        // Only the row at selectIndex shows the filled circle; all others show the
                        // empty one.
                        if(selectIndex == position){
                            setImageResource(R.id.select_iv,R.drawable.circle_select);
                        }else{
                            setImageResource(R.id.select_iv,R.drawable.circle_no_select);
                        }
                    }
                };
            }

            @Override
            public int getItemViewType(int position) {
                return 0;
            }
        });

        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, Object data) {
                // With a prior selection, both the old and the new rows are rebound. For example,
                // selecting 2 then 5 sets lastSelectIndex to 2 and selectIndex to 5, and refreshes
                // rows 2 and 5. Tapping the selected row again keeps it selected.
                if(selectIndex > -1){
                    lastSelectIndex = selectIndex;
                    selectIndex = position;
                    commonAdapter.notifyItemChanged(lastSelectIndex);
                    commonAdapter.notifyItemChanged(selectIndex);
                }else{
                    selectIndex = position;
                    commonAdapter.notifyItemChanged(selectIndex);
                }
            }

            @Override
            public void onItemLongClick(View itemView, int position) {

            }
        });



        findViewById(R.id.right_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, the activity closes without setResult, so the caller sees
                // a cancelled result. The returned title is the full file name, extension
                // included, and a missing key becomes the string "null".
                if(selectIndex > -1){
                    Intent intent = new Intent();
                    intent.putExtra("fileUrl",
                            String.valueOf(((Map) commonAdapter.getData(selectIndex)).get("filePath")));
                    intent.putExtra("title",
                            String.valueOf(((Map) commonAdapter.getData(selectIndex)).get("fileName")));
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    finish();
                }
            }
        });

        findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IWXAPI api = WXAPIFactory.createWXAPI(MiniProgramFileAty.this, "YOUR_WECHAT_APP_ID");

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID";                         // 填小程序原始id
                // The current user id is concatenated into the query, so a null id appears as
                // "null".
                req.path = "pages/index/index?userId=" + NimUIKit.mUserId;      // 拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                req.miniprogramType = 0;// 小程序版本类型
                api.sendReq(req);
            }
        });

        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, including a return from WeChat, and each reload
        // also clears any selection.
        getFileList();
    }
}
