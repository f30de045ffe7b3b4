/*
 * Builds the paths for cached article files. Each article id gets a child directory named after
 * the id under a chosen root, which holds <id>.html and image files with cleaned-up names. The
 * root comes either from StorageRoots or from a lookup that prefers an existing HTML file under
 * the external files directory. writeArticleHtml is the only method here that writes content, and
 * it hands the work to FileUtilsKt.writeFile.
 */
package app.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import kotlin.text.Regex;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleFiles {

    public static final ArticleFiles INSTANCE = new ArticleFiles();

    private ArticleFiles() {
    }

    /** Prefers the article file on mounted external storage, else the one in internal storage. */
    public static final File getStorageArticleDir(Context context, long articleId) {
        Intrinsics.checkNotNullParameter(context, "context");
        File dir = null;
        if (Intrinsics.areEqual("mounted", Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        File preferredFile = INSTANCE.getArticleHtmlFile(dir, articleId);
        // The external copy is returned only if it already exists. Otherwise the internal path is
        // returned whether or not that file exists, so callers still need to check it.
        if (preferredFile.exists()) {
            return preferredFile;
        }
        return INSTANCE.getArticleHtmlFile(context.getFilesDir(), articleId);
    }

    public static final File getChildDir(File root, long articleId) {
        return new File(root, String.valueOf(articleId));
    }

    /**
     * For example, root /r and id 42 give /r/42/42.html.
     */
    public static final File getArticleHtmlFile(File root, long articleId) {
        File dir = getChildDir(root, articleId);
        return new File(dir, articleId + ".html");
    }

    public static final File getArticleImageFile(File cacheDir, long articleId, String imageName) {
        Intrinsics.checkNotNullParameter(cacheDir, "cacheDir");
        Intrinsics.checkNotNullParameter(imageName, "imageName");
        File dir = getChildDir(cacheDir, articleId);
        // Every character other than ASCII letters, digits, dot and hyphen becomes an underscore,
        // so "my photo(1).png" is stored as "my_photo_1_.png" and the name cannot add path
        // separators.
        return new File(dir, new Regex("[^a-zA-Z0-9.-]").replace(imageName, "_"));
    }

    public final File getArticleDir(Context context, long articleId) {
        Intrinsics.checkNotNullParameter(context, "context");
        return getChildDir(StorageRoots.getStorageRoot(context), articleId);
    }

    public static final File writeArticleHtml(File cacheDir, long articleId, String htmlContent) {
        Intrinsics.checkNotNullParameter(cacheDir, "cacheDir");
        Intrinsics.checkNotNullParameter(htmlContent, "htmlContent");
        File article = getArticleHtmlFile(cacheDir, articleId);
        // The id directory is not created here. FileOutputStream fails if it is missing, and that
        // IOException escapes unchecked.
        FileUtilsKt.writeFile(article, htmlContent);
        return article;
    }
}
