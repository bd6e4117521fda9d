/*
 * Wraps a Play Billing BillingClient so that callers can query products, query owned purchases and
 * start a purchase without managing the connection. The constructor builds the client with a
 * listener that forwards purchase updates. It then connects at once and reports the setup code
 * through onServiceConnected. Every public billing request goes through executeServiceRequest,
 * which runs the request at once if mIsServiceConnected is set, or reconnects first and runs it
 * only after setup returns OK. Results reach the caller only through the PurchaseHelperListener,
 * from the billing library's callbacks.
 */
package com.norvotor.activity.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.List;

public class PurchaseHelper {

    private BillingClient mBillingClient;
    /**
     * Set to true only by an OK setup and to false on disconnect. executeServiceRequest reads it
     * to decide whether to reconnect before a request.
     */
    private boolean mIsServiceConnected;
    private String TAG = "PurchaseHelper";
    /**
     * Written only on an OK setup, so the value onServiceConnected receives is always the OK code.
     */
    private int billingSetupResponseCode;
    private Context context;
    private PurchaseHelperListener purchaseHelperListener;

    public PurchaseHelper(final Context context, PurchaseHelperListener purchaseHelperListener){
        this.context = context;
        // The purchases-updated listener reads purchaseHelperListener only when an update arrives,
        // so it is enough to assign that field after build.
        mBillingClient = BillingClient.newBuilder(context)
                .setListener(getPurchaseUpdatedListener())
                .build();
        this.purchaseHelperListener = purchaseHelperListener;

        startConnection(getServiceConnectionRequest());
    }

    private void startConnection(final Runnable onSuccessRequest){
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int i) {
                Log.d(TAG, "onBillingSetupFinished: "+i);
                // A non-OK setup code is only logged. The flag keeps its old value, and the
                // waiting request is dropped without any callback.
                if(i == BillingClient.BillingResponse.OK){
                    mIsServiceConnected = true;
                    billingSetupResponseCode = i;
                    if(onSuccessRequest != null){
                        onSuccessRequest.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
                Log.d(TAG, "onBillingServiceDisconnected: ");
            }
        });
    }

    public boolean isServiceConnected(){
        return mIsServiceConnected;
    }

    public void endConnection(){
        // Ends the connection and drops the client only if the client reports ready. Otherwise the
        // field is left unchanged.
        if(mBillingClient != null && mBillingClient.isReady()){
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    private Runnable getServiceConnectionRequest(){
        return () -> {
            if(purchaseHelperListener != null)
                purchaseHelperListener.onServiceConnected(billingSetupResponseCode);
        };
    }

    /**
     * Returns true only for an OK response code. Any other code is logged as a warning and gives
     * false.
     */
    private boolean isSubscriptionSupported() {
        int responseCode = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (responseCode != BillingClient.BillingResponse.OK) {
            Log.w(TAG, "isSubscriptionSupported() got an error response: " + responseCode);
        }
        return (responseCode == BillingClient.BillingResponse.OK);
    }

    /**
     * Makes the same check as isSubscriptionSupported, for one-time in-app products.
     */
    private boolean isInAppSupported() {
        int responseCode = mBillingClient.isFeatureSupported(BillingClient.FeatureType.INAPP);
        if (responseCode != BillingClient.BillingResponse.OK) {
            Log.w(TAG, "isInAppSupported() got an error response: " + responseCode);
        }
        return (responseCode == BillingClient.BillingResponse.OK);
    }

    public void getPurchasedItems(final String productType) {
        executeServiceRequest(() -> {
            // queryPurchases returns its result directly, so the list is forwarded in the same
            // runnable. The response code is not checked first.
            Purchase.PurchasesResult purchasesResult= mBillingClient.queryPurchases(productType);
            if(purchaseHelperListener != null)
            purchaseHelperListener.onPurchasehistoryResponse(purchasesResult.getPurchasesList());
        });
    }

    public void getSkuDetails(final List<String> skuList, final String productType) {
        executeServiceRequest(() -> {
            SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(productType).setSkusList(skuList).build();
            // The list reaches the listener only when the code is OK and the list is non-null. Any
            // other outcome is only logged.
            mBillingClient.querySkuDetailsAsync(params, (i, list) -> {
                    Log.d(TAG, "getSkuDetails: "+i);
                    if(i == BillingClient.BillingResponse.OK && list != null){
                        if(purchaseHelperListener != null)
                            purchaseHelperListener.onSkuQueryResponse(list);
                    }
            });
        });

    }

    public void launchBillingFLow(final String productType, final String sku){
        executeServiceRequest(() -> {
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSku(sku)
                    .setType(productType)
                    .build();
            // The constructor's context must be an Activity, because it is cast here. The purchase
            // outcome arrives later through the purchases-updated listener.
            mBillingClient.launchBillingFlow((Activity) context, billingFlowParams);
        });
    }

    public void gotoManageSubscription(){
        // Opens the store's subscription page for this app's package with an ACTION_VIEW intent.
        // It does not need the billing connection.
        final String packageName = context.getPackageName();
        Log.d(TAG, "gotoManageSubscription: "+packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?package="+packageName));
        context.startActivity(intent);
    }


    private PurchasesUpdatedListener getPurchaseUpdatedListener(){
        // Forwards every result code and purchase list unchanged. As the interface marks, the list
        // may be null.
        return (responseCode, purchases) -> {
            if(purchaseHelperListener != null)
                purchaseHelperListener.onPurchasesUpdated(responseCode, purchases);
        };
    }

    /**
     * Example: after a disconnect, getSkuDetails arrives with the flag false. A new connection
     * starts, and the query runs inside its OK callback. If setup fails, the query never runs.
     */
    private void executeServiceRequest(Runnable runnable){
        if(mIsServiceConnected){
            runnable.run();
        }else{
            startConnection(runnable);
        }
    }

    /**
     * Each call site skips its callback while the listener reference is null.
     */
    public interface PurchaseHelperListener{
        void onServiceConnected(int resultCode);
        void onPurchasesUpdated(int resultCode, @Nullable List<Purchase> purchases);
        void onSkuQueryResponse(List<SkuDetails> skuDetailsList);
        void onPurchasehistoryResponse(List<Purchase> purchasesList);

    }
}
