package com.torvanor.hualan.mobileclassparents;

import java.io.Serializable;
import java.util.HashMap;

/** A map of question position to question number that goes into an intent's bundle. */
public class SerializableMap implements Serializable {

    private HashMap<Integer, String> map;

    public HashMap<Integer, String> getMap() {
        return map;
    }

    public void setMap(HashMap<Integer, String> map) {
        this.map = map;
    }
}
