/*
 * Five event kinds; ordinals follow declaration order, starting with VIEW.
 */
package com.cytaren.android.telemetry

enum class Type {
    VIEW, CLICK, SUCCESS, ERROR, WARNING
}
