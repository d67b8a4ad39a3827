/*
 * Event carrying only a fixed invalid-token message string.
 */
package com.mibevo.internal.events;

public class InvalidTokenEvent {

    public final String MESSAGE="Invalid Token";

    public InvalidTokenEvent() {
    }

}
