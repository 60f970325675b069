package com.quatania.api;

public final class R {
    /** private so cannot instantiate it */
    private R() {
    }
}
