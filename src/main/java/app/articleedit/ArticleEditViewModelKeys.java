package app.articleedit;

/**
 * Abstract and holds only a static name; never instantiated directly.
 */
public abstract class ArticleEditViewModelKeys {

	// Fully qualified class name of the article edit bottom sheet view model
	static public String viewModelClassName = "com.cytaren.android.fragment.editarticle.ArticleEditBottomSheetViewModel";

}
