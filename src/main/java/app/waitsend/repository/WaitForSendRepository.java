/*
 * Wraps WaitForSendDao so that every query and change is scoped to the logged-in agent's phone.
 * The phone comes from UserManager.getUserInfo once, when the repository is built. WaitSendModel
 * pages through loadWaitForList and searches with searchList; the other methods count, update, add
 * and delete waiting entries for that same phone.
 */
package app.waitsend.repository;

import app.model.UserInfo;
import lib.base.app.core.db.entity.ExpressOrder;
import app.support.UserManager;

import com.prisalin.agentapp.function.in_warehouse.db.dao.WaitForSendDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class WaitForSendRepository {
    private WaitForSendDao waitForSendDao = new WaitForSendDao();
    /**
     * Captured once and final, so this instance keeps using the phone of the user logged in when
     * it was built.
     */
    private final UserInfo loginInfo = UserManager.getUserInfo();

    /**
     * A SQLException is printed and an empty list is returned, so WaitSendModel sees "no data"
     * (status 3 on page 1) rather than an error.
     */
    public List<ExpressOrder> loadWaitForList(long offset) {
        List<ExpressOrder> list = new ArrayList<>();
        try {
            list = waitForSendDao.getWaitForList(loginInfo.phone, offset);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<ExpressOrder> findAll(){
        return waitForSendDao.getAllByPhone(loginInfo.phone);
    }

    public int countWaitFor() {
        return waitForSendDao.getWaitForCount(loginInfo.phone);
    }

    public boolean updatePhone(String shipId, String phone) {
        return waitForSendDao.changePhone(loginInfo.phone, shipId, phone);
    }

    public List<ExpressOrder> searchList(String string) {
        return waitForSendDao.findListAll(loginInfo.phone, string);
    }

    public boolean removeByShipId(String shpId) {
        return waitForSendDao.deleteByShipId(loginInfo.phone, shpId);
    }

    public void removeAll() {
        waitForSendDao.deleteAllByPhone(loginInfo.phone);
    }

    /**
     * The first argument is the waybill whose code changes for this agent.
     */
    public boolean updateCode(String shipCode, String code) {
        return waitForSendDao.changeCode(loginInfo.phone, shipCode, code);
    }

    /** True when the waybill is already in this agent's waiting list. */
    public boolean contains(String shipId) {
        return waitForSendDao.hasSendScan(loginInfo.phone, shipId);
    }

    /** Adds a scanned parcel to this agent's waiting list (stamped with the agent's phone). */
    public boolean add(ExpressOrder order) {
        // A null order is rejected before any database work.
        if (order == null) {
            return false;
        }
        order.setAgentPhone(loginInfo.phone);
        return waitForSendDao.create(order);
    }
}
