package com.standin;

/**
 * Stand-in for a billing service (not rebuilt): every purchase answers unpaid unless a test's own
 * call to setPaidForTest has set it paid.
 */
public final class Billing {

    private static boolean paid = false;

    private Billing() {
    }

    public static boolean purchase(String sku) {
        return paid;
    }

    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }
}
