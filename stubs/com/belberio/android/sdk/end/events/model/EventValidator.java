// Stand-in for the event SDK's value check (not part of this tree): a required event field must be
// a non-empty string.
package com.belberio.android.sdk.end.events.model;

final class EventValidator {

    private EventValidator() {
    }

    static void checkValue(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Event value must be a non-empty string: " + value);
        }
    }
}
