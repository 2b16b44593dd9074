/*
 * Reads and writes the two city tables through the shared DatabaseOpenHelper instance. cityedit
 * holds the user's own cities, keyed by cityid and listed by rowid. city holds the full list and
 * saveCitys replaces it as a whole. getMyCitys never returns an empty list, because it seeds the
 * configured default city whenever cityedit is empty.
 */
package com.eldero.android.base.weather.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.sql.DatabaseOpenHelper;

import java.util.ArrayList;

/**
 * 天气城市的数据库操作：city 表（全部城市）与 cityedit 表（已添加的城市）
 */
public class WeatherDbManager {
	private DatabaseOpenHelper dbOpenHelper;

	public WeatherDbManager(Context context) {
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}

	/**
	 * 已添加的城市，按添加顺序；一个都没有时先加入默认城市
	 */
	public ArrayList<WeatherCityEntity> getMyCitys() {
		// Seeding happens only when the table is empty. After that the default city is an ordinary
		// row the user can delete, and it is seeded again on the next call that finds the table
		// empty.
		ArrayList<WeatherCityEntity> list = queryMyCitys();
		if (list.size() == 0) {
			WeatherCityEntity entity = new WeatherCityEntity();
			entity.setCityid(BaseConfig.CITYCODE);
			entity.setCityName(BaseConfig.CITYNAME);
			// Empty strings rather than nulls for the values not yet known.
			entity.setMaxtemp("");
			entity.setMintemp("");
			entity.setPicurl("");
			insertCity2db(entity);
			// Re-read so the returned list is what was actually stored, in table order.
			list = queryMyCitys();
		}
		return list;
	}

	private ArrayList<WeatherCityEntity> queryMyCitys() {
		ArrayList<WeatherCityEntity> list = new ArrayList<WeatherCityEntity>();
		// Ordering by rowid lists the cities in the order they were inserted.
		Cursor cursor = dbOpenHelper.query("select * from cityedit order by rowid", null);
		while (cursor.moveToNext()) {
			WeatherCityEntity entity = new WeatherCityEntity();
			entity.setCityid(cursor.getString(cursor.getColumnIndex("cityid")));
			entity.setCityName(cursor.getString(cursor.getColumnIndex("cityname")));
			entity.setMaxtemp(cursor.getString(cursor.getColumnIndex("maxtemp")));
			entity.setMintemp(cursor.getString(cursor.getColumnIndex("mintemp")));
			entity.setPicurl(cursor.getString(cursor.getColumnIndex("picurl")));
			list.add(entity);
		}
		cursor.close();
		return list;
	}

	public boolean addCityIsExist(String cityid) {
		Cursor cursor = dbOpenHelper.query("select cityid from cityedit where cityid=?", new String[] { cityid });
		// moveToFirst succeeds only when at least one row matched.
		boolean exist = cursor.moveToFirst();
		cursor.close();
		return exist;
	}

	public boolean insertCity2db(WeatherCityEntity entity) {
		ContentValues values = new ContentValues();
		values.put("cityid", entity.getCityid());
		values.put("cityname", entity.getCityName());
		values.put("maxtemp", entity.getMaxtemp());
		values.put("mintemp", entity.getMintemp());
		values.put("picurl", entity.getPicurl());
		// A -1 from the helper is taken as failure; any other row id counts as success.
		return dbOpenHelper.insert("cityedit", null, values) != -1;
	}

	public void deleteCity(String cityid) {
		// Removes every cityedit row with that id; an id that is not present deletes nothing.
		dbOpenHelper.delete("cityedit", "cityid=?", new String[] { cityid });
	}

	/**
	 * city 表中的全部城市
	 */
	public ArrayList<WeatherCityEntity> getCitys() {
		ArrayList<WeatherCityEntity> list = new ArrayList<WeatherCityEntity>();
		Cursor cursor = dbOpenHelper.query("select * from city", null);
		while (cursor.moveToNext()) {
			WeatherCityEntity entity = new WeatherCityEntity();
			entity.setCityid(cursor.getString(cursor.getColumnIndex("cityid")));
			entity.setCityName(cursor.getString(cursor.getColumnIndex("cityname")));
			entity.setSpellName(cursor.getString(cursor.getColumnIndex("spellname")));
			entity.setFirstletter(cursor.getString(cursor.getColumnIndex("firstletter")));
			entity.setAcronym(cursor.getString(cursor.getColumnIndex("acronym")));
			list.add(entity);
		}
		cursor.close();
		return list;
	}

	/**
	 * 用服务端返回的城市替换 city 表
	 */
	public void saveCitys(ArrayList<WeatherCityEntity> list) {
		// All values are built before the delete, so a bad entity throws before the table is
		// cleared.
		ArrayList<ContentValues> valueList = new ArrayList<ContentValues>();
		for (WeatherCityEntity entity : list) {
			ContentValues values = new ContentValues();
			values.put("cityid", entity.getCityid());
			values.put("cityname", entity.getCityName());
			values.put("spellname", entity.getSpellName());
			values.put("firstletter", entity.getFirstletter());
			values.put("acronym", entity.getAcronym());
			valueList.add(values);
		}
		// Clearing first makes the batch a full replacement; an empty list leaves the city table
		// empty.
		dbOpenHelper.delete("city", null, null);
		dbOpenHelper.insertBatch("city", null, valueList);
	}
}
