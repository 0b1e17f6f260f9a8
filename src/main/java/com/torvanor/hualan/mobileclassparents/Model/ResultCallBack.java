/*
 * Callback with one method for success and one for failure, neither taking arguments.
 */
package com.torvanor.hualan.mobileclassparents.Model;

public interface ResultCallBack {
    void success();

    void failure();
}
