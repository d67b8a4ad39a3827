/*
 * An empty public class: it holds no fields, methods or state.
 */
package com.mibevo.internal.network;

public class VolleyUrlLoader {
}
