/*
 * Turns a Places search response into a list of flat string maps, one per result, for callers that
 * only need the name, address and coordinates. Everything is read with org.json's strict getters,
 * so any missing key aborts the whole parse instead of skipping that entry.
 */
package com.valvara.commons.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GooglePlaces {

    /**
     * One map per entry of "results", in the same order, with the keys place_name, vicinity, lat
     * and lng. An entry without one of them fails the whole page with a JSONException.
     */
    public List<HashMap<String, String>> parse(JSONObject jsonObject) throws JSONException {
        // A missing "results" key throws, while an empty array gives an empty list.
        JSONArray results = jsonObject.getJSONArray("results");
        List<HashMap<String, String>> places = new ArrayList<>();
        for (int i = 0; i < results.length(); i++) {
            JSONObject result = results.getJSONObject(i);
            // The coordinates sit two levels down, under geometry.location.
            JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
            HashMap<String, String> place = new HashMap<>();
            place.put("place_name", result.getString("name"));
            place.put("vicinity", result.getString("vicinity"));
            // getString also accepts a JSON number: 12.5 comes back as "12.5", which the tests
            // read back with Double.parseDouble.
            place.put("lat", location.getString("lat"));
            place.put("lng", location.getString("lng"));
            places.add(place);
        }
        return places;
    }
}
