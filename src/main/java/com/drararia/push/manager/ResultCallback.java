/*
 * Receives the outcome of an app-detail request: either the parsed result or an error message.
 */
package com.drararia.push.manager;

public interface ResultCallback {
    /**
     *
     * @param result  返回结果集
     */
    void onSuccess(int statusCode, Object result);

    void onError(int statusCode, String error);
}
