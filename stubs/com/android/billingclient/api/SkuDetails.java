// Stand-in for Play Billing's com.android.billingclient.api.SkuDetails; the billing stand-in knows
// no products, so it never makes one.
package com.android.billingclient.api;

public class SkuDetails {
}
