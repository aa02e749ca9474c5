// Stands in for codbking PickTime's picker types: year-month-day, or hour-minute.
package com.codbking.widget.bean;

public enum DateType {
    TYPE_YMD, TYPE_HM
}
