/*
 * Holds one compile-time int constant, above every DimensionIds and ViewIds value.
 */
package com.ralvalor.android.sdk.customer.support;

@SuppressWarnings("unused")
public final class LayoutIds {
    public final static int activity_customer_support = 2131623936;
}
