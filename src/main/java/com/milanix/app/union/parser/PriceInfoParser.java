/*
 * Reads pricing and account fields from a JSONObject into a HideServiceBodyData, or returns null
 * when a required read fails.
 */
package com.milanix.app.union.parser;

import com.milanix.app.union.model.HideServiceBodyData;
import com.milanix.epwk_lib.jsonencode.JsonFormat;
import com.milanix.epwk_lib.util.TypeConversionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceInfoParser {
   public static HideServiceBodyData parse(JSONObject obj){
       HideServiceBodyData priceData=new HideServiceBodyData();
        try {
            // phone_price is optional. When it is absent, the phone price is never set.
            if(obj.has("phone_price")) {
                priceData.setPhonePrice(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(obj, "phone_price")));
            }
            priceData.setNumPrice(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(obj, "times_price")));
            priceData.setMonthPrice(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(obj, "month_price")));
            priceData.setYearPrice(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(obj, "year_price")));
            priceData.setAccountMoney(JsonFormat.getJSONString(obj, "balance"));
            priceData.setIs_security_code(JsonFormat.getJSONInt(obj, "is_security_code"));
            // A missing or non-integer vip value is caught here and becomes 0, instead of failing
            // the whole parse.
            try{
                priceData.setIsVip(obj.getInt("vip"));
            }catch (JSONException e){
                priceData.setIsVip(0);
            }
            // phone_hide_num gets the same fallback to 0 as vip.
            try{
                priceData.setPhone_hide_num(obj.getInt("phone_hide_num"));
            }catch (JSONException e){
                priceData.setPhone_hide_num(0);
            }
            return priceData;
        } catch (Exception e) {
            // The object is created before the try block, but it is discarded here. This also
            // covers a null obj, which fails at the has() call above.
            e.printStackTrace();
            return null;
        }
    }
}
