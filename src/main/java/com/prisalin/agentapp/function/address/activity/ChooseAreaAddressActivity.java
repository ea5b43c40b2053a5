/*
 * Walks the user down from province to city to county, reading each level from the local region
 * database, and returns the chosen names and codes to the caller. A tap stores the picked code and
 * name in fields, then loads the next level on a TaskExecutor worker thread; the result is posted
 * back with runOnUiThread, which swaps the ListView's adapter, updates the title button and sets
 * level. Back steps up one level, or leaves the screen from the province list. The fields gathered
 * at the earlier steps are sent together once a county is tapped.
 */
package com.prisalin.agentapp.function.address.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.express.company.City;
import app.express.company.CompanyInfo;
import app.express.company.County;
import app.support.TaskExecutor;

import com.insthub.cat.android.R;
import com.star.client.common.db.RegionDatabase;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.star.client.common.ui.activity.BaseActivity;

import java.util.List;

/**
 * 选择省市县地区
 */
public class ChooseAreaAddressActivity extends BaseActivity {

    /**
     * Created once in initView and swapped in and out of the one ListView, so each adapter keeps
     * its last loaded rows between switches.
     */
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private CountyAdapter countyAdapter;
    /**
     * 地区列表
     */
    private ListView listView;
    /**
     * level holds which list is shown: 1 provinces, 2 cities, 3 counties. The tap handler and back
     * handling both switch on it. It changes on the UI thread, together with the adapter that
     * is shown.
     */
    private int level = 1;


    //省
    private String provinceCode = "";
    //市
    private String cityCode = "";
    //区
    private String countyCode = "";

    //省
    private String provinceName;
    //市
    private String cityName;
    //区
    private String countyName;


    /**
     * Reads level to decide which adapter the tapped position belongs to; level must therefore
     * match the adapter currently set on the list.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> onItemClickListener, View view, int position, long id) {
            switch (level) {
                case 1:
                    CompanyInfo companyInfo = (CompanyInfo) provinceAdapter.getItem(position);
                    provinceCode = companyInfo.getCode();
                    provinceName = companyInfo.getName();
                    // The code is stored before loading because the worker thread reads the
                    // provinceCode field, not a copied value.
                    initSounds();
                    break;
                case 2:
                    City city = (City) cityAdapter.getItem(position);
                    cityCode = city.getCode();
                    cityName = city.getName();
                    // Same order as for provinces: cityCode must be set first, since loadCounties
                    // queries with the field.
                    loadCounties();
                    break;
                case 3:
                    County county = (County) countyAdapter.getItem(position);
                    countyCode = county.getCode();
                    countyName = county.getName();
                    // Final step: all six values, including those kept from the earlier taps, go
                    // back in one Intent.
                    Intent intent = new Intent();

                    intent.putExtra("extra_province_name", provinceName);
                    intent.putExtra("extra_city_name", cityName);
                    intent.putExtra("extra_county_name", countyName);
                    intent.putExtra("extra_province_code", provinceCode);
                    intent.putExtra("extra_city_code", cityCode);
                    intent.putExtra("extra_county_code", countyCode);
                    // The caller receives result code 13 together with these extras.
                    setResult(13, intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_choose_address);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        // The title button names the current level; each load method resets it when it swaps the
        // list.
        setLeftButton(getResources().getString(R.string.choice_province));
    }

    @Override
    protected void initView() {
        super.initView();
        listView = (ListView) findViewById(R.id.lv_address);
        provinceAdapter = new ProvinceAdapter(activity);
        cityAdapter = new CityAdapter(activity);
        countyAdapter = new CountyAdapter(activity);
        // The province list stays empty until loadProvinces delivers its rows.
        listView.setAdapter(provinceAdapter);
        listView.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void onBackPressed() {
        switch (level) {
            case 1:
                // Only at the top level does back close the screen, and no result is set.
                super.onBackPressed();
                break;
            case 2:
                // The province rows already loaded appear at once, before the reload replaces
                // them.
                listView.setAdapter(provinceAdapter);
                level = 1;
                // Reloading refreshes the provinces and keeps level at 1.
                loadProvinces();
                break;
            case 3:
                // The stale city rows show first; initSounds reloads them with the provinceCode
                // still held and sets level to 2 once they arrive.
                listView.setAdapter(cityAdapter);
                initSounds();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the first level; the adapter it fills is the one initView sets up.
        loadProvinces();
    }

    /**
     * Loads the cities of the current provinceCode and shows them as level 2; used both by a
     * province tap and by back from the county list.
     */
    private void initSounds() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RegionDatabase regionDatabase = RegionDatabase.getInstance(getApplicationContext());
              // The database query runs off the UI thread; the list is captured as final so the UI
              // runnable can use it.
              final  List<City> cities = regionDatabase.getCitiesByProvince(provinceCode);
                // Adapter and view changes are posted to the UI thread, because a worker thread
                // must not touch views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLeftButton(getResources().getString(R.string.choice_city));

                        listView.setAdapter(cityAdapter);
                        cityAdapter.setData(cities);
                        // level changes only after the new adapter is shown, so until then taps
                        // are still read against the previous level.
                        level = 2;
                    }
                });

            }
        });


    }

    /**
     * Reads every province and shows them as level 1.
     */
    private void loadProvinces() {

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RegionDatabase regionDatabase = RegionDatabase.getInstance(getApplicationContext());
                final List<CompanyInfo> companys = regionDatabase.getAllProvinces();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLeftButton(getResources().getString(R.string.choice_province));
                        listView.setAdapter(provinceAdapter);
                        provinceAdapter.setData(companys);
                        level = 1;
                    }
                });
            }
        });


    }

    /**
     * Loads the counties of the current cityCode and shows them as level 3.
     */
    private void loadCounties() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RegionDatabase regionDatabase = RegionDatabase.getInstance(getApplicationContext());
                final List<County> counties = regionDatabase.getCountiesByCity(cityCode);
                countyAdapter.setData(counties);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLeftButton(getResources().getString(R.string.choice_county));
                        listView.setAdapter(countyAdapter);
                        countyAdapter.setData(counties);
                        level = 3;
                    }
                });


            }
        });
    }


    /**
     * The three adapters share the item_address_new row layout and differ only in item type and in
     * how they treat the edit icon.
     */
    private class ProvinceAdapter extends BaseListAdapter<CompanyInfo> {
        public ProvinceAdapter(Context context) {
            super(context);
        }

        @Override
        protected View bindView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
            TextView countyName = holder.findView(convertView, R.id.tv_address);
            CompanyInfo company = (CompanyInfo) getItem(position);
            countyName.setText(company.getName());
            return convertView;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_address_new;
        }
    }

    private class CityAdapter extends BaseListAdapter<City> {
        public CityAdapter(Context context) {
            super(context);
        }

        @Override
        protected View bindView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
            TextView countyName = holder.findView(convertView, R.id.tv_address);
            City city = (City) getItem(position);
            countyName.setText(city.getName());
            return convertView;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_address_new;
        }
    }

    private class CountyAdapter extends BaseListAdapter<County> {
        public CountyAdapter(Context context) {
            super(context);
        }

        @Override
        protected View bindView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
            TextView countyName = holder.findView(convertView, R.id.tv_address);
            ImageView editAddress = holder.findView(convertView, R.id.iv_edit_address);
            County county = (County) getItem(position);
            countyName.setText(county.getName());
            // County rows hide the row layout's edit icon; the province and city adapters leave it
            // as the layout sets it.
            editAddress.setVisibility(View.GONE);
            return convertView;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_address_new;
        }
    }
}
