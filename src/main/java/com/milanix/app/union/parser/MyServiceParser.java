/*
 * Builds MyServiceListData items from the top-level "data" array of a service list response, each
 * with a nested list of sale records taken from sale_list. Only is_phone_price is read strictly,
 * so its absence, or a malformed response, makes the whole call return null. The other fields use
 * JsonFormat or optX reads. A missing data array gives an empty list.
 */
package com.milanix.app.union.parser;

import com.milanix.app.union.model.MyServiceListData;
import com.milanix.epwk_lib.jsonencode.JsonFormat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyServiceParser {
	/**
	 * 我的服务列表数据解析
	 */
	public static ArrayList<MyServiceListData> parseMyServiceList(String json) {
		ArrayList<MyServiceListData> arrayList = new ArrayList<MyServiceListData>();
		try {
			JSONArray array = null;
			array = new JSONObject(json).optJSONArray("data");

			if (array != null && array.length() > 0) {
				MyServiceListData mld;
				int leng = array.length();
				JSONObject object;
				for (int i = 0; i < leng; i++) {
					mld = new MyServiceListData();
					object = array.optJSONObject(i);

					// getInt throws JSONException when is_phone_price is missing or is not a
					// number, which ends the loop and discards every item already built.
					mld.setIs_phone_price(object.getInt("is_phone_price"));         //电话服务价格参考价
					mld.setIndus_name(JsonFormat.getJSONString(object, "indus_name"));
					mld.setService_id(JsonFormat.getJSONString(object, "service_id"));     //服务id
					mld.setPrice(JsonFormat.getJSONString(object, "price"));                   //价格
					mld.setTitle(JsonFormat.getJSONString(object, "title"));                   //标题
					mld.setSale_num(JsonFormat.getJSONString(object, "sale_num"));             //成功交易人数
					mld.setFocus_num(JsonFormat.getJSONString(object, "focus_num"));           //	关注人数
					mld.setEditFlag(object.optInt("edit_flag"));                                //是否要编辑
					mld.setService_city(JsonFormat.getJSONString(object, "service_city"));
					mld.setCarry_out(JsonFormat.getJSONString(object, "carry_out"));
					mld.setAftermarket(JsonFormat.getJSONString(object, "aftermarket"));
					mld.setOriginal(JsonFormat.getJSONString(object, "original"));
					mld.setPic(JsonFormat.getJSONString(object, "pic"));

					// sale_list is optional: when it is absent or empty, the item still gets an
					// empty, non-null sale list.
					JSONArray saleArray=object.optJSONArray("sale_list");  //解析sale_list
					List<MyServiceListData.SalItem> saleList=new ArrayList<MyServiceListData.SalItem>();
					if(saleArray!=null&&saleArray.length()>0){
						for (int j = 0; j < saleArray.length(); j++) {
							MyServiceListData.SalItem item=new MyServiceListData.SalItem();
							JSONObject saleObject= saleArray.optJSONObject(j);
							// Sale fields use optX defaults, so a record without num gets 0 and
							// missing text fields become empty strings.
							item.setNum(saleObject.optInt("num"));
							item.setPub_time(saleObject.optString("pub_time"));
							item.setTask_id(saleObject.optString("task_id"));
							item.setUsername(saleObject.optString("username"));

							saleList.add(item);
						}
					}
					mld.setSale_list(saleList);

					arrayList.add(mld);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// null here means the parse failed, which is distinct from the empty list returned
			// when data has no elements.
			return null;
		}
		return arrayList;
	}
}
