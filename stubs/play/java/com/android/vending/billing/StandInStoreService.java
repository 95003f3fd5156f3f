// Stand-in for the Play Store's billing service (not here): a store that answers unpaid. It lists the
// one item it is given (sku and price), owns nothing, and a buy returns a buy intent for a purchase
// screen that never completes a payment, so no purchase data ever comes back. The host run binds it to
// the intent "com.android.vending.billing.InAppBillingService.BIND" (package com.android.vending).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class StandInStoreService extends IInAppBillingService.Stub {
    public final Context context;
    public final String sku;
    public final String price;

    public StandInStoreService(Context context, String sku, String price) {
        this.context = context;
        this.sku = sku;
        this.price = price;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle response = new Bundle();
        ArrayList<String> skus = skusBundle != null ? skusBundle.getStringArrayList("ITEM_ID_LIST") : null;
        if (apiVersion < 3) {
            response.putInt("RESPONSE_CODE", 3);
        } else if (skus == null) {
            response.putInt("RESPONSE_CODE", 5);
        } else {
            ArrayList<String> details = new ArrayList<>();
            if ("inapp".equals(type) && skus.contains(sku)) {
                try {
                    details.add(new JSONObject().put("productId", sku).put("type", type).put("price", price).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            response.putInt("RESPONSE_CODE", 0);
            response.putStringArrayList("DETAILS_LIST", details);
        }
        return response;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle response = new Bundle();
        if (apiVersion < 3) {
            response.putInt("RESPONSE_CODE", 3);
        } else if (!"inapp".equals(type) || !this.sku.equals(sku)) {
            response.putInt("RESPONSE_CODE", 4);
        } else {
            Intent purchase = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                    .putExtra("packageName", packageName).putExtra("sku", sku);
            response.putInt("RESPONSE_CODE", 0);
            response.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchase,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return response;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle response = new Bundle();
        if (apiVersion < 3) {
            response.putInt("RESPONSE_CODE", 3);
        } else {
            // nothing is owned: no buy is ever paid
            response.putInt("RESPONSE_CODE", 0);
            response.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
        }
        return response;
    }
}
