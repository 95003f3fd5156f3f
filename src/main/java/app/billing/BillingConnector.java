package app.billing;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import de.alratia.playgroundlocator.R;

import com.android.vending.billing.IInAppBillingService;

import app.model.DataModel;
import app.map.util.UiUtils;
import app.logging.ErrorLogger;

import java.util.ArrayList;

import org.json.JSONObject;

/** Helper that connects and communicates with the Google in-app billing service */
public class BillingConnector {
    public final Context context;
    public final LocationListener callback;
    // 1 = restore owned items, 2 = buy
    public final int requestType;
    // The billing service
    public IInAppBillingService billingService;
    public BillingConnector(Context context, LocationListener callback, int requestType) {
        this.context = context;
        this.callback = callback;
        this.requestType = requestType;
    }
    public void bind() {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
    }
    // Anonymous class that overrides the callbacks on the IInAppBillingService service connection.
    public final ServiceConnection connection = new ServiceConnection() {
        /**
         * When the billing service is connected
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // Save the billing service
                billingService = IInAppBillingService.Stub.asInterface(service);
                // Fetch the price if we do not know it yet
                DataModel dm = DataModel.getInstance();
                if (dm.query.equals("")) {
                    try {
                        // Create the skus list
                        ArrayList<String> skuList = new ArrayList<>();
                        skuList.add(context.getString(R.string.iab_sku));
                        // Fetch the details by the list of skus
                        Bundle querySkus = new Bundle();
                        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                        Bundle skuDetails = billingService.getSkuDetails(3, context.getPackageName(), "inapp", querySkus);
                        ArrayList<String> responseSkuList = skuDetails.getStringArrayList("DETAILS_LIST");
                        if (responseSkuList != null && !responseSkuList.isEmpty()) {
                            JSONObject object = new JSONObject(responseSkuList.get(0));
                            dm.query = object.getString("price");
                        }
                    } catch (Exception ignored) {
                        ErrorLogger.getInstance().logException(ignored);
                    }
                }
                // Read the request type
                if (requestType == 1) {
                    // Get the list of owned in-app items
                    final Bundle ownedItems = billingService.getPurchases(3, context.getPackageName(), "inapp", null);
                    // Read the response
                    int response = UiUtils.getResponseCode(ownedItems.get("RESPONSE_CODE"));
                    if (response == 0) {
                        // Fetch the list of item identifiers
                        ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                        // If we have a list and it contains the pro sku...
                        if (ownedSkus != null) {
                            // ... change the feature level in case we found the pro sku.
                            if (ownedSkus.contains(context.getString(R.string.iab_sku)) || ownedSkus.contains(context.getString(R.string.iab_sku_promo))) {
                                dm.setFeatureLevel(2);
                            }
                        }
                    } else {
                        // Log that the check failed
                        ErrorLogger.getInstance().log("Failed to check for PRO version (error code: " + response + ")");
                    }
                } else if (requestType == 2) {
                    // Get the buy intent for the item
                    Bundle buyIntentBundle = billingService.getBuyIntent(3, context.getPackageName(), context.getString(R.string.iab_sku), "inapp", "vej90=)E90jcj9e9)E)CNN0\u00f6smvnoWnvin");
                    final int buyResult = UiUtils.getResponseCode(buyIntentBundle.get("RESPONSE_CODE"));
                    if (buyResult == 0) {
                        final PendingIntent buyIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                        callback.onBuyIntent(buyIntent);
                    } else
                        callback.onBuyIntent(null);
                }
            } catch (RemoteException e) {
                ErrorLogger.getInstance().logException(e);
                if (requestType != 1)
                    if (requestType == 2)
                        callback.onBuyIntent(null);
            } finally {
                // Disconnect the service
                context.unbindService(connection);
            }
        }
        /**
         * When the billing service is disconnected
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            billingService = null;
        }
    };
}
