package com.nortanor;

import java.util.List;

/**
 * Told, on confirm, the selected index, name and item of every wheel.
 */
public interface OnMultiDataPickListener {
    void onDataPicked(List indexes, List names, List values);
}
