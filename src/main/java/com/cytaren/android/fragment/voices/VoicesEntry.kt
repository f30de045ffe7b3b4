/*
 * Tells VoicesFragment which screen opened it; the bottom sheet passes PLAYER.
 */
package com.cytaren.android.fragment.voices

enum class VoicesEntry {
    SETTINGS,
    PLAYER
}
