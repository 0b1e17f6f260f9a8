package com.torvanor.hualan.mobileclassparents.Bean;

/** A leave request; the lists keep the reply rows themselves, so it holds nothing yet. */
public class LeaveInfo {
}
