// Stand-in for MuPDF's viewer (its native core cannot run here): a request to pick a file; the picked Uri comes
// back through onPick.
package com.torvanor.hualan.mobileclassparents;

import android.net.Uri;

public abstract class FilePicker {
    public interface FilePickerSupport {
        void performPickFor(FilePicker picker);
    }

    abstract void onPick(Uri uri);
}
