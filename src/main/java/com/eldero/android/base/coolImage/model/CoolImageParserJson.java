/*
 * Turns a JSON response into CoolImageEntity objects by reading the infoList array and copying up
 * to five keys from each element into entity fields, in array order.
 */
package com.eldero.android.base.coolImage.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoolImageParserJson {

   public ArrayList<CoolImageEntity> getCoolImageEntitys(String json) {     
		ArrayList<CoolImageEntity> arrayList=new ArrayList<CoolImageEntity>();
		try {
			JSONObject jsonObject = new JSONObject(json);		
			JSONArray jsonArray = new JSONArray(jsonObject.getJSONArray("infoList").toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject coolJson = jsonArray.getJSONObject(i);
				CoolImageEntity coolImageEntity=new CoolImageEntity();
			
				// Keys that are missing or JSON null are skipped, leaving the entity's defaults.
				if (!coolJson.isNull("infoId")) {
					coolImageEntity.setCoolid(coolJson.getString("infoId"));
				}
				if (!coolJson.isNull("infoTitle")) {
					coolImageEntity.setCooltitle(coolJson.getString("infoTitle"));
				}
				if (!coolJson.isNull("infoPic")) {
					coolImageEntity.setCoolimgurl(coolJson.getString("infoPic"));
				}
				if (!coolJson.isNull("infoOtherImg")) {
					coolImageEntity.setAllcoolimgurl(coolJson.getString("infoOtherImg"));
				}
				if (!coolJson.isNull("infoSubtext")) {
					coolImageEntity.setCooltext(coolJson.getString("infoSubtext"));
				}
				arrayList.add(coolImageEntity);
			}
			
		} catch (Exception e) {
			// A parse error is only printed: entries added before the failure are still returned,
			// and a missing infoList or unparseable input yields an empty list.
			e.printStackTrace();
		}
	return arrayList;
    }
}
