package com.xiaofeng.network;

import app.call.JsonParser;

import com.xiaofeng.entity.SwitcherBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply readers for the ThreadData screens.
 */
public class analyzeJson {

    // VoIP call reply {"code":"1"}: 1 when the call is being put through
    public static int analysecallsJsonStatus(String json) throws JSONException {
        return JsonParser.parseConnectCode(json);
    }

    // wfjLogin reply: 0 ok (StaticUser filled), 1 no such user, 2 wrong password, 3 bad reply
    public static int analyzenLogin(String json) {
        return JsonParser.parseLoginResult(json);
    }

    // version reply {"return":<version>}
    public static String analyzenVersionJsonStatus(String json) throws JSONException {
        return new JSONObject(json).getString("return");
    }

    // gold-coin winners {"list":[{"name":..,"num":..}]}
    public static List<SwitcherBean> analyzenSwitcherStatus(String json) throws JSONException {
        JSONArray array = new JSONObject(json).getJSONArray("list");
        List<SwitcherBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            SwitcherBean bean = new SwitcherBean();
            bean.setName(item.optString("name"));
            bean.setNum(item.optString("num"));
            list.add(bean);
        }
        return list;
    }
}
