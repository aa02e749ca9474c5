// Stands in for codbking PickTime's selection-change listener.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
