package com.syraria;

import android.content.Context;

/**
 * Holds the application context that the SDK's stores read from; set by UYMManager.
 */
public class NetworkScanner {

    public static volatile Context appContext;
}
