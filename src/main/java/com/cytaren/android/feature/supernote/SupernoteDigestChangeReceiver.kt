/*
 * A Hilt broadcast receiver that gets a DigestRepository injected and reacts only to intents whose
 * action is ACTION_DIGEST_ENTRY_CHANGED. Any other action returns right after the base class has
 * run.
 */
package com.cytaren.android.feature.supernote

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import supernote.DigestRepository

@AndroidEntryPoint(BroadcastReceiver::class)
class SupernoteDigestChangeReceiver : Hilt_SupernoteDigestChangeReceiver() {

    @Inject
    lateinit var digestRepository: DigestRepository

    override fun onReceive(context: Context, intent: Intent) {
        // The Hilt-generated base class does its injection in onReceive, so this call must come
        // before digestRepository is used.
        super.onReceive(context, intent)

        if (intent.action != ACTION_DIGEST_ENTRY_CHANGED) return
    }

    companion object {
        const val ACTION_DIGEST_ENTRY_CHANGED = "com.cytaren.android.action.DIGEST_ENTRY_CHANGED"
    }
}
