/*
 * Static setters that write the two protected dependencies of a ChooseFolderDialogFragment
 * directly, reaching them through package access because both classes share a package.
 */
package com.cytaren.android.fragment;

import app.theme.ThemeSettings;
import app.util.AppPreferences;

/**
 * Sets the injected fields of a {@link ChooseFolderDialogFragment}.
 */
public abstract class ChooseFolderDialogFragmentInjector {
  public static void injectFolderRepository(ChooseFolderDialogFragment instance,
      AppPreferences folderRepository) {
    instance.folderRepository = folderRepository;
  }

  public static void injectPreferences(ChooseFolderDialogFragment instance,
      ThemeSettings preferences) {
    instance.preferences = preferences;
  }
}
