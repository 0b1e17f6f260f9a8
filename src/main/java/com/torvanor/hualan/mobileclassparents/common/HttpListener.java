/*
 * Callback that receives an integer flag and a text reply.
 */
package com.torvanor.hualan.mobileclassparents.common;

public interface HttpListener {
    void okResp(int flag, String info);
}
