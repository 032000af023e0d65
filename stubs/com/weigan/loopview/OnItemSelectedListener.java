// Stand-in for the com.weigan.loopview library (LoopView wheel), written for this app's calls only.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    /** Called when a drag or fling leaves a different item selected. */
    void onItemSelected(int index);
}
