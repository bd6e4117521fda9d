// Stand-in for Play Billing's com.android.billingclient.api.Purchase; the billing stand-in never
// makes one.
package com.android.billingclient.api;

import java.util.List;

/**
 * Purchase carries no data here; PurchasesResult returns just the code and list it was given.
 */
public class Purchase {

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
