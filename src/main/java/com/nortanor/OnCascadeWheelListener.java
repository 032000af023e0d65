package com.nortanor;

import java.util.List;

/**
 * Gives the items of wheel level + 1 for the current indexes of wheels 0..level.
 */
public interface OnCascadeWheelListener<T> {
    T onCascade(int level, List<Integer> initIndex);
}
