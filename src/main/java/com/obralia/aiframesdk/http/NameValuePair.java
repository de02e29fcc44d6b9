/*
 * A name paired with a value of any type; both fields are final.
 */
package com.obralia.aiframesdk.http;

public class NameValuePair<T> {
    public final String name;
    public final T value;

    public NameValuePair(String name, T value) {
        this.name = name;
        this.value = value;
    }
}
