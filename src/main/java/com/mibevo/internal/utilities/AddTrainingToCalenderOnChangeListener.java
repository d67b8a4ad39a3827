/*
 * A callback interface whose single no-argument method, onChange, signals a change.
 */
package com.mibevo.internal.utilities;

public interface AddTrainingToCalenderOnChangeListener {
    void onChange();
}
