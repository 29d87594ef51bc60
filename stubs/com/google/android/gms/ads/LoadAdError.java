// Stand-in for the ad SDK, which no registry here serves: only what the quiz screens call.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
