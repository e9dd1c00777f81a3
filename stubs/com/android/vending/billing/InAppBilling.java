package com.android.vending.billing;

/**
 * Stand-in for Play's in-app billing, which can't be had here. Every purchase answers unpaid;
 * only a test's own call to answerPaid makes it answer paid.
 */
public class InAppBilling {
    private static boolean paid;

    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    /**
     * Returns true when the product was paid for.
     */
    public static boolean purchase(String productId) {
        return paid;
    }
}
