package com.torvanor.hualan.mobileclassparents.Bean;

/** A call-list entry; the lists keep the reply rows themselves, so it holds nothing yet. */
public class CallListInfo {
}
