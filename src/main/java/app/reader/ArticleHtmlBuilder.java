package app.reader;

import android.text.TextUtils;

/**
 * Builds the stored page of a downloaded article, which the reader loads with
 * file:///android_asset/ as its base: a head with the reader's style sheet and script, a title bar
 * (title, link to the source, author), the article body in the "story" div and a footer.
 */
public final class ArticleHtmlBuilder {

    private ArticleHtmlBuilder() {
    }

    public static StringBuilder build(String body, String title, String author, String url, String sourceTitle) {
        StringBuilder html = new StringBuilder(400 + body.length());
        html.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<html><head><title>")
                .append(title)
                .append("</title><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no, minimum-scale=1.0, maximum-scale=1.0\"></meta>")
                .append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"></meta>")
                .append("<link href=\"file:///android_asset/style.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\" />")
                .append("<script src=\"file:///android_asset/scripts.js\" type=\"text/javascript\"></script>")
                .append("</head><body><div id='viewport'><div id='window'><div id=\"phone\" class=\"light\">");

        html.append("<div id=\"titlebar\"><h1>").append(title).append("</h1>");
        html.append("<span><a href=\"").append(url).append("\">").append(sourceTitle).append(" &#187;</a>");
        appendAuthor(html, author);
        html.append("</span></div>");

        html.append("<div id=\"story\">").append(body).append("</div>");

        html.append("<div id=\"footer\"><span><a href=\"").append(url).append("\">").append(sourceTitle)
                .append(" <img src=\"file:///android_asset/orig-link.png\"/></a>");
        appendAuthor(html, author);
        html.append("</span><div id=\"fin\">&#9670;</div></div>");
        html.append("</div></div></div></body></html>");
        return html;
    }

    private static void appendAuthor(StringBuilder html, String author) {
        if (!TextUtils.isEmpty(author)) {
            html.append(" by <span class=\"author\">").append(author).append("</span>");
        }
    }
}
