/*
 * Generic data-access base that subclasses extend with a concrete entity type. The constructor
 * reads that type from the subclass declaration, takes the cached ORMLite Dao for it from the
 * DatabaseHelper singleton and opens a read-write connection on the writable database. Each write
 * method switches that connection to auto-commit, calls the Dao and reduces the outcome to a
 * boolean, printing or logging SQLExceptions rather than throwing them. The query helpers chain
 * one eq or like clause per map entry with AND and return an empty list, never null, when input is
 * null or a query fails.
 */
package com.star.client.common.db;

import android.database.sqlite.SQLiteDatabase;

import agent.util.LogUtils;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.lang.reflect.ParameterizedType;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * DAO基类
 *
 * @param <T> 实体类型
 */
public class BaseDao<T> {
    /**
     * Simple name of the concrete subclass, used as the log tag.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * Null if the Dao lookup threw, since getDao only prints the SQLException.
     */
    public Dao<T, Integer> mDao;
    private Class mClass;
    private AndroidDatabaseConnection mDatabaseConnection;

    public BaseDao() {
        // Works only when a class extends BaseDao with a concrete type argument: for a class
        // declared as extending BaseDao of ScanRecord it yields ScanRecord.class. Instantiating
        // BaseDao itself fails the cast, because its generic superclass is Object rather than a
        // ParameterizedType.
        mClass = (Class) ((ParameterizedType) super.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        mDao = getDao();
        DatabaseHelper helper = DatabaseHelper.getInstance();
        SQLiteDatabase writeDB = helper.getWritableDatabase();
        // The true flag makes the connection read-write; it is used only for the setAutoCommit
        // calls below.
        mDatabaseConnection = new AndroidDatabaseConnection(writeDB, true);
    }

    private Dao<T, Integer> getDao() {
        Dao<T, Integer> dao = null;
        try {
            dao = DatabaseHelper.getInstance().getDao(mClass);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dao;
    }

    /**
     * 创建
     */
    public boolean create(T t) {
        try {
            mDao.setAutoCommit(mDatabaseConnection, true);
            // ORMLite returns the number of rows created, so true needs at least one; a null
            // entity gives false.
            if (t != null && mDao.create(t) > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 创建
     */
    public boolean createList(List<T> list) {
        // Stops at the first create that reports no row. Nothing is rolled back: with items A, B,
        // C and B failing, A stays stored and false is returned. A null list gives false, an empty
        // list gives true.
        try {
            mDao.setAutoCommit(mDatabaseConnection, true);
            if (list != null) {
                for (T t : list) {
                    int flag = mDao.create(t);
                    if (flag <= 0) {
                        return false;
                    }
                }
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 创建或更新
     */
    public boolean createOrUpdate(T t) {
        try {
            mDao.setAutoCommit(mDatabaseConnection, true);
            if (t != null) {
                Dao.CreateOrUpdateStatus status = mDao.createOrUpdate(t);
                if (status == null) {
                    return false;
                }
                // True whether the row was inserted or an existing one was updated.
                return status.isUpdated() || status.isCreated();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除
     */
    public boolean delete(T t) {
        try {
            mDao.setAutoCommit(mDatabaseConnection, true);
            if (t != null && mDao.delete(t) > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除所有
     */
    public boolean deleteAll() {
        // Loads every row and deletes them as one collection; an empty table deletes nothing and
        // gives false. A failure inside queryAll is caught there and yields an empty list.
        try {
            List<T> list = queryAll();
            int result = mDao.delete(list);
            if (result > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除
     */
    public boolean deleteList(List<T> list) {
        try {
            mDao.setAutoCommit(mDatabaseConnection, true);
            if (list != null && mDao.delete(list) > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 修改
     */
    public boolean update(T t) {
        try {
            mDao.setAutoCommit(mDatabaseConnection, true);
            if (t != null && mDao.update(t) > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 批量操作
     *
     * @param callable 修改数据或删除数据逻辑
     */
    public <V> V doBatchInTransaction(Callable<V> callable) {
        // ORMLite's TransactionManager commits when the callable returns and rolls back when it
        // throws. Any failure makes this return null, the same as a callable that returns null.
        V v = null;
        ConnectionSource cs = DatabaseHelper.getInstance().getConnectionSource();
        try {
            TransactionManager tm = new TransactionManager(cs);
            v = tm.callInTransaction(callable);
        } catch (SQLException e) {
            LogUtils.errorWithTag(TAG, "", e);
        }
        return v;
    }
    /**
     * rawSQL/写操作
     */
    public boolean executeRaw(String rawSql) {
        try {
            // True only when the statement reports changed rows; a statement that runs but changes
            // nothing also gives false.
            if (rawSql != null && mDao.executeRaw(rawSql) > 0) {
                return true;
            }
        } catch (SQLException e) {
            LogUtils.errorWithTag(TAG, "executeRaw error", e);
        }
        return false;
    }
    /**
     * 更新
     */
    public boolean update(String rawSql) {
        // Overload of update for raw SQL: null or empty text is rejected before executing, and, as
        // with executeRaw, true needs at least one changed row.
        try {
            mDao.setAutoCommit(mDatabaseConnection, true);
            if (rawSql != null && !"".trim().equalsIgnoreCase(rawSql)
                    && mDao.executeRaw(rawSql) > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds field = value clauses joined by AND. The counter i marks the last entry so no
     * trailing and() is added: {a=1, b=2} becomes a = 1 AND b = 2. Any null key or value discards
     * the builder and returns null, as do a null map and a build exception.
     */
    public QueryBuilder getQueryBuilderByParams(Map<String, Object> params) {

        if (params != null) {
            try {
                QueryBuilder<T, Integer> qb = mDao.queryBuilder();
                Where<T, Integer> where = qb.where();
                int i = 0;
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        if (params.size() == ++i) {
                            where.eq(entry.getKey(), entry.getValue());
                        } else {
                            where.eq(entry.getKey(), entry.getValue()).and();

                        }
                    } else {
                        LogUtils.infoWithTag(TAG, entry.getValue() + "is null");
                        return null;
                    }
                }
                return qb;
            } catch (Exception e) {
                LogUtils.errorWithTag(TAG, "getQueryBuilderByParams error", e);
            }
        }
        return null;
    }
    /**
     * 查询所有
     */
    public List<T> queryAll() {
        List<T> data = new ArrayList<>();
        try {
            data = mDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Matches rows with this agentPhone whose shipmentId, pickUpCode or phone matches the search
     * term. shipmentId uses the term as given, so callers supply their own wildcards; pickUpCode
     * always matches by suffix.
     */
    public List<T> queryByLikeAllParams(String agentPhone, String likeShipmentId, String orderBy, boolean isAesc) {
        List<T> data = new ArrayList<>();
        try {
            QueryBuilder<T, Integer> qb = mDao.queryBuilder();
            Where<T, Integer> where = qb.where();
            // A four-character term also matches phone by suffix: "1234" finds phone numbers
            // ending in 1234. Any other length needs the whole phone to match the term.
            if (likeShipmentId.length() == 4) {
                where.and(where.eq("agentPhone", agentPhone),
                        where.or(where.like("shipmentId", likeShipmentId),
                                where.like("pickUpCode", "%" + likeShipmentId),
                                where.like("phone", "%" + likeShipmentId))).query();
            } else {
                where.and(where.eq("agentPhone", agentPhone),
                        where.or(where.like("shipmentId", likeShipmentId),
                                where.like("pickUpCode", "%" + likeShipmentId),
                                where.like("phone", likeShipmentId))).query();
            }
            // Sorting is added before the final query, which is the one whose result is returned.
            qb.orderBy(orderBy, isAesc);
            data = qb.query();
            return data;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Each entry becomes a suffix LIKE, joined by AND: {phone=5678} gives phone LIKE '%5678'. A
     * null key or value stops and returns the empty list without querying.
     */
    public List<T> queryByLikeParams(Map<String, Object> params, String orderBy, boolean isAesc) {
        List<T> data = new ArrayList<>();

        if (params != null) {
            try {
                QueryBuilder<T, Integer> qb = mDao.queryBuilder();
                Where<T, Integer> where = qb.where();
                int i = 0;
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        if (params.size() == ++i) {
                            where.like(entry.getKey(), "%" + entry.getValue()).query();
                        } else {
                            where.like(entry.getKey(), "%" + entry.getValue()).and();

                        }
                    } else {
                        LogUtils.infoWithTag(TAG, entry.getValue() + "is null");
                        return data;
                    }
                }
                qb.orderBy(orderBy, isAesc);
                data = qb.query();
                return data;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Delegates the clause building to getQueryBuilderByParams and logs the prepared SQL before
     * running it; a null builder leaves the result empty.
     */
    public List<T> queryByParams(Map<String, Object> params) {
        List<T> data = new ArrayList<>();

        if (params != null) {
            try {
                QueryBuilder qb = getQueryBuilderByParams(params);
                if (qb != null) {
                    LogUtils.infoWithTag(TAG, qb.prepareStatementString());
                    data = qb.query();
                }
            } catch (SQLException e) {
                LogUtils.errorWithTag(TAG, "queryByParams sql error", e);
            }
        }
        return data;
    }

    /**
     * Equality filter as in getQueryBuilderByParams, then one orderBy per entry of the order map,
     * where true means ascending. Sort priority follows the map's iteration order, so {time=false,
     * id=true} in a LinkedHashMap gives ORDER BY time DESC, id ASC.
     */
    public List<T> queryByParamsOrderBy(Map<String, Object> params, Map<String, Boolean> order) {
        List<T> data = new ArrayList<>();

        if (params != null) {
            try {
                QueryBuilder qb = mDao.queryBuilder();
                Where where = qb.where();
                int i = 0;
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        if (params.size() == ++i) {
                            where.eq(entry.getKey(), entry.getValue());
                        } else {
                            where.eq(entry.getKey(), entry.getValue()).and();

                        }
                    } else {
                        LogUtils.infoWithTag(TAG, entry.getValue() + "is null");
                        return data;
                    }
                }
                String orderKey = "";
                boolean orderVal = true;
                for (Map.Entry<String, Boolean> orderEntry : order.entrySet()) {
                    orderKey = orderEntry.getKey();
                    orderVal = orderEntry.getValue();
                    qb = qb.orderBy(orderKey, orderVal);
                }
                data = qb.query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Same equality filter, with a single sort column; true sorts ascending.
     */
    public List<T> queryByParams(Map<String, Object> params, String orderBy, boolean isAesc) {
        List<T> data = new ArrayList<>();

        if (params != null) {
            try {
                QueryBuilder<T, Integer> qb = mDao.queryBuilder();
                Where<T, Integer> where = qb.where();
                int i = 0;
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        if (params.size() == ++i) {
                            where.eq(entry.getKey(), entry.getValue());
                        } else {
                            where.eq(entry.getKey(), entry.getValue()).and();

                        }
                    } else {
                        LogUtils.infoWithTag(TAG, entry.getValue() + "is null");
                        return data;
                    }
                }
                qb.orderBy(orderBy, isAesc);
                data = qb.query();
                return data;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return data;
    }


}
