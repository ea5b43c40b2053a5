/*
 * Shows a province list from CompanyPickerAdapter and, on a tap, writes the province id and name
 * into the RegionInfo passed in by the caller and returns it. The result code depends on the
 * model's type field. No further level follows; the screen finishes on the first tap.
 */
package com.prisalin.agentapp.function.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.express.picker.CompanyPickerAdapter;
import app.model.RegionInfo;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;

/**
 * @description 省选择
 */
public class ProvinceActivity extends BaseActivity
{

	/**
	 * 地区列表
	 */

	private CompanyPickerAdapter provinceAdapter;
	/**
	 * Replaced in onCreate by the "model" extra; getSerializableExtra returns null when that extra
	 * is absent.
	 */
	private RegionInfo model=new RegionInfo();//地址对象

		
	private void initData()
	{
		model=(RegionInfo) getIntent().getSerializableExtra("model");
	}

	
	@Override
	protected void init()
	{
		super.init();
		setContentView(R.layout.activity_choose_address);
	}

	@Override
	protected void initActionBar()
	{
		super.initActionBar();
		setActionBarLayout(R.layout.common_top_bar);
		setLeftButton(getResources().getString(R.string.choice_province));
	}

	@Override
	protected void initView()
	{
		super.initView();
		provinceAdapter = new CompanyPickerAdapter(activity);
		ListView view=(ListView) findViewById(R.id.lv_address);
	    view.setAdapter(provinceAdapter);
	    view.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> onItemClickListener, View view, int position, long id)
			{
				// Both branches fill the same fields and differ only in the result code: 0 when
				// type equals "s", otherwise 1. Comparing from the literal side keeps a null type
				// from throwing.
				if("s".equals(model.type)){
					Intent intent=new Intent();
					model.provinceId=provinceAdapter.getCompanyCode(position);
					model.provinceName=provinceAdapter.getCompanyName(position);
					intent.putExtra("model", model);
					setResult(0, intent);
					finish();
				}else{
					Intent intent=new Intent();
					model.provinceId=provinceAdapter.getCompanyCode(position);
					model.provinceName=provinceAdapter.getCompanyName(position);
					intent.putExtra("model", model);
					setResult(1, intent);
					finish();
				}
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Runs after super.onCreate, so the intent's model replaces the default one before any tap
		// can read it.
		initData();
	}
}
