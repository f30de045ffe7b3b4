/*
 * Declares a public class with no members and no explicit supertype.
 */
package com.cytaren.android.service.task;

public class IntentHandlerTask {
}
