// Stand-in for MuPDF's viewer (its native core cannot run here): the last search result.
package com.torvanor.hualan.mobileclassparents;

public class SearchTaskResult {
    private static SearchTaskResult current;

    public int pageNumber;

    public static SearchTaskResult get() {
        return current;
    }

    public static void set(SearchTaskResult result) {
        current = result;
    }
}
