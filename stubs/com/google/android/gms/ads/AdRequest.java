/*
 * Stand-in for Google's ad request (not served by Maven Central): a request that carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
