/*
 * An empty public class with no fields, methods or state.
 */
package com.mibevo.internal.network.responses;

public class OfficeProfileResponse {
}
