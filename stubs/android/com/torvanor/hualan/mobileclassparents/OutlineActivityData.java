// Stand-in for MuPDF's viewer (its native core cannot run here): the outline kept for the open document.
package com.torvanor.hualan.mobileclassparents;

public class OutlineActivityData {
    private static OutlineActivityData current;

    public static OutlineActivityData get() {
        return current;
    }

    public static void set(OutlineActivityData data) {
        current = data;
    }
}
