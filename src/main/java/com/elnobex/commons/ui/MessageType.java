/*
 * Two kinds of message: informational and question.
 */
package com.elnobex.commons.ui;

public enum MessageType {
    INFO, QUESTION
}
