/*
 * Reads pending upload records from a local database into two lists, and builds two HTTP task
 * callbacks that are tied to those lists. loadUploadLists fills signList and pieceList from
 * UploadDbHelper.query. Each callback deletes every record of its own list from the database when
 * the response body reports a true result. Because the callbacks read the list fields only when a
 * response arrives, they delete whatever the lists hold at that moment.
 */
package com.star.client.common.upload.service;

import android.content.Context;
import android.util.Log;

import lib.base.app.core.db.entity.UploadRecord;
import app.support.UserManager;
import agent.util.ToastUtils;

import com.star.client.common.db.UploadDbHelper;
import com.star.client.common.net.http.HttpTask;
import com.prisalin.agentapp.function.ex_warehouse.net.ScanReq;
import com.prisalin.agentapp.function.ex_warehouse.net.ScanRes;

import java.util.ArrayList;
import java.util.List;

public class DataUploader {
    private Context context;
    private UploadDbHelper dbHelper;
    /**
     * Both lists start empty and are replaced wholesale by loadUploadLists; the callbacks read
     * these fields when they run, not when they are built.
     */
    private List<UploadRecord> signList = new ArrayList();
    private List<UploadRecord> pieceList = new ArrayList();

    public DataUploader(Context context) {

        /**
         * Task1 sign_list 上传任务
         */
        new HttpTask<ScanReq, ScanRes>(context){
            @Override
            public void onFalseMsg(ScanReq request, ScanRes response) {
                super.onFalseMsg(request, response);

                Log.v("UploadData", "sign_list上传失败");
            }


            public void onTrueMsg(ScanReq request, ScanRes response) {
                // Reaching this callback is not enough; the body's result flag decides success,
                // and only then are the records removed from the database.
                if(response.getBody().isResult()){
                    ToastUtils.show("上传成功") ;
                    for(int i = 0; i < signList.size(); ++i) {
                        dbHelper.delete((UploadRecord)signList.get(i));
                    }
                }else{
                    Log.v("UploadData", "sign_list上传失败");
                }


            }




        };
        /**
         * Task2 piece_list 上传任务
         */
        new HttpTask<ScanReq, ScanRes>(context){
            @Override
            public void onFalseMsg(ScanReq request, ScanRes response) {
                super.onFalseMsg(request, response);

                Log.v("UploadData", "piece_list上传失败");
            }


            public void onTrueMsg(ScanReq request, ScanRes response) {
                if(response.getBody().isResult()){
                    ToastUtils.show("上传成功") ;
                    for(int i = 0; i < pieceList.size(); ++i) {
                        dbHelper.delete(pieceList.get(i));
                    }
                }else{
                    Log.v("UploadData", "piece_list上传失败");
                }


            }


            // Only the second task overrides the error path, adding a user-facing toast to the
            // parent behaviour.
            public void onErrorMsg(ScanReq request) {
                super.onErrorMsg(request);
                ToastUtils.show("上传失败") ;

            }

        };






        // The callbacks above reach dbHelper through the field, so assigning it after building
        // them still lets them use it once a response arrives.
        this.context = context;
        this.dbHelper = new UploadDbHelper();
        UserManager.init();
    }

    public void loadUploadLists() {
        //从数据库读取待上传的sign_list与piece_list
        this.signList = this.dbHelper.query(0, 10);
        // A null or empty query result is only logged; the field keeps that value.
        if(this.signList == null ||this.signList.size()==0) {
            Log.v("sign_list", "没有数据上传");
        }

        this.pieceList = this.dbHelper.query(0, 17);
        if(this.pieceList == null ||this.pieceList.size()==0) {
            Log.v("piece_list", "没有数据上传");
        }

    }
}
