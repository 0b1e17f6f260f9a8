package com.torvanor.hualan.mobileclassparents.Bean;

/** A meal; the list keeps the reply rows themselves, so it holds nothing yet. */
public class DinnerInfo {
}
