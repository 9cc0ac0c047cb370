/*
 * Defines the callback through which a listener receives a click, with its data passed in a
 * Bundle.
 */
package com.garsarix.bala.stkineticsfingerprint;

import android.os.Bundle;

public interface OnclickOverTime {
    void onClickOT(Bundle bundle);
}
