package articleedit;

import com.cytaren.android.fragment.editarticle.ArticleEditBottomSheetFragment;

/**
 * Members-injection entry point for ArticleEditBottomSheetFragment. ArticleEditBottomSheetBase
 * casts the generated component to this type and calls inject once.
 */
public interface ArticleEditComponent {
    void inject(ArticleEditBottomSheetFragment fragment);
}
