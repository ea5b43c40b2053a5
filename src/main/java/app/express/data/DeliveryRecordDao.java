package app.express.data;

import app.model.entity.DeliveryRecord;

import com.star.client.common.db.BaseDao;

/**
 * All data access is inherited from BaseDao, typed to DeliveryRecord.
 */
public class DeliveryRecordDao extends BaseDao<DeliveryRecord> {

}
