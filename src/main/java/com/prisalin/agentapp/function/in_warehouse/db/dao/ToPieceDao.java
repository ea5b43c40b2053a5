/*
 * Looks up ToPieceEntity records by recipient name or by recipient phone number; each finder puts
 * one column key into a new map and passes it to the inherited queryByParams, so both return
 * whatever that shared query produces.
 */
package com.prisalin.agentapp.function.in_warehouse.db.dao;

import lib.base.app.core.db.entity.ToPieceEntity;

import com.star.client.common.db.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToPieceDao extends BaseDao<ToPieceEntity> {

    /**
     * 根据收件人姓名进行查询
     *
     * @param name
     * @return
     */
    public List<ToPieceEntity> findByName(String name) {
        // The map key must match the entity's column name, because queryByParams uses it as the
        // filter column.
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        return queryByParams(params);
    }

    /**
     * 根据收件人电话进行查询
     *
     * @param tel
     * @return
     */
    public List<ToPieceEntity> findByTel(String tel) {
        // Same pattern as findByName, only the key changes to the phone column.
        Map<String, Object> params = new HashMap<>();
        params.put("tel", tel);
        return queryByParams(params);
    }
}
