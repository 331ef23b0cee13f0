/*
 * Holds one analytics event: its name, group, attribute map and long type code, all set in the
 * constructor and read back through getters. The keyValues map is stored as given rather than
 * copied, so later changes by the caller show through getKeyValues. A static helper converts a
 * flat JSON object string into a string map.
 */
package com.fennenex.browser.analytics.AnalyticsDataModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsModel {

    private Map<String, String> mKeyValues;
    private String mEventName;
    private String mGroup;
    private long mType;

    public AnalyticsModel(String eventName, String group, Map<String, String> keyValues,long type)
    {
        this.mKeyValues =keyValues;
        this.mEventName=eventName;
        this.mGroup=group;
        mType=type;

    }

    public  long getType() {
        return mType;
    }

    public Map<String, String> getKeyValues() {
        return mKeyValues;
    }
    public String getName() {
        return mEventName;
    }
    public String getGroup(){ return mGroup; }

    /**
     * A parse error is caught and printed, so invalid input such as "[]" returns an empty map,
     * never null. If getString throws partway through, the keys copied before it stay in the map.
     */
    public static Map<String,String> getEventKeyValuesFromJson(String jsonString){

        Map<String,String> keyValues = new HashMap<>();
        try {
            JSONObject attributes = new JSONObject(jsonString);
            Iterator<String> iterator = attributes.keys();
            while(iterator.hasNext())
            {
                String key =iterator.next();
                keyValues.put(key,attributes.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return keyValues;
    }

}
