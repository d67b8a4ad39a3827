/*
 * Callback with one method, called on reaching a list's last element.
 */
package com.mibevo.internal.utilities;

public interface OnLastItemScrollListener {
    public void OnLastElement();
}
