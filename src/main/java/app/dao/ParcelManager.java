/*
 * Wraps ParcelDao with null and emptiness guards for adding, updating, finding and deleting
 * Parcel2 rows. It also applies one letter to many parcels inside a single ORMLite transaction
 * opened on the shared DatabaseHelper's connection source. Finders return null instead of an empty
 * list, and deletes refuse ambiguous matches, so callers need only a null check.
 */
package app.dao;

import lib.base.app.core.db.entity.Parcel2;
import agent.util.ListUtils;
import agent.util.StringUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.star.client.common.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class ParcelManager {
    private ParcelDao itemDao = new ParcelDao();
    private DatabaseHelper databaseHelper;

    public ParcelManager() {
        databaseHelper = DatabaseHelper.getInstance();
    }

    public boolean update(Parcel2 item) {
        if (item == null) {
            return false;
        }
        boolean success = itemDao.update(item);
        if (!success) {
            return false;
        }
        return true;
    }

    public List<Parcel2> getAll() {
        return itemDao.queryAll();
    }

    public boolean add(Parcel2 item) {
        if (item == null) {
            return false;
        }
        boolean success = itemDao.create(item);
        if (!success) {
            return false;
        }
        return true;
    }
    /**
     * Returns false only when parcels is empty or fieldName is blank. Past that guard it returns
     * true, even when the transaction throws SQLException, which is only printed.
     */
    public boolean batchUpdateLetter(final String letter, final List<Parcel2> parcels, final String fieldName) {
        if (ListUtils.isEmpty(parcels) || StringUtils.isBlank(fieldName)) {
            return false;
        }
        try {
            TransactionManager.callInTransaction(databaseHelper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    int i, size;
                    Parcel2 parcel;
                    for (i = 0, size = parcels.size(); i < size; i++) {
                        parcel = parcels.get(i);
                        // When "update_letter" and fieldName pass allNonEmptyAndEqual, letter
                        // becomes the batch letter; any other fieldName stores letter as the shelf
                        // number instead.
                        if (StringUtils.allNonEmptyAndEqual("update_letter", fieldName)) {
                            parcel.setBatchLetter(letter);
                        } else {
                            parcel.setShelfNumber(letter);
                        }
                        // Each row is saved right after it is modified. A SQLException from one
                        // row is caught inside updateInDb, so the loop goes on to the next parcel.
                        updateInDb(parcel, databaseHelper);
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return true;
    }

    private void updateInDb(Parcel2 parcel, DatabaseHelper databaseHelper) {
        Dao dao;
        try {
            dao = databaseHelper.getDao(Parcel2.class);
            if (dao != null) {
                dao.update(parcel);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<Parcel2> findByPhone(String phone) {
        if (StringUtils.isBlank(phone)) {
            return null;
        }
        List<Parcel2> list = itemDao.findByPhone(phone);
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        return list;
    }

    /**
     * Deletes only when the number matches exactly one row. No match, two or more matches (for
     * example two parcels both numbered 7), or a null row all return false, and nothing is
     * removed.
     */
    public boolean deleteByNumber(int number) {
        List<Parcel2> list = itemDao.findByNumber(number);
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        if (list.size() > 1) {
            return false;
        }
        Parcel2 parcel = list.get(0);
        if (parcel == null) {
            return false;
        }
        boolean success = itemDao.delete(parcel);
        return success;
    }

    public boolean deleteAll() {
        return itemDao.deleteAll();
    }
}
