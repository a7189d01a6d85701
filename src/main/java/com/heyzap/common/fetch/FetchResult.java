/*
 * Immutable fetch outcome made only by its two factories. Success true always comes with the given
 * ad and a null failure; success false always comes with a failure and a null ad.
 */
package com.heyzap.common.fetch;

import com.heyzap.internal.Constants;

/** The outcome of a fetch: the fetched ad, or why there is none. */
public final class FetchResult {
    public final boolean success;
    public final Failure failure;
    /** The network's own form of the ad. */
    public final Object ad;

    private FetchResult(boolean success, Failure failure, Object ad) {
        this.success = success;
        this.failure = failure;
        this.ad = ad;
    }

    /**
     * The ad is stored as given. Readers cast it to whatever their network produces, such as a
     * JSONObject from the house network.
     */
    public static FetchResult filled(Object ad) {
        return new FetchResult(true, null, ad);
    }

    public static FetchResult failed(Constants.FetchFailureReason errorType, String message) {
        return new FetchResult(false, new Failure(errorType, message), null);
    }

    public static final class Failure {
        public final Constants.FetchFailureReason errorType;
        public final String message;

        Failure(Constants.FetchFailureReason errorType, String message) {
            this.errorType = errorType;
            this.message = message;
        }
    }
}
