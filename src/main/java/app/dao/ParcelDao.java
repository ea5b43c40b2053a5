/*
 * Looks up Parcel2 rows by phone or by number: each finder puts one named value in a map and
 * returns whatever the inherited queryByParams yields for it.
 */
package app.dao;

import lib.base.app.core.db.entity.Parcel2;

import com.star.client.common.db.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParcelDao extends BaseDao<Parcel2> {
    public List<Parcel2> findByPhone(String phone) {
        Map<String, Object> args = new HashMap<>();
        args.put("phone", phone);

        List<Parcel2> list = queryByParams(args);
        return list;
    }
    public List<Parcel2> findByNumber(int number) {
        Map<String, Object> args = new HashMap<>();
        args.put("number", number);

        List<Parcel2> list = queryByParams(args);
        return list;
    }
}
