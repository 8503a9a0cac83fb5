/*
 * Splits a business reply into its status object and its payload. Every parse failure becomes
 * null, so callers have one value to test.
 */
package com.dranonia.fabao.home.entity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** A business reply {"optResult":{errcode,description},"resultList":{...}}; resultList is read as ResutlData. */
public class ResultBusData {
    public OptResult optResult;
    public Object resultList;

    public static class OptResult {
        public int errcode;
        public String description;
    }

    /** Parses the reply text; null when it is not such a reply. */
    public static ResultBusData resultData(String json) {
        try {
            // Text that is not a JSON object throws here and is caught below as a
            // RuntimeException.
            JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
            Gson gson = new Gson();
            ResultBusData data = new ResultBusData();
            data.optResult = gson.fromJson(obj.get("optResult"), OptResult.class);
            // Gson returns null for a missing element, so a reply without optResult is not this
            // shape.
            if (data.optResult == null) {
                return null;
            }
            // An absent or JSON-null resultList leaves the field null while the reply still counts
            // as valid.
            if (obj.has("resultList") && !obj.get("resultList").isJsonNull()) {
                data.resultList = gson.fromJson(obj.get("resultList"), ResutlData.class);
            }
            return data;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
