/*
 * Empty interface; it declares no methods of its own.
 */
package com.pelnenix.android.easycoach.messaging.model;

public interface MessageRecipientModel {
}
