/*
 * Declares a callback that receives the article edit bottom sheet fragment.
 */
package app.articleedit;

import com.cytaren.android.fragment.editarticle.ArticleEditBottomSheetFragment;

public interface ArticleEditCallback {
	void injectFragment(ArticleEditBottomSheetFragment inFragment);
}
