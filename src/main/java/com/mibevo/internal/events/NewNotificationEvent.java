/*
 * Event holding a notification count, readable only within its package.
 */
package com.mibevo.internal.events;

public class NewNotificationEvent {

	int count=0;

	public NewNotificationEvent(int count) {
		this.count=count;
	}

}
