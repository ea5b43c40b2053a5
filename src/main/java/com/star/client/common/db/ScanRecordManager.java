/*
 * Applies scan-record rules for the logged-in account: every lookup is scoped by the phone in the
 * user info read once when the manager is built. updateIfScanned refreshes a record that was
 * scanned before, and listScanRecords lists records by upload state.
 */
package com.star.client.common.db;

import app.model.UserInfo;
import lib.base.app.core.db.entity.ScanRecord;
import app.support.UserManager;
import agent.util.DateUtils;
import agent.util.ListUtils;
import agent.util.LogUtils;

import java.util.List;

/**
 * desc：扫描记录相关的业务操作
 */

public class ScanRecordManager {

    private ScanRecordDao scanDao;
    private UserInfo loginInfo;

    public ScanRecordManager(){
        scanDao = new ScanRecordDao();
        // Read only here, so a manager created before a login change keeps using the earlier
        // account's phone.
        loginInfo = UserManager.getLoginInfo();
    }

    /**
     * 已扫描过的记录更新扫描时间，查找不到时返回false
     * @param scanRecord
     */
    public boolean updateIfScanned(ScanRecord scanRecord){
        String nowDate = DateUtils.getCurrentDate(DateUtils.DATE_TIME_FORMAT);
        //先查询是否重复扫描
        List<ScanRecord> recordList = scanDao.findByShipAndAccount(scanRecord.getShipId(),loginInfo.phone,scanRecord.getScanType());
        if(!ListUtils.isEmpty(recordList)){
            scanRecord.setScanTime(nowDate);
            scanRecord.setUpdateTime(nowDate);
            scanRecord.setStatus(1);
            // The record passed in is what gets written, not any of the rows found, with status
            // set to 1 and both times set to now.
            boolean bSuc = scanDao.update(scanRecord);
            if(bSuc){
                LogUtils.verbose("扫描数据更新成功");
                return true;
            }else {
                LogUtils.verbose("扫描数据更新失败");
                return false;
            }
        }
        LogUtils.verbose("查找不到");
        return false;
    }

    /**
     * 按上传状态获取当前账号的扫描记录
     * @param isUpload
     * @param scanType
     */
    public List<ScanRecord> listScanRecords(int isUpload,int scanType){
        return scanDao.findByUploadAndAccount(isUpload,loginInfo.phone,scanType);
    }
}
