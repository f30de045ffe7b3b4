/*
 * Three task categories; declaration order fixes each constant's ordinal value.
 */
package com.cytaren.android.service.model

enum class TaskType {
    SYNC,
    BOOKMARK,
    IMAGE
}
