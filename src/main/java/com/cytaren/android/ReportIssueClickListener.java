/*
 * Handles a tap in the report-text-issue dialog by turning the tapped item index into an issue
 * key, reporting it through BookmarkActivity for the bridge's activity, and showing a short
 * thank-you toast.
 */
package com.cytaren.android;

import android.content.DialogInterface;
import android.widget.Toast;

class ReportIssueClickListener implements DialogInterface.OnClickListener {

    final BookmarkActivity.JsBridge bridge;

    ReportIssueClickListener(BookmarkActivity.JsBridge bridge) {
        this.bridge = bridge;
    }

    // Reports the chosen text issue and thanks the user.
    @Override
    public void onClick(DialogInterface dlgInterface, int itemId)
    {
        // itemId indexes the report_text_issues_keys array directly, so the dialog items must
        // match that array in order and count, or the lookup throws.
        BookmarkActivity.reportTextProblem(
                BookmarkActivity.JsBridge.getActivity(this.bridge),
                BookmarkActivity.JsBridge.getActivity(this.bridge).getResources().getStringArray(R.array.report_text_issues_keys)[itemId]);
        Toast.makeText(BookmarkActivity.JsBridge.getActivity(this.bridge), BookmarkActivity.JsBridge.getActivity(this.bridge).getString(R.string.report_text_dialog_thank_you), Toast.LENGTH_SHORT).show();
    }

}
