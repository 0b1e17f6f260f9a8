package com.codbking.widget.bean;

/** Stand-in for the date picker dialog's modes: which fields it asks for. */
public enum DateType {
    TYPE_YMD
}
