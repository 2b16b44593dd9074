/*
 * Turns a splash JSON response into one SplashEntity per element of its "pics" array, copying
 * "pic", "text" and "link" only when they are present and not null. It also stores the top-level
 * "flag" in the static newFlag, which SplashService compares with the saved flag. Each link is
 * saved in SPUtils under a key built from its array index. Null, empty or "{}" input gives an
 * empty list.
 */
package com.eldero.android.base.splash.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldero.android.config.base.SPUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserSplash {

	 private Context context;
	public static  String newFlag;
	public static int numtext=0;
	
	public static  int booksites=0;
	public static SharedPreferences sharedPreference;
	
	public ParserSplash(Context context) {
		super();
		this.context = context;
	}

	public ArrayList<SplashEntity> parserSplash(String jsonBack) {
		ArrayList<SplashEntity> list = new ArrayList<SplashEntity>();
		if (jsonBack == null || "".equals(jsonBack) || "{}".equals(jsonBack)) {
			return list;
		}
		try {
			JSONObject json = new JSONObject(jsonBack);
			if(!json.isNull("flag")){
				newFlag=(json.getString("flag"));
			}

			if (!json.isNull("pics")) {
				JSONArray jsonarr = json.getJSONArray("pics");
				for (int i = 0; i < jsonarr.length(); i++) {
					JSONObject jsonobj = jsonarr.getJSONObject(i);
					SplashEntity entity = new SplashEntity();
					
					if (!jsonobj.isNull("pic")) {
						entity.setInfoImg(jsonobj.getString("pic"));
					}
					if (!jsonobj.isNull("text")) {
						entity.setText(jsonobj.getString("text"));
					}
					if (!jsonobj.isNull("link")) {
						entity.setLink(jsonobj.getString("link"));

						// The key uses the array index, so the third entry is saved as "link2". An
						// entry without a link leaves any earlier value under its key unchanged.
						SPUtils.put(context,"link"+i, jsonobj.getString("link"));
					
					}
					list.add(entity);
				}
			}
		} catch (Exception e) {
			// Parse errors are swallowed, so the returned list keeps only the entries added before
			// the failure.
			e.printStackTrace();
		}
		return list;
	}
}
