// Stand-in for MuPDF's viewer (its native core cannot run here): a word of a page's text layer and its box.
package com.torvanor.hualan.mobileclassparents;

import android.graphics.RectF;

public class TextWord extends RectF {
}
