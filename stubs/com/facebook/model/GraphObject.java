// Stand-in for the Facebook SDK, which no registry here serves: the JSON object a request returns.
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {
    private final JSONObject innerJSONObject;

    public GraphObject(JSONObject innerJSONObject) {
        this.innerJSONObject = innerJSONObject;
    }

    public JSONObject getInnerJSONObject() {
        return innerJSONObject;
    }
}
