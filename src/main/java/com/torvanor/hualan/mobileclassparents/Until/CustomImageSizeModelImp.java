/*
 * Wraps one image address so it can travel in an intent as a Parcelable and answer the viewer's
 * size requests. writeToParcel writes only the address, and CREATOR reads it back in the same
 * order. Any field added later must be written and read in matching order.
 */
package com.torvanor.hualan.mobileclassparents.Until;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvanor.hualan.mobileclassparents.Bean.CustomImageSizeModel;

/** One picture's address, passed to the full-screen viewer. */
public class CustomImageSizeModelImp implements CustomImageSizeModel, Parcelable {

    private final String baseUrl;

    public CustomImageSizeModelImp(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public String requestCustomSizeUrl(int width, int height) {
        // Width and height are ignored, so every size request gets the base address.
        return baseUrl;
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads exactly this one string back.
        dest.writeString(baseUrl);
    }

    public static final Creator<CustomImageSizeModelImp> CREATOR = new Creator<CustomImageSizeModelImp>() {
        @Override
        public CustomImageSizeModelImp createFromParcel(Parcel in) {
            return new CustomImageSizeModelImp(in.readString());
        }

        @Override
        public CustomImageSizeModelImp[] newArray(int size) {
            return new CustomImageSizeModelImp[size];
        }
    };
}
