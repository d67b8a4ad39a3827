/*
 * Callback that HorizontalScrollDetector invokes on each confirmed single tap.
 */
package com.mibevo.internal.utilities;

public interface ImageSliderClickListener {

    public void onItemClick();
}
