/*
 * Stand-in for the Play Store's billing service (billing is not rebuilt here). It answers unpaid:
 * nothing is owned until a test's own call to own(sku). A buy intent only opens the purchase
 * screen's intent; it never makes anything owned.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class BillingStandIn extends IInAppBillingService.Stub {

    private static final int RESULT_OK = 0;

    private final Context context;
    private final ArrayList<String> owned = new ArrayList<>();

    public BillingStandIn(Context context) {
        this.context = context;
    }

    /** For tests only. */
    public void own(String sku) {
        owned.add(sku);
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        // Every requested SKU gets details, with only productId and type, whereas Play's service
        // also gives price, title and description.
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            details.add(json("productId", sku, "type", type));
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Intent purchase = new Intent("com.android.vending.billing.PURCHASE")
                .setPackage("com.android.vending")
                .putExtra("productId", sku);
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putParcelable("BUY_INTENT",
                PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // Type and continuation token are ignored, and no INAPP_DATA_SIGNATURE_LIST is returned,
        // unlike Play's service.
        ArrayList<String> data = new ArrayList<>();
        for (String sku : owned) {
            data.add(json("productId", sku, "packageName", packageName));
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned));
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return answer;
    }

    private static String json(String key, String value, String otherKey, String otherValue) {
        try {
            return new JSONObject().put(key, value).put(otherKey, otherValue).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
