/*
 * Shared constants: the default tag and the enums that name ad units and fetch failure causes.
 */
package com.heyzap.internal;

public final class Constants {
    /** The tag of a request that names none. */
    public static final String DEFAULT_TAG = "default";

    public enum AdUnit {
        /**
         * Config ad_units entries and ad paths use these names in lower case, as native for
         * NATIVE.
         */
        INTERSTITIAL, INCENTIVIZED, VIDEO, BANNER, OFFERWALL, NATIVE
    }

    /** Why a fetch failed. */
    public enum FetchFailureReason {
        NO_FILL, NETWORK_ERROR
    }

    private Constants() {
    }
}
