/*
 * Looks up Area records through the inherited BaseDao queryByParams, with each finder building a
 * one-entry parameter map keyed by a column name. findByChildCode chains two findByCode lookups to
 * reach the parent record of a given code.
 */
package com.prisalin.agentapp.function.address.db.dao;

import app.express.area.model.Area;

import com.star.client.common.db.BaseDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaModelDao extends BaseDao<Area> {
	/*
	 * 根据子级code查询上级区域
	 */
	public List<Area> findByChildCode(String code) {
		// The first match's parentId is used as the parent's code in the second lookup. An unknown
		// child code returns an empty list without running a second query.
		List<Area> list = findByCode(code);
		if (list.isEmpty())
			return new ArrayList<>();
		else
			return findByCode(list.get(0)
					.getParentId());
	}

	/*
	 * 根据code查询
	 */
	public List<Area> findByCode(String code) {
		Map<String, Object> params = new HashMap<>();
		params.put("code", code);
		return queryByParams(params);
	}

	public List<Area> findByName(String name) {
		Map<String, Object> params = new HashMap<>();
		params.put("name", name);
		return queryByParams(params);
	}

	/**
	 * id filters on the parent_id column, and letter and desc are passed straight through to
	 * queryByParams as its ordering arguments.
	 */
	public List<Area> findByParentIdOrderByLetter(String id, String letter, boolean desc) {
		Map<String, Object> params = new HashMap<>();
		params.put("parent_id", id);
		return queryByParams(params, letter, desc);
	}
}
