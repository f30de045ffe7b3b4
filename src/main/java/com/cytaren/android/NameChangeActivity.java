package com.cytaren.android;

/**
 * The oldest settings screen's name row opens this screen (OldSettingsActivity); this version
 * gives it no content of its own, only the toolbar screen base.
 */
public class NameChangeActivity extends ToolbarActivity {
}
