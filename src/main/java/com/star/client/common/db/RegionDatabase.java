/*
 * Keeps a copy of a bundled SQLite region database in the app's database directory and answers
 * province, city and county lookups from it through one shared instance. On first construction the
 * raw resource is copied to users.db if that file is absent, and only then is the file opened, so
 * lookups run against the bundled tables. Name-to-id methods scan a whole table and fall back to a
 * fixed id. Id-to-name methods return an empty string when no row matches. List methods keep only
 * rows with is_beyond '1' and is_delete '0'.
 */
package com.star.client.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.insthub.cat.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.config.StorageDirs;
import app.express.company.City;
import app.express.company.CompanyInfo;
import app.express.company.County;

/**
 * 管理省、市、区县在用户设备上的缓存
 */

public class RegionDatabase {
    /**
     * Single shared instance, built on the first getInstance call with the Context passed at that
     * time.
     */
    private static RegionDatabase instance;
    private SQLiteDatabase database = null;

    private RegionDatabase(Context context) {
        // The copy must come before opening: openOrCreateDatabase would otherwise create an empty
        // users.db, and since the copy only runs when the file is absent, that file would then
        // never be filled.
        copyDatabaseFromRaw(context);
        database = SQLiteDatabase.openOrCreateDatabase(StorageDirs.getInstance().dbDir + "users.db", null);
    }

    /**
     * 初始化DB文件到Document，没有数据库就从raw初始化一个
     */
    private static void copyDatabaseFromRaw(Context context) {
        File DBFile = new File(StorageDirs.getInstance().dbDir, "users.db");
        //判断Document目录是否建立了数据库文件
        boolean dbFileExist = DBFile.exists();
        // Runs only when the file is missing, so an existing users.db is never overwritten by the
        // bundled one.
        if (!dbFileExist) {
            //没有就Copy DB过去
            InputStream is = context.getResources().openRawResource(R.raw.chinaprovincecityzone);
            try {
                DBFile.createNewFile();
                FileOutputStream os = new FileOutputStream(DBFile, true);

                // Copies in chunks of up to 400000 bytes; read returns -1 at the end of the
                // stream, which ends the loop.
                byte[] buffer = new byte[400000];
                int length;
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }

                os.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Later calls ignore their context and return the instance already built.
     */
    public static synchronized RegionDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (RegionDatabase.class) {
                if (instance == null) {
                    instance = new RegionDatabase(context);
                }
            }
        }
        return instance;
    }

    public String getCityIdByName(String name) {
        // Loads every city and compares names in Java; name must not be null, since name.equals is
        // called on it.
        Cursor cursor = database.rawQuery("select city_name,city_id from mem_city", null);
        while (cursor.moveToNext()) {
            if (name.equals(cursor.getString(0))) {
                // Reuses name to hold the matched city_id, so a row ("X", "42") with name "X"
                // returns "42" from the first matching row.
                name = cursor.getString(1);
                cursor.close();
                return name;
            }
        }
        cursor.close();
        // No match returns this fixed id rather than null or an empty string.
        return "110010";
    }

    public List<City> getCitiesByProvince(String provinceId) {
        List<City> cityArrayList = new ArrayList<>();
        // Rows come back in whatever order SQLite returns them, since no ordering is given; an
        // unknown province yields an empty list.
        Cursor cursor = database.query("mem_city", new String[]{"city_id", "city_name"}, "province_id = ? and is_beyond = '1' and is_delete='0'", new String[]{provinceId}, null, null, null);
        while (cursor.moveToNext()) {
            City city = new City();
            city.setCode(cursor.getString(0));
            city.setName(cursor.getString(1));
            cityArrayList.add(city);
        }
        cursor.close();
        return cityArrayList;
    }

    public String getCountyNameById(String areaId) {
        Cursor cursor = database.rawQuery("select county_name from mem_county where county_id = ?", new String[]{areaId});
        String cityName = "";
        // If several rows share the id, the last one read wins.
        while (cursor.moveToNext()) {
            cityName = cursor.getString(0);
        }
        cursor.close();
        return cityName;
    }

    public List<County> getCountiesByCity(String cityId) {
        List<County> countyArrayList = new ArrayList<>();
        // Same filters as getCitiesByProvince; an unknown city yields an empty list.
        Cursor cursor = database.query("mem_county", new String[]{"county_id", "county_name"}, "city_id = ? and is_beyond = '1' and is_delete='0'", new String[]{cityId}, null, null, null);
        while (cursor.moveToNext()) {
            County county = new County();
            county.setCode(cursor.getString(0));
            county.setName(cursor.getString(1));
            countyArrayList.add(county);
        }
        cursor.close();
        return countyArrayList;
    }

    public String getProvinceNameById(String provinceId) {
        Cursor cursor = database.rawQuery("select province_name from mem_province where province_id = ?", new String[]{provinceId});
        String provinceName = "";
        while (cursor.moveToNext()) {
            provinceName = cursor.getString(0);
        }
        cursor.close();
        return provinceName;
    }

    public String getProvinceIdByName(String name) {
        // Same full-table scan as getCityIdByName, with its own fixed fallback id when no name
        // matches.
        Cursor cursor = database.rawQuery("select province_name,province_id from mem_province", null);
        while (cursor.moveToNext()) {
            if (name.equals(cursor.getString(0))) {
                name = cursor.getString(1);
                cursor.close();
                return name;
            }
        }
        cursor.close();
        return "110000";
    }

    public String getCityNameById(String cityId) {
        Cursor cursor = database.rawQuery("select city_name from mem_city where city_id = ?", new String[]{cityId});
        String cityName = "";
        while (cursor.moveToNext()) {
            cityName = cursor.getString(0);
        }
        cursor.close();
        return cityName;
    }

    public List<CompanyInfo> getAllProvinces() {
        List<CompanyInfo> provinces = new ArrayList<>();
        // The single column string goes verbatim into the SELECT list, so the cursor still has
        // three columns: id, name and big_area. Provinces are sorted by fir_letter.
        Cursor cursor = database.query("mem_province", new String[]{"province_id,province_name,big_area"}, "is_beyond = ? and is_delete = '0'", new String[]{"1"}, null, null, "fir_letter asc");
        while (cursor.moveToNext()) {
            CompanyInfo province = new CompanyInfo();
            province.setCode(cursor.getString(0));
            province.setName(cursor.getString(1));
            // big_area is kept in the note field of the returned object.
            province.setNote(cursor.getString(2));
            provinces.add(province);
        }
        cursor.close();
        return provinces;
    }

    public String getCountyIdByName(String name) {
        // Same full-table scan as getCityIdByName, with its own fixed fallback id.
        Cursor cursor = database.rawQuery("select county_name,county_id from mem_county", null);
        while (cursor.moveToNext()) {
            if (name.equals(cursor.getString(0))) {
                name = cursor.getString(1);
                cursor.close();
                return name;
            }
        }
        cursor.close();
        return "110001";
    }
}
