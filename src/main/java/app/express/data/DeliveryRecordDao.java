/*
 * Typed data-access object for DeliveryRecord entities; all of its behaviour comes from BaseDao.
 */
package app.express.data;

import lib.base.app.core.db.entity.DeliveryRecord;

import com.star.client.common.db.BaseDao;

public class DeliveryRecordDao extends BaseDao<DeliveryRecord> {

}
