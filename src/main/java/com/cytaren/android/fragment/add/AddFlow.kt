package com.cytaren.android.fragment.add

/**
 * Enumeration of add flows.
 */
enum class AddFlow {
    /**
     * Declaration order sets each constant's ordinal.
     */
    LINK,
    FOLDER,
    PDF
}
