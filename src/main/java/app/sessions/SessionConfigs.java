/*
 * Immutable value that holds one set of session settings plus cache bookkeeping. Equality, hashing
 * and a readable string cover all five fields, and any of them may be null, meaning unset.
 */
package app.sessions;

import kotlin.jvm.internal.Intrinsics;

public final class SessionConfigs {

    private final Integer cacheDuration;

    private final Long cacheUpdatedTime;

    private final Boolean sessionEnabled;

    private final Double samplingRate;

    private final Integer restartTimeout;

    public SessionConfigs(Boolean sessionEnabled,
                          Double samplingRate, Integer restartTimeout,
                          Integer cacheDuration, Long cacheUpdatedTime) {
        this.sessionEnabled = sessionEnabled;
        this.samplingRate = samplingRate;
        this.restartTimeout = restartTimeout;
        this.cacheDuration = cacheDuration;
        this.cacheUpdatedTime = cacheUpdatedTime;
    }

    public final Integer getCacheDuration() {
        return this.cacheDuration;
    }

    public final Long getCacheUpdatedTime() {
        return this.cacheUpdatedTime;
    }

    public final Boolean getSessionEnabled() {
        return this.sessionEnabled;
    }

    public final Integer getRestartTimeout() {
        return this.restartTimeout;
    }

    public final Double getSamplingRate() {
        return this.samplingRate;
    }

    /**
     * Fields are compared pairwise with null-safe equality, so two instances with every field null
     * are equal. samplingRate goes through Double.equals, so NaN matches NaN while 0.0 and -0.0
     * differ.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionConfigs)) {
            return false;
        }
        SessionConfigs sessionConfigs = (SessionConfigs) other;
        return Intrinsics.areEqual(this.sessionEnabled, sessionConfigs.sessionEnabled)
                && Intrinsics.areEqual(this.samplingRate, sessionConfigs.samplingRate)
                && Intrinsics.areEqual(this.restartTimeout, sessionConfigs.restartTimeout)
                && Intrinsics.areEqual(this.cacheDuration, sessionConfigs.cacheDuration)
                && Intrinsics.areEqual(this.cacheUpdatedTime, sessionConfigs.cacheUpdatedTime);
    }

    /**
     * A 31-based polynomial over the five fields in constructor order, with null counting as 0.
     * Example: only sessionEnabled = TRUE (hash 1231) gives 1231*31 = 38161, then 1182991,
     * 36672721 and 1136854351 after the next three multiplications, plus 0 for the null
     * cacheUpdatedTime. When every field is null the result is 0.
     */
    @Override
    public int hashCode() {
        Boolean sessionEnabled = this.sessionEnabled;
        // Stays 0 unless cacheUpdatedTime is set; this last term is added without a further
        // multiply.
        int hashCode = 0;
        int hashCode2 = (sessionEnabled == null ? 0 : sessionEnabled.hashCode()) * 31;
        Double samplingRate = this.samplingRate;
        int hashCode3 = (hashCode2 + (samplingRate == null ? 0 : samplingRate.hashCode())) * 31;
        Integer restartTimeout = this.restartTimeout;
        int hashCode4 = (hashCode3 + (restartTimeout == null ? 0 : restartTimeout.hashCode())) * 31;
        Integer cacheDuration = this.cacheDuration;
        int hashCode5 = (hashCode4 + (cacheDuration == null ? 0 : cacheDuration.hashCode())) * 31;
        Long cacheUpdatedTime = this.cacheUpdatedTime;
        if (cacheUpdatedTime != null) {
            hashCode = cacheUpdatedTime.hashCode();
        }
        return hashCode5 + hashCode;
    }

    @Override
    public String toString() {
        // Labels samplingRate and restartTimeout as sessionSamplingRate and sessionRestartTimeout,
        // so the text differs from the field names.
        return "SessionConfigs(sessionEnabled=" + this.sessionEnabled + ", sessionSamplingRate=" + this.samplingRate + ", sessionRestartTimeout=" + this.restartTimeout + ", cacheDuration=" + this.cacheDuration + ", cacheUpdatedTime=" + this.cacheUpdatedTime + ')';
    }
}
