package com.torvanor.hualan.mobileclassparents.Bean;

/** A course plan; the list keeps the reply rows themselves, so it holds nothing yet. */
public class PlanInfo {
}
