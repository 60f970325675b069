// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.models;

public class QuoteElem {
    public String text;
    public Message quoteMessage;
}
