/*
 * Reads ScanRecord rows through an ORMLite Dao obtained from the shared DatabaseHelper.
 * findByShipAndAccount passes an equality map to BaseDao.queryByParams, while
 * findByUploadAndAccount builds its filter with a QueryBuilder.
 */
package com.star.client.common.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.base.app.core.db.entity.ScanRecord;

public class ScanRecordDao extends BaseDao<ScanRecord>{

    private Dao<ScanRecord,Integer> dao;
    public ScanRecordDao(){
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        try {
            dao = databaseHelper.getDao(ScanRecord.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按运单号、登录账号和扫描类型查询扫描记录
     * @param shipId
     * @param loginAccount
     * @param scanType
     * @return 匹配的扫描记录
     */
    public List<ScanRecord> findByShipAndAccount(String shipId,String loginAccount,int scanType){
        Map<String,Object> params = new HashMap<>();
        // Map keys are the field names matched for equality, and a record must match all three.
        params.put("shipID",shipId);
        params.put("loginAccount",loginAccount);
        params.put("scanType",scanType);
        return queryByParams(params);
    }

    /**
     * 根据上传状态查询扫描记录
     * @param isUpload
     * @param loginAccount
     * @param scanType
     * @return 匹配的扫描记录，查询出错时为null
     */
    public List<ScanRecord> findByUploadAndAccount(int isUpload,String loginAccount,int scanType){
        try {
            QueryBuilder<ScanRecord, Integer> queryBuilder = dao.queryBuilder();
            // The three conditions are joined with and, so a record must match upload state,
            // account and scan type together.
            queryBuilder.where().eq("isUpload",isUpload).and().eq("loginAccount",loginAccount).and().eq("scanType",scanType);
            return queryBuilder.query();
        }catch (SQLException e){
            e.printStackTrace();
            return null;
        }
    }
}
