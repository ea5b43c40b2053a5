/*
 * Single shared ORMLite open-helper for the SQLite file yd_agent.db at schema version 3.
 * getInstance creates it lazily from ToastUtils.getContext(), and getDao hands out one cached Dao
 * per entity class so every BaseDao of a type shares it. onCreate creates nine entity tables if
 * missing, and onUpgrade simply reruns onCreate.
 */
package com.star.client.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import lib.base.app.core.db.entity.DeliveryRecord;
import lib.base.app.core.db.entity.ExpressOrder;
import lib.base.app.core.db.entity.Parcel2;
import lib.base.app.core.db.entity.PickupRecord;
import lib.base.app.core.db.entity.ScanRecord;
import lib.base.app.core.db.entity.ToPieceEntity;
import lib.base.app.core.db.entity.UploadRecord;
import agent.util.LogUtils;
import agent.util.ToastUtils;
import app.express.area.model.Area;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.prisalin.agentapp.function.push.db.PushMessage;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static DatabaseHelper instance;
    private static final String TAG = DatabaseHelper.class.getSimpleName();
    /**
     * Keyed by the class's simple name, so entity classes are told apart only by that name; set to
     * null by close.
     */
    private Map<String,Dao> daoCache = new HashMap<>();

    private DatabaseHelper(Context context){
        // Raising the version from 3 makes SQLite call onUpgrade on the next open.
        super(context, "yd_agent.db", null, 3);
    }
    /**
     * The method is already synchronized, so the inner null check under the class lock repeats a
     * check made while holding the same lock.
     */
    public static synchronized DatabaseHelper getInstance(){
        if (instance == null){
            synchronized (DatabaseHelper.class){
                if (instance == null){
                    instance = new DatabaseHelper(ToastUtils.getContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void close(){
        // After close the cache is gone, yet getInstance still returns this object, so getDao must
        // not be called on it again.
        super.close();
        daoCache = null;
    }

    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException{
        String className = clazz.getSimpleName();
        if (daoCache.containsKey(className)){
            return daoCache.get(className);
        }
        Dao dao = super.getDao(clazz);
        daoCache.put(className,dao);
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // createTableIfNotExists leaves existing tables untouched, which is what lets
            // onUpgrade reuse this method; a SQLException stops the remaining tables and is only
            // printed.
            TableUtils.createTableIfNotExists(connectionSource,DeliveryRecord.class);
            TableUtils.createTableIfNotExists(connectionSource,ScanRecord.class);
            TableUtils.createTableIfNotExists(connectionSource,Area.class);
            TableUtils.createTableIfNotExists(connectionSource,PickupRecord.class);
            TableUtils.createTableIfNotExists(connectionSource, PushMessage.class);
            TableUtils.createTableIfNotExists(connectionSource, ToPieceEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, Parcel2.class);
            TableUtils.createTableIfNotExists(connectionSource, ExpressOrder.class);
            TableUtils.createTableIfNotExists(connectionSource, UploadRecord.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Adds any tables missing from an older file; columns of existing tables are not
            // changed by this step.
            onCreate(sqLiteDatabase, connectionSource);
            LogUtils.infoWithTag(TAG, "DatabaseHelper onUpgrade() oldVersion:" + oldVersion + ", newVersion:" + newVersion);
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "upgrade error", e);
        }
    }
}
