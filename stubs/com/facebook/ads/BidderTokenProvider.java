// Stand-in for Audience Network's BidderTokenProvider: one opaque token for the app, made on the
// first call and kept for the process.
package com.facebook.ads;

import android.content.Context;

import java.util.UUID;

public class BidderTokenProvider {

    private static String token;

    public static synchronized String getBidderToken(Context context) {
        if (token == null)
            token = UUID.randomUUID().toString();
        return token;
    }
}
