/*
 * Reads and edits a courier's locally stored pending-to-send ExpressOrder records, and every
 * method scopes its query by the agentPhone column. The edit and delete methods first fetch rows
 * matching both agentPhone and shipmentId, then act on the first row only. The search methods
 * either pass a column map to the inherited queryByParams or queryByLikeParams, or, for paging,
 * build an ORMLite query on mDao directly. The count and existence checks load the matching rows
 * and test the list, so they cost a full query each time.
 */
package com.prisalin.agentapp.function.in_warehouse.db.dao;

import lib.base.app.core.db.entity.ExpressOrder;
import agent.util.ListUtils;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.star.client.common.db.BaseDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待发数据库操作
 */
public class WaitForSendDao extends BaseDao<ExpressOrder> {

    /**
     * 修改指定的运单的取件码
     *
     * @param agentID
     * @param waybillNum
     * @param code
     * @return
     */
    public boolean changeCode(String agentID, String waybillNum, String code) {
        // The agentID argument is stored under agentPhone, so callers must pass the same value
        // that was saved in that column. Only the first matching order gets the new pick-up code;
        // any duplicate rows for the same agent and waybill keep the old one. Returns false when
        // nothing matches, otherwise whatever update reports.
        Map<String, Object> params = new HashMap<>();
        params.put("agentPhone", agentID);
        params.put("shipmentId", waybillNum);
        List<ExpressOrder> orderList = queryByParams(params);
        if (ListUtils.isEmpty(orderList))
            return false;

        ExpressOrder expressOrder = orderList.get(0);
        expressOrder.setPickUpCode(code);
        boolean result = update(expressOrder);
        return result;
    }

    /**
     * 修改指定的运单的手机号
     *
     * @param agentID
     * @param waybillNum
     * @param custPhone
     * @return
     */
    public boolean changePhone(String agentID, String waybillNum, String custPhone) {
        // Mirrors changeCode but writes the customer phone, so the same first-match-only rule
        // applies.
        Map<String, Object> params = new HashMap<>();
        params.put("agentPhone", agentID);
        params.put("shipmentId", waybillNum);
        List<ExpressOrder> orderList = queryByParams(params);
        if (ListUtils.isEmpty(orderList))
            return false;

        ExpressOrder expressOrder = orderList.get(0);
        expressOrder.setPhone(custPhone);
        boolean result = update(expressOrder);
        return result;
    }

    /**
     * 清空指定的运单列表
     *
     * @param agentID
     */
    public void deleteAllByPhone(String agentID) {
        Map<String, Object> params = new HashMap<>();
        params.put("agentPhone", agentID);
        List<ExpressOrder> orderList = queryByParams(params);
        // Skipping deleteList when nothing matches means it is never called with a null or empty
        // list.
        if (ListUtils.isEmpty(orderList))
            return;

        deleteList(orderList);
    }

    /**
     * 根据运单号删除指定的运单
     *
     * @param agentID
     * @param waybillNum
     * @return
     */
    public boolean deleteByShipId(String agentID, String waybillNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("agentPhone", agentID);
        params.put("shipmentId", waybillNum);
        // If duplicates exist, only the first match is removed and the rest stay, so a following
        // hasSendScan can still return true.
        List<ExpressOrder> orderList = queryByParams(params);
        if (ListUtils.isEmpty(orderList))
            return false;

        return delete(orderList.get(0));
    }

    /**
     * 按关键字模糊搜索指定的快递员的所有待发运单
     *
     * @param agentPhone
     * @param commonSearch
     * @return
     */
    public List<ExpressOrder> findListAll(String agentPhone, String commonSearch) {
        // Sorting is handed to queryByLikeAllParams as the createTime column plus the flag true;
        // how the keyword is matched across columns is decided there.
        return queryByLikeAllParams(agentPhone, commonSearch, "createTime", true);
    }

    /**
     * 按取件码模糊搜索指定的快递员的所有待发运单
     *
     * @param agentId
     * @param phone
     * @return
     */
    public List<ExpressOrder> findListByCode(String agentId, String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("agentPhone", agentId);
        // The parameter named phone actually carries the pick-up code being searched, because it
        // is stored under the pickUpCode key.
        params.put("pickUpCode", phone);

        return queryByLikeParams(params, "createTime", true);
    }

    /**
     * 按电话搜索指定的快递员的所有待发运单
     *
     * @param agentPhone
     * @param phone
     * @return
     */
    public List<ExpressOrder> findListByPhone(String agentPhone, String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("agentPhone", agentPhone);
        params.put("phone", phone);
        // Uses the plain queryByParams, whereas findListByTheLastFourPhone sends the same key to
        // queryByLikeParams; the tail-number search depends on that like-style matching.
        return queryByParams(params);
    }

    /**
     * 按尾号搜索指定的快递员的所有待发运单
     *
     * @param agentPhone
     * @param phone
     * @return
     */
    public List<ExpressOrder> findListByTheLastFourPhone(String agentPhone, String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("agentPhone", agentPhone);
        params.put("phone", phone);
        return queryByLikeParams(params, "createTime", true);
    }

    /**
     * 按运单号搜索指定的快递员的所有待发运单
     *
     * @param agentPhone
     * @param waybillNumber
     * @return
     */
    public List<ExpressOrder> findListByWaybill(String agentPhone, String waybillNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("agentPhone", agentPhone);
        params.put("shipmentId", waybillNumber);
        return queryByParams(params);
    }

    /**
     * 查询指定的快递员所有的待发运单
     *
     * @param agentID
     * @return
     */
    public List<ExpressOrder> getAllByPhone(String agentID) {
        Map<String, Object> params = new HashMap<>();
        params.put("agentPhone", agentID);
        return queryByParams(params);
    }

    /**
     * 查询待发运单的数量
     *
     * @param agentID
     * @return
     */
    public int getWaitForCount(String agentID) {
        Map<String, Object> params = new HashMap<>();
        params.put("agentPhone", agentID);
        List<ExpressOrder> orderList = queryByParams(params);
        // The empty check also covers a null result, giving 0 instead of throwing.
        return ListUtils.isEmpty(orderList) ? 0 : orderList.size();
    }

    /**
     * 按时间倒序分页取出待发的运单信息（每页15条）
     *
     * @param agentID
     * @param startRecord
     * @return
     * @throws SQLException
     */
    public List<ExpressOrder> getWaitForList(String agentID, long startRecord) throws SQLException {
        // Bypasses the map helpers so that ordering, limit and offset can be set on the ORMLite
        // builder.
        QueryBuilder<ExpressOrder, Integer> builder = mDao.queryBuilder();
        Where<ExpressOrder, Integer> where = builder.where();
        where.eq("agentPhone", agentID);
        // In ORMLite, orderBy with false sorts descending, so the newest createTime comes first.
        // startRecord is a row offset, not a page number: with 15 rows per page, the third page
        // needs startRecord 30 and returns rows 31 to 45.
        builder.orderBy("createTime", false).limit((long) 15).offset(startRecord);
        // Any SQLException from the database is passed up to the caller and not caught here.
        List<ExpressOrder> list = builder.query();
        return list;
    }

    /**
     * 判断指定的运单号是否已经存在
     *
     * @param agentPhone 员工ID
     * @param shipmentID 运单编号
     * @return true为存在
     */
    public boolean hasSendScan(String agentPhone, String shipmentID) {
        Map<String, Object> params = new HashMap<>();
        params.put("agentPhone", agentPhone);
        params.put("shipmentId", shipmentID);
        List<ExpressOrder> orderList = queryByParams(params);
        // True as soon as at least one row matches this agent and waybill number.
        return !(ListUtils.isEmpty(orderList));
    }
}
