package com.torvanor.hualan.mobileclassparents.Bean;

/**
 * Models that support loading an image at a custom size.
 */
public interface CustomImageSizeModel {

    /**
     * Requests a custom size image URI.
     *
     * @param width  custom width
     * @param height custom height
     * @return custom size image URI
     */
    String requestCustomSizeUrl(int width, int height);

    /**
     * Returns the base part of image URI(without parameters)
     *
     * @return image base URI
     */
    String getBaseUrl();
}
