package app.articleedit;

/**
 * Holds the same class name string as ArticleEditViewModelKeys.
 */
public abstract class ArticleEditViewModelClassNames {

	// Fully qualified class name of the article edit bottom sheet view model
	static public String viewModelClassName = "com.cytaren.android.fragment.editarticle.ArticleEditBottomSheetViewModel";

}
