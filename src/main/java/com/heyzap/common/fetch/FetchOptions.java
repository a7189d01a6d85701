/*
 * Immutable request parameters for NetworkAdapter.fetch, made through a builder. They carry only
 * the ad unit, which fetch also uses as the key of its cached fetch.
 */
package com.heyzap.common.fetch;

import com.heyzap.internal.Constants;

/** What a fetch asks a network for. */
public final class FetchOptions {
    public final Constants.AdUnit adUnit;

    private FetchOptions(Constants.AdUnit adUnit) {
        this.adUnit = adUnit;
    }

    public static Builder builder(Constants.AdUnit adUnit) {
        return new Builder(adUnit);
    }

    public static final class Builder {
        private final Constants.AdUnit adUnit;

        private Builder(Constants.AdUnit adUnit) {
            this.adUnit = adUnit;
        }

        public FetchOptions build() {
            return new FetchOptions(adUnit);
        }
    }
}
