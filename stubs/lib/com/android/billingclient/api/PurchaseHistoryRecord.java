// Stand-in for Google Play Billing (not served by any registry): a store that answers unpaid.
package com.android.billingclient.api;

// The store's history is empty: only tests make a record.
public class PurchaseHistoryRecord {
    private final String sku;

    public PurchaseHistoryRecord(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
