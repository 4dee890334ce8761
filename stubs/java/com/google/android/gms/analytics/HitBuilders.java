// Stand-in for Google Play services' analytics HitBuilders: each builder gives its hit as a map of values.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Hits are keyed by plain names such as category and label, and timing hits reuse those keys,
 * unlike the Google Analytics builders, which use parameter keys such as &ec or &utc.
 */
public class HitBuilders {

    protected static class HitBuilder<T extends HitBuilder<T>> {
        private Map<String, String> mHit = new HashMap<>();

        HitBuilder(String iHitType) {
            mHit.put("hitType", iHitType);
        }

        @SuppressWarnings("unchecked")
        T set(String iName, String iValue) {
            mHit.put(iName, iValue);
            return (T) this;
        }

        public T setCategory(String iCategory) {
            return set("category", iCategory);
        }

        public T setLabel(String iLabel) {
            return set("label", iLabel);
        }

        public Map<String, String> build() {
            return new HashMap<>(mHit);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setAction(String iAction) {
            return set("action", iAction);
        }
    }

    public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {
        public AppViewBuilder() {
            super("screenview");
        }
    }

    public static class TimingBuilder extends HitBuilder<TimingBuilder> {
        public TimingBuilder() {
            super("timing");
        }

        public TimingBuilder setValue(long iValue) {
            return set("value", String.valueOf(iValue));
        }

        public TimingBuilder setVariable(String iVariable) {
            return set("variable", iVariable);
        }
    }
}
