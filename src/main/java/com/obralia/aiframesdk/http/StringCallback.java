/*
 * HttpCallback whose completed result is the response body as a String.
 */
package com.obralia.aiframesdk.http;

public abstract class StringCallback implements HttpCallback<String> {
}
