// Stand-in for Google Play Billing's Purchase, read from its JSON: a() product ids, b() state,
// c() purchase token, c the JSON.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public static final int PURCHASED = 1;
    public static final int PENDING = 2;

    public final JSONObject c;

    public Purchase(String json) throws JSONException {
        c = new JSONObject(json);
    }

    public List a() {
        List ids = new ArrayList();
        JSONArray array = c.optJSONArray("productIds");
        for (int i = 0; array != null && i < array.length(); i++) {
            ids.add(array.optString(i));
        }
        return ids;
    }

    public int b() {
        return c.optInt("purchaseState", PENDING);
    }

    public String c() {
        return c.optString("purchaseToken", null);
    }
}
