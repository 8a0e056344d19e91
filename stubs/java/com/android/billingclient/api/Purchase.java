// Stand-in for Google Play Billing's Purchase. The billing stand-in never makes one.
package com.android.billingclient.api;

public class Purchase {}
