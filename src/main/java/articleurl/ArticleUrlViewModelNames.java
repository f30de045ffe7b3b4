package articleurl;

/**
 * Key of ArticleUrlActionViewModel in the view model component's provider map; same string as ArticleUrlViewModelKeys.
 */
public abstract class ArticleUrlViewModelNames {

    public static final String CLASS_NAME = "com.cytaren.android.fragment.articleurl.ArticleUrlActionViewModel";
}
