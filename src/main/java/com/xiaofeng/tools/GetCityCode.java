package com.xiaofeng.tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The barcode service's city id for a district or city, looked up in a table of
 * {"district", "city", "id"} rows.
 */
public class GetCityCode {

    /** The id table. The service's table is not part of the source, so it starts empty. */
    public static String jsonStr = "[]";

    /** The id of the district's row, else of the city's row, else "". */
    public static String getId(String district, String city, String table) throws JSONException {
        JSONArray rows = new JSONArray(table);
        String cityId = "";
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (district != null && district.equals(row.optString("district"))) {
                return row.optString("id");
            }
            if (cityId.isEmpty() && city != null && city.equals(row.optString("city"))) {
                cityId = row.optString("id");
            }
        }
        return cityId;
    }
}
