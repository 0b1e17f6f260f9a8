/*
 * Holds one Bitmap under a lock; setting a different bitmap recycles the old one first, while drop
 * only clears the reference.
 */
package com.torvanor.hualan.mobileclassparents;

import android.graphics.Bitmap;

public class BitmapHolder
{
    private Bitmap bm = null;

    public synchronized void setBm(Bitmap bm)
    {
        if(this.bm != null && this.bm != bm)
        {
            this.bm.recycle();
            this.bm = null;
            System.gc();
        }
        this.bm = bm;
    }

    public synchronized void drop()
    {
        this.bm = null;
    }

    public synchronized Bitmap getBm()
    {
        return bm;
    }
}
