/*
 * Receives the result of a local core install: success, or an error with a readable message.
 */
package com.n.web;

public interface LocalInstallListener {
    void onSuccess();

    void onError(String message);
}
