package com.star.client.common.db;

import app.model.UserInfo;
import app.support.UserManager;
import lib.base.app.core.db.entity.UploadRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The scans waiting to be uploaded (UploadRecord), per login account: DataUploader reads them by
 * upload state and scan type and deletes each one the server took.
 */
public class UploadDbHelper extends BaseDao<UploadRecord> {

    /** The login account (phone) the records belong to; "" without a user. */
    private static String account() {
        UserInfo user = UserManager.getUserInfo();
        return user == null || user.phone == null ? "" : user.phone;
    }

    /**
     * Records of the current account with the given upload state (0 waiting, 1 sent) and scan type
     * (UploadRecord.TYPE_SIGN, UploadRecord.TYPE_PIECE).
     */
    public List<UploadRecord> query(int isUpload, int scanType) {
        Map<String, Object> params = new HashMap<>();
        params.put("loginAccount", account());
        params.put("isUpload", isUpload);
        params.put("scanType", scanType);
        return queryByParams(params);
    }

    /** Stores a new waiting record for the current account. */
    public boolean save(UploadRecord record) {
        if (record == null) {
            return false;
        }
        record.setLoginAccount(account());
        return create(record);
    }
}
