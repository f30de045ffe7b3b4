/*
 * Marks each deleted folder's row in FolderProvider by writing the given values to a URI made from
 * the provider's content URI plus the id. It runs on AsyncTask's background thread. Updates are
 * skipped whenever the fragment has no context.
 */
package com.cytaren.android.fragment.drawer

import android.content.ContentValues
import android.net.Uri
import android.os.AsyncTask
import com.cytaren.android.provider.FolderProvider

class FolderDeleteTask(
    private val folderIds: List<Number>,
    private val fragment: DrawerFragment,
    private val values: ContentValues,
) : AsyncTask<Void, Void, Void?>() {

    override fun doInBackground(vararg params: Void): Void? {
        folderIds.forEach { folderId ->
            val folderUri = Uri.withAppendedPath(
                FolderProvider.contentUri,
                folderId.toLong().toString(),
            )
            // With the fragment detached, context is null and the update does not happen.
            fragment.context?.contentResolver?.update(folderUri, values, null, null)
        }
        return null
    }
}
