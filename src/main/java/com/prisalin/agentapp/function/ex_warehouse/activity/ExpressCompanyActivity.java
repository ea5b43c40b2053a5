/*
 * Lists the company names from the express_name string array and hands the tapped name back to the
 * caller. init loads the names, initView copies them into companyList, and onCreate gives that
 * list to the adapter. A tap puts the name under the "express" extra and finishes.
 * ManualExWarehouseActivity then finds that name's position in the same array to get a code.
 */
package com.prisalin.agentapp.function.ex_warehouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import express.company.ui.CompanyNameAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 快递公司选择
 */
public class ExpressCompanyActivity extends BaseActivity {
    private ListView expressListView;
    private CompanyNameAdapter adapter;
    /**
     * Must be loaded before initView runs, because Collections.addAll on a null array throws.
     */
    public String[] companyNames;
    private List<String> companyList = new ArrayList<String>();

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_express_company);
        companyNames = getResources().getStringArray(com.insthub.cat.android.R.array.express_name);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton("快递公司");
    }

    @Override
    protected void initView() {
        super.initView();
        expressListView = (ListView) findViewById(R.id.lv_express_company);
        Collections.addAll(companyList, companyNames);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on expressListView already being found when super.onCreate returns; otherwise
        // setAdapter would throw.
        adapter = new CompanyNameAdapter(this);
        expressListView.setAdapter(adapter);
        adapter.setData(companyList);
        expressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The caller matches this exact string against express_name, so the adapter's
                // items must be the unchanged names.
                intent.putExtra("express", (String) adapter.getItem(position));
                ExpressCompanyActivity.this.setResult(0, intent);
                finish();
            }
        });
    }
}
