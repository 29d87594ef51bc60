// Stand-in for the ad SDK, which no registry here serves: only what the quiz screens call.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
