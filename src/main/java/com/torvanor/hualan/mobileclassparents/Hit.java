package com.torvanor.hualan.mobileclassparents;

/*
 * HitTest result consts
 */
enum Hit {
    // Mouse is not hitting a widget
    Nothing,

    // Mouse is hitting a widget
    Widget,

    // Mouse is hitting an annotation
    Annotation,
}
