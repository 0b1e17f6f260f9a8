package com.torvanor.hualan.mobileclassparents.weight.timeclect.model;

/**
 * Any model class can appear in the picker by implementing this single method.
 */
public interface IPickerViewData {

    /**
     * @return the text shown for this item in the picker
     */
    String getPickerViewText();
}
