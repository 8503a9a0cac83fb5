/*
 * initData walks the XML once with a pull parser, keeping the current province and city name.
 * Start tags add names and ids to running lists, and end tags copy the finished city or district
 * list into the maps under their parent's name. Until initData runs, the name and id arrays are
 * null and the maps empty. Afterwards the first province and its first city are preselected, and
 * the district choice stays empty.
 */
package com.dranonia.fabao.wheel.base;

import android.content.res.XmlResourceParser;

import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.mfc.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the area pickers: initData reads the region list (res/xml/area_data) into the province,
 * city and district names and ids that the wheels show; the selected* fields hold the current choice.
 */
public class WheelBaseActivity extends BaseActivity {

    protected String[] provinceNames;
    protected String[] provinceIds;
    /** Cities of each province, by province name. */
    protected Map<String, String[]> cityMap = new HashMap<String, String[]>();
    /** Districts of each city, by city name. */
    protected Map<String, String[]> districtMap = new HashMap<String, String[]>();
    protected Map<String, String> cityIds = new HashMap<String, String>();
    /** District ids, by city name followed by district name (names repeat across cities). */
    protected Map<String, String> districtIds = new HashMap<String, String>();

    protected String selectedProvince;
    protected String selectedCity;
    /**
     * Unlike the other selections these start as empty text, and initData never sets them.
     */
    protected String selectedDistrict = "";
    protected String provinceId;
    protected String cityId;
    protected String districtId = "";

    protected void initData() {
        List<String> provinces = new ArrayList<String>();
        List<String> pIds = new ArrayList<String>();
        List<String> cities = new ArrayList<String>();
        List<String> districts = new ArrayList<String>();
        String province = null;
        String city = null;
        XmlResourceParser parser = getResources().getXml(R.xml.area_data);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // getName is null for text events; putting the literals first in the equals checks
                // keeps that harmless.
                String tag = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getAttributeValue(null, "name");
                    String id = parser.getAttributeValue(null, "id");
                    if ("province".equals(tag)) {
                        province = name;
                        provinces.add(name);
                        // Kept parallel to provinces, so provinceIds[i] is the id of
                        // provinceNames[i].
                        pIds.add(id);
                        // One list is reused for every province; it is cleared here and copied by
                        // toArray at the end tag, so each array holds only its own cities.
                        cities.clear();
                    } else if ("city".equals(tag)) {
                        city = name;
                        cities.add(name);
                        // Keyed by name alone, so a repeated city name keeps the last id read.
                        cityIds.put(name, id);
                        districts.clear();
                    } else if ("district".equals(tag)) {
                        districts.add(name);
                        // The key is plain concatenation: city "X" and district "Y" give "XY", and
                        // lookups must build the same key.
                        districtIds.put(city + name, id);
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("province".equals(tag)) {
                        // A province's end tag comes after all its cities, so the list is complete
                        // here.
                        cityMap.put(province, cities.toArray(new String[0]));
                    } else if ("city".equals(tag)) {
                        districtMap.put(city, districts.toArray(new String[0]));
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or read failure becomes unchecked and leaves the maps partly filled; the
            // finally block still closes the parser.
            throw new IllegalStateException("area data unreadable", e);
        } finally {
            parser.close();
        }
        provinceNames = provinces.toArray(new String[0]);
        provinceIds = pIds.toArray(new String[0]);
        // Empty data leaves every selection null; a province with no cities leaves the city choice
        // null.
        if (provinceNames.length > 0) {
            selectedProvince = provinceNames[0];
            provinceId = provinceIds[0];
            String[] firstCities = cityMap.get(selectedProvince);
            if (firstCities != null && firstCities.length > 0) {
                selectedCity = firstCities[0];
                cityId = cityIds.get(selectedCity);
            }
        }
    }
}
