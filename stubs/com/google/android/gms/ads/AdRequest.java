// Stand-in for the AdMob SDK, which Maven Central does not serve (see README.md): it serves no ads.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    
    private final Bundle networkExtras;
    
    private AdRequest(Bundle networkExtras) {
        this.networkExtras = networkExtras;
    }
    
    // The extras that the request carries for the given adapter, or null.
    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        // Ignores adapterClass; the SDK keeps extras per adapter.
        return networkExtras;
    }
    
    public static class Builder {
        
        private Bundle networkExtras;
        
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            this.networkExtras = networkExtras;
            return this;
        }
        
        public AdRequest build() {
            return new AdRequest(networkExtras);
        }
    }
}
