/*
 * Decides whether a per-user service send record is older than one hour by reading a JSON array
 * stored by SharedManager. isServiceSendExpired appends the user id to the service id and looks
 * for a matching service_id entry. It then compares that entry's timeStamp with the time that
 * refreshNow stores in the static nowMillis.
 */
package com.milanix.app.union.util;

import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.qrcode.TextUtil;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceSendChecker
{
    private static long nowMillis;

    public static long getNowMillis()
    {
        refreshNow();
        return nowMillis;
    }

    private static void refreshNow()
    {
        Calendar calendar = Calendar.getInstance();
        nowMillis = calendar.getTimeInMillis();
        calendar.get(Calendar.DAY_OF_MONTH);
        calendar.get(Calendar.MONTH);
        calendar.get(Calendar.YEAR);
    }

    public static boolean isServiceSendExpired(String service_id)
    {
        long now;
        String jsonStr;
        JSONArray jsonArr;
        JSONObject jsonObj;
        long timestamp;

        // Keys are the plain concatenation, for example service 12 and user 345 give "12345".
        service_id = service_id + SharedManager.getInstance(BaseApplication.getContext()).getUser_Id();

        refreshNow();
        jsonStr = SharedManager.getInstance(BaseApplication.getContext()).getServiceSendArr();

        // No stored data, bad JSON and an empty array all count as expired.
        if (TextUtil.isEmpty(jsonStr))
        {
            return true;
        }

        timestamp = 0;
        try
        {
            jsonArr = new JSONArray(jsonStr);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return true;
        }
        if (jsonArr.length() <= 0)
        {
            return true;
        }

        for (int i = 0; i < jsonArr.length(); i++)
        {
            jsonObj = jsonArr.optJSONObject(i);
            if (service_id.equals(jsonObj.optString("service_id")))
            {
                timestamp = jsonObj.optLong("timeStamp");
                break;
            }
        }
        now = nowMillis;

        // A missing entry leaves timestamp at 0, so it counts as expired. 3600000 ms is one hour:
        // an entry 30 minutes old gives 1800000 and returns false.
        return now - timestamp > 3600000;
    }
}
