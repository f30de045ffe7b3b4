package di;

import com.cytaren.android.fragment.articleurl.ArticleUrlActionDialogFragment;

/**
 * Members-injection entry point for ArticleUrlActionDialogFragment. ArticleUrlBaseFragment casts
 * the generated component to this type and calls inject once.
 */
public interface ArticleUrlDialogInjector {
    void inject(ArticleUrlActionDialogFragment fragment);
}
