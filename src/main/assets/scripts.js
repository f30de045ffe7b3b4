/*
 * Reader page script (loaded by the article page that ArticleHtmlBuilder writes).
 *
 * It applies the reader settings passed on the page URL (margin, lh, fontSize, marginTop, mode,
 * font, direction, progress, paginate, text_justify, page_numbers, report_label, ...), keeps
 * highlights, notes, the spoken sentence and the dictionary box in the page, and reports taps,
 * selections, scrolling and progress to the app through the bridge object window.Android
 * (BookmarkActivity.JsBridge). The functions below marked "app" are called by the app through
 * evaluateJavascript or loadUrl("javascript:...").
 *
 * Text positions (a highlight's index, the location of a new highlight) count characters of the
 * text of the story element, from its start; the speech offset counts words (firstVisibleWord).
 */

var reader = {
    params: {},
    paginated: false,
    pageNumbers: false,
    animate: true,
    hasNotes: false,
    scrollTopOffset: 0,
    lastProgress: -1,
    atEnd: false,
    selectedHighlight: null,
    pendingRange: null
};

function bridge() {
    return window.Android;
}

function story() {
    return document.getElementById('story') || document.body;
}

// ---- Settings ------------------------------------------------------------------------------

function parseParams() {
    var params = {};
    var query = window.location.href.split('?').slice(1).join('&');
    query.split('&').forEach(function (pair) {
        if (!pair) {
            return;
        }
        var i = pair.indexOf('=');
        var key = i < 0 ? pair : pair.substring(0, i);
        var value = i < 0 ? '' : pair.substring(i + 1);
        try {
            params[key] = decodeURIComponent(value);
        } catch (e) {
            params[key] = value;
        }
    });
    return params;
}

function setMode(mode) {
    var phone = document.getElementById('phone') || document.body;
    ['light', 'dark', 'sepia', 'storm'].forEach(function (m) {
        phone.classList.remove(m);
        document.documentElement.classList.remove(m);
    });
    phone.classList.add(mode);
    document.documentElement.classList.add(mode);
}

function lightMode() { setMode('light'); }   // app (Theme.getScript)
function darkMode() { setMode('dark'); }     // app
function sepiaMode() { setMode('sepia'); }   // app
function stormMode() { setMode('storm'); }   // app

function setFont(name) {                     // app
    document.body.style.fontFamily = "'" + name + "', serif";
    afterLayoutChange();
}

function setFontSize(size) {                 // app
    document.body.style.fontSize = parseInt(size, 10) + 'px';
    afterLayoutChange();
}

function setLineHeight(lineHeight) {         // app
    document.body.style.lineHeight = String(lineHeight);
    afterLayoutChange();
}

// The margin is a percentage of the page width on each side.
function setMargins(margin) {                // app
    var el = document.getElementById('window') || document.body;
    el.style.paddingLeft = margin + '%';
    el.style.paddingRight = margin + '%';
    afterLayoutChange();
}

function setTextJustify(justified) {         // app
    story().style.textAlign = justified ? 'justify' : '';
    afterLayoutChange();
}

function setScrollTopOffset(offset) {        // app
    reader.scrollTopOffset = offset;
}

function setHasNotes(hasNotes) {             // app
    reader.hasNotes = hasNotes;
}

// Showing the app's bars changes nothing in the page: it keeps its top margin in both states.
function onFullScreenOff() {                 // app
}

// ---- Scrolling, pages and progress ----------------------------------------------------------

function scrollRange() {
    var el = document.scrollingElement || document.documentElement;
    return reader.paginated
        ? Math.max(0, el.scrollWidth - window.innerWidth)
        : Math.max(0, el.scrollHeight - window.innerHeight);
}

function scrollPosition() {
    return reader.paginated ? window.scrollX : window.scrollY;
}

function currentProgress() {
    var range = scrollRange();
    return range <= 0 ? 1 : Math.min(1, Math.max(0, scrollPosition() / range));
}

function scrollToProgress(progress) {
    var target = Math.round(scrollRange() * progress);
    if (reader.paginated) {
        target = Math.round(target / window.innerWidth) * window.innerWidth;
        window.scrollTo(target, 0);
    } else {
        window.scrollTo(0, target);
    }
}

function setProgress(progress) {             // app
    scrollToProgress(progress);
}

function onScroll() {
    var progress = currentProgress();
    if (progress !== reader.lastProgress) {
        reader.lastProgress = progress;
        bridge().setProgress(progress);
    }
    if (reader.paginated) {
        bridge().onUserPaginationScroll();
        updatePageNumber();
    }
    if (scrollPosition() <= 0) {
        bridge().onScrollToStart();
    }
    var atEnd = scrollPosition() >= scrollRange() - 2;
    if (atEnd && !reader.atEnd) {
        bridge().onScrollToEnd();
    }
    reader.atEnd = atEnd;
}

function paginate() {
    var pad = 16;
    var body = document.body;
    body.style.height = window.innerHeight + 'px';
    body.style.columnWidth = (window.innerWidth - 2 * pad) + 'px';
    body.style.columnGap = (2 * pad) + 'px';
    body.style.columnFill = 'auto';
    body.style.margin = '0';
    body.style.padding = '0 ' + pad + 'px';
    body.style.overflowY = 'hidden';
    document.documentElement.style.overflowY = 'hidden';
    bridge().setNumberOfPages(pageCount());
    updatePageNumber();
}

function unpaginate() {
    var body = document.body;
    ['height', 'columnWidth', 'columnGap', 'columnFill', 'margin', 'padding', 'overflowY'].forEach(function (p) {
        body.style[p] = '';
    });
    document.documentElement.style.overflowY = '';
}

function newPaginate() {                     // app
    var progress = currentProgress();
    reader.paginated = true;
    paginate();
    scrollToProgress(progress);
    bridge().showWebView();
}

function newUnpaginate() {                   // app
    var progress = currentProgress();
    reader.paginated = false;
    unpaginate();
    updatePageNumber();
    scrollToProgress(progress);
}

function pageCount() {
    var el = document.scrollingElement || document.documentElement;
    return Math.max(1, Math.round(el.scrollWidth / window.innerWidth));
}

function turnPage(direction) {
    var target = (Math.round(window.scrollX / window.innerWidth) + direction) * window.innerWidth;
    window.scrollTo({left: target, top: 0, behavior: reader.animate ? 'smooth' : 'auto'});
}

function nextPage() {                        // app
    turnPage(1);
}

function prevPage() {                        // app
    turnPage(-1);
}

function setPageNumbers(enabled) {           // app
    reader.pageNumbers = enabled;
    updatePageNumber();
}

function updatePageNumber() {
    var label = document.getElementById('page-number');
    if (!reader.paginated || !reader.pageNumbers) {
        if (label) {
            label.parentNode.removeChild(label);
        }
        return;
    }
    if (!label) {
        label = document.createElement('div');
        label.id = 'page-number';
        document.documentElement.appendChild(label);
    }
    label.textContent = (Math.round(window.scrollX / window.innerWidth) + 1) + ' / ' + pageCount();
}

function afterLayoutChange() {
    if (reader.paginated) {
        var progress = currentProgress();
        paginate();
        scrollToProgress(progress);
    }
}

function handleResize() {                    // app
    var progress = currentProgress();
    if (reader.paginated) {
        paginate();
    }
    scrollToProgress(progress);
}

// ---- Text positions -------------------------------------------------------------------------

function textNodes(root) {
    var nodes = [];
    var walker = document.createTreeWalker(root, NodeFilter.SHOW_TEXT, null, false);
    var node;
    while ((node = walker.nextNode())) {
        nodes.push(node);
    }
    return nodes;
}

// The character offset of a point (node, offset) from the start of the story.
function offsetOf(node, offset) {
    var range = document.createRange();
    range.setStart(story(), 0);
    range.setEnd(node, offset);
    return range.toString().length;
}

// A DOM range for the characters [start, end) of the story's text.
function rangeFor(start, end) {
    var range = document.createRange();
    var position = 0;
    var started = false;
    var nodes = textNodes(story());
    for (var i = 0; i < nodes.length; i++) {
        var length = nodes[i].nodeValue.length;
        if (!started && start <= position + length) {
            range.setStart(nodes[i], start - position);
            started = true;
        }
        if (started && end <= position + length) {
            range.setEnd(nodes[i], end - position);
            return range;
        }
        position += length;
    }
    return null;
}

// Where the text starts: at the given index when it is there, otherwise its nth occurrence.
function findText(text, index, occurrence) {
    var all = story().textContent;
    if (index >= 0 && all.substr(index, text.length) === text) {
        return index;
    }
    var at = -1;
    for (var n = 0; n <= (occurrence || 0); n++) {
        at = all.indexOf(text, at + 1);
        if (at < 0) {
            return -1;
        }
    }
    return at;
}

// Wraps every text node part of the range in a span made by makeSpan; returns the spans.
function wrapRange(range, makeSpan) {
    var spans = [];
    textNodes(story()).forEach(function (node) {
        if (!range.intersectsNode(node)) {
            return;
        }
        var start = node === range.startContainer ? range.startOffset : 0;
        var end = node === range.endContainer ? range.endOffset : node.nodeValue.length;
        if (end <= start) {
            return;
        }
        var part = node;
        if (start > 0) {
            part = part.splitText(start);
        }
        if (end - start < part.nodeValue.length) {
            part.splitText(end - start);
        }
        var span = makeSpan();
        part.parentNode.insertBefore(span, part);
        span.appendChild(part);
        spans.push(span);
    });
    return spans;
}

function unwrap(span) {
    var parent = span.parentNode;
    while (span.firstChild) {
        parent.insertBefore(span.firstChild, span);
    }
    parent.removeChild(span);
    parent.normalize();
}

function rectArgs(el) {
    var r = el.getBoundingClientRect();
    return [Math.round(r.left), Math.round(r.top), Math.round(r.width), Math.round(r.height)];
}

// ---- Selection ------------------------------------------------------------------------------

function selectionText() {
    var selection = window.getSelection();
    return selection ? selection.toString() : '';
}

function copySelection() {                   // app (InstaWebView)
    bridge().copySelection(selectionText());
}

function shareSelectedText() {               // app
    bridge().shareSelectedText(selectionText());
}

function createTweetShot() {                 // app
    bridge().doCreateTweetShot(selectionText());
}

function showDefinition() {                  // app (InstaWebView)
    var word = selectionText().trim().split(/\s+/)[0];
    if (word) {
        bridge().getDefinition(word);
    }
}

// The app answers with highlightSelection(hash, location, isNote).
function createNewHighlight(isNote) {        // app
    var selection = window.getSelection();
    if (!selection || selection.rangeCount === 0 || selection.isCollapsed) {
        return;
    }
    var range = selection.getRangeAt(0);
    var text = range.toString();
    if (!text.trim()) {
        return;
    }
    // Kept in case the app clears the selection before it answers.
    reader.pendingRange = range.cloneRange();
    bridge().createHighlight(text, offsetOf(range.startContainer, range.startOffset), isNote);
}

// ---- Highlights and notes -------------------------------------------------------------------

function highlightSpans(hash) {
    return Array.prototype.slice.call(document.querySelectorAll('span.highlight[data-id="' + hash + '"]'));
}

function makeHighlightSpan(hash) {
    return function () {
        var span = document.createElement('span');
        span.className = 'highlight';
        span.setAttribute('data-id', hash);
        return span;
    };
}

function addHighlight(hash, range) {
    var spans = wrapRange(range, makeHighlightSpan(hash));
    spans.forEach(function (span) {
        span.addEventListener('click', function (event) {
            event.stopPropagation();
            selectHighlight(hash);
        });
    });
    return spans;
}

function selectHighlight(hash) {
    unselectHighlight();
    reader.selectedHighlight = hash;
    highlightSpans(hash).forEach(function (span) {
        span.classList.add('selected');
    });
    bridge().highlightTapped(hash);
}

function unselectHighlight() {               // app
    document.querySelectorAll('span.highlight.selected').forEach(function (span) {
        span.classList.remove('selected');
    });
    reader.selectedHighlight = null;
}

// Marks the current selection as the highlight the app just created.
function highlightSelection(hash, location, isNew) {   // app
    var selection = window.getSelection();
    var range = selection && selection.rangeCount > 0 ? selection.getRangeAt(0) : null;
    if (!range || range.collapsed) {
        range = reader.pendingRange;
    }
    reader.pendingRange = null;
    if (!range || range.collapsed) {
        return;
    }
    // Older highlights that the new one overlaps give way to it: the app deletes them and then
    // removes their marks (removeHighlightList).
    var overlapped = highlightIds().filter(function (id) {
        return id !== hash && highlightSpans(id).some(function (span) { return range.intersectsNode(span); });
    });
    if (overlapped.length > 0) {
        bridge().removeHighlights(overlapped.join(','));
    }
    var spans = addHighlight(hash, range);
    if (selection) {
        selection.removeAllRanges();
    }
    if (isNew && spans.length > 0) {
        var args = rectArgs(spans[spans.length - 1]);
        bridge().showNoteEditor(hash, args[0], args[1], args[2], args[3], true);
    }
}

// highlights: [{text, note, index, id}]; scrollTo: the id of a highlight to scroll to.
function highlightWithJson(highlights, scrollTo) {     // app
    (highlights || []).forEach(function (h) {
        if (highlightSpans(h.id).length > 0) {
            return;
        }
        var start = findText(h.text, h.index, 0);
        if (start < 0) {
            return;
        }
        var range = rangeFor(start, start + h.text.length);
        if (!range) {
            return;
        }
        addHighlight(h.id, range);
        if (h.note) {
            setNoteIcon(h.id, true);
        }
    });
    if (scrollTo) {
        var spans = highlightSpans(scrollTo);
        if (spans.length > 0) {
            scrollToElement(spans[0]);
        }
    }
}

function scrollToElement(el) {
    var r = el.getBoundingClientRect();
    if (reader.paginated) {
        window.scrollTo(Math.floor((window.scrollX + r.left) / window.innerWidth) * window.innerWidth, 0);
    } else {
        window.scrollTo(0, window.scrollY + r.top - reader.scrollTopOffset);
    }
}

function removeHighlight(hash) {             // app
    removeNote(hash);
    highlightSpans(hash).forEach(unwrap);
}

function removeHighlightList() {             // app: removeHighlightList("a", "b", ...)
    Array.prototype.slice.call(arguments).forEach(removeHighlight);
}

function setNoteIcon(hash, hasNote) {        // app
    var existing = document.querySelector('span.note-icon[data-id="' + hash + '"]');
    if (!hasNote) {
        if (existing) {
            existing.parentNode.removeChild(existing);
        }
        return;
    }
    var spans = highlightSpans(hash);
    if (existing || spans.length === 0) {
        return;
    }
    var icon = document.createElement('span');
    icon.className = 'note-icon';
    icon.setAttribute('data-id', hash);
    // The pencil is drawn by the style sheet, so the icon adds no characters to the text.
    icon.addEventListener('click', function (event) {
        event.stopPropagation();
        var args = rectArgs(icon);
        bridge().noteTapped(hash, args[0], args[1], args[2], args[3], false);
    });
    var last = spans[spans.length - 1];
    last.parentNode.insertBefore(icon, last.nextSibling);
}

function removeNote(hash) {                  // app
    setNoteIcon(hash, false);
}

function showAddNoteForHighlight(hash) {     // app
    var spans = highlightSpans(hash);
    var args = spans.length > 0 ? rectArgs(spans[spans.length - 1]) : [0, 0, 0, 0];
    bridge().showNoteEditor(hash, args[0], args[1], args[2], args[3], false);
}

// The ids of all highlights, in page order.
function highlightIds() {
    var ids = [];
    document.querySelectorAll('span.highlight').forEach(function (span) {
        var id = span.getAttribute('data-id');
        if (ids.indexOf(id) < 0) {
            ids.push(id);
        }
    });
    return ids;
}

function showAllNotes() {                    // app
    bridge().showAllNotes(highlightIds().join(','));
}

// ---- Dictionary -----------------------------------------------------------------------------

function viewDefinition(themeId, word, definition) {   // app
    closeDefinition();
    var box = document.createElement('div');
    box.id = 'definition';
    box.className = 'theme-' + themeId;
    var title = document.createElement('h3');
    title.textContent = word;
    var body = document.createElement('div');
    body.className = 'definition-body';
    body.innerHTML = definition;
    var more = document.createElement('a');
    more.href = '#definition';
    more.className = 'definition-more';
    more.textContent = 'Wiktionary \u00BB';
    more.addEventListener('click', function (event) {
        event.preventDefault();
        bridge().showWiktionary(word);
    });
    box.appendChild(title);
    box.appendChild(body);
    box.appendChild(more);
    document.body.appendChild(box);
    bridge().setFootnoteVisible(true);
}

function closeDefinition() {                 // app
    var box = document.getElementById('definition');
    if (box) {
        box.parentNode.removeChild(box);
        bridge().setFootnoteVisible(false);
    }
}

// ---- Speech ---------------------------------------------------------------------------------

// The app escapes apostrophes with a backslash; occurrence counts earlier copies of the sentence.
function ttsHighlightSentence(text, occurrence) {      // app
    ttsClearHighlight();
    // The app's text sets blocks apart with white space where the story's text runs on: white
    // space in the sentence matches any or none.
    var pattern = new RegExp(String(text).replace(/\\'/g, "'").trim().split(/\s+/).map(function (word) {
        return word.replace(/[.*+?^${}()|[\]\\]/g, '\\$&');
    }).join('\\s*'), 'g');
    var all = story().textContent;
    var match = null;
    for (var n = 0; n <= (occurrence || 0); n++) {
        if (!(match = pattern.exec(all))) {
            return;
        }
    }
    var range = rangeFor(match.index, match.index + match[0].length);
    if (!range) {
        return;
    }
    var spans = wrapRange(range, function () {
        var span = document.createElement('span');
        span.className = 'tts-sentence';
        return span;
    });
    if (spans.length > 0) {
        var r = spans[0].getBoundingClientRect();
        var visible = reader.paginated ? (r.left >= 0 && r.right <= window.innerWidth)
            : (r.top >= reader.scrollTopOffset && r.bottom <= window.innerHeight);
        if (!visible) {
            scrollToElement(spans[0]);
        }
    }
}

function ttsClearHighlight() {               // app
    document.querySelectorAll('span.tts-sentence').forEach(unwrap);
}

// The first text node at or below the top of the visible area, or null.
function firstVisibleNode() {
    var nodes = textNodes(story());
    for (var i = 0; i < nodes.length; i++) {
        var range = document.createRange();
        range.selectNodeContents(nodes[i]);
        var r = range.getBoundingClientRect();
        var visible = reader.paginated ? r.right > 0 : r.bottom > reader.scrollTopOffset;
        if (r.width > 0 && visible && nodes[i].nodeValue.trim()) {
            return nodes[i];
        }
    }
    return null;
}

// The text offset of the first visible text.
function firstVisibleOffset() {
    var node = firstVisibleNode();
    return node ? offsetOf(node, 0) : 0;
}

// The index of the first visible word, counted as the app counts the words of the story's text
// (ChunkedArticle.sentenceIndexForWordOffset), where white space sets blocks and line breaks apart.
function firstVisibleWord() {
    var visible = firstVisibleNode();
    var text = '';
    var walker = document.createTreeWalker(story(), NodeFilter.SHOW_ELEMENT | NodeFilter.SHOW_TEXT, null, false);
    var node;
    while (visible && (node = walker.nextNode()) && node !== visible) {
        if (node.nodeType === Node.TEXT_NODE) {
            text += node.nodeValue;
        } else if (node.tagName === 'BR' || getComputedStyle(node).display.indexOf('inline') !== 0) {
            text += '\n';
        }
    }
    return (text.match(/\S+/g) || []).length;
}

function speakVisibleText() {                // app
    bridge().speakFrom(firstVisibleWord());
}

// The speed reader gets the whole text and the index of the first visible word.
function speedRead() {                       // app
    var words = [];
    var index = -1;
    var first = firstVisibleOffset();
    textNodes(story()).forEach(function (node) {
        if (index < 0 && offsetOf(node, 0) >= first) {
            index = words.length;
        }
        node.nodeValue.split(/\s+/).forEach(function (word) {
            if (word) {
                words.push(word);
            }
        });
    });
    bridge().doSpeedRead(words.join(' '), Math.max(0, Math.min(index, words.length - 1)));
}

// ---- Embedded media -------------------------------------------------------------------------

function setVideoOffline(url) {              // app
    document.querySelectorAll('iframe').forEach(function (frame) {
        if (frame.src === url || url.indexOf(frame.src) === 0 || frame.src.indexOf(url) === 0) {
            var note = document.createElement('div');
            note.className = 'video-offline';
            note.textContent = 'This video is not available offline.';
            frame.parentNode.replaceChild(note, frame);
        }
    });
}

// ---- Taps -----------------------------------------------------------------------------------

function onClick(event) {
    var link = event.target.closest ? event.target.closest('a') : null;
    if (link) {
        var href = link.getAttribute('href') || '';
        if (href.indexOf('dictionary:') === 0) {
            event.preventDefault();
            bridge().getDefinition(decodeURIComponent(href.replace(/^dictionary:\/*/, '')));
        }
        // Other links are left to the WebView, which hands them to the app.
        return;
    }
    if (document.getElementById('definition') && event.target.closest('#definition')) {
        return;
    }
    if (reader.selectedHighlight) {
        unselectHighlight();
    }
    bridge().onTap(event.clientX / window.innerWidth, event.clientY / window.innerHeight);
}

// ---- Start ----------------------------------------------------------------------------------

function addReportLink(label) {
    if (!label) {
        return;
    }
    var link = document.createElement('a');
    link.id = 'report-text';
    link.href = '#report';
    link.textContent = label;
    link.addEventListener('click', function (event) {
        event.preventDefault();
        event.stopPropagation();
        bridge().showReportTextProblemDialog();
    });
    (document.getElementById('footer') || document.body).appendChild(link);
}

function start() {
    var p = reader.params = parseParams();
    reader.animate = p.enableAnimations !== 'false' && p.pagination_animation !== 'false';
    setMode(p.mode || 'light');
    if (p.contrast === 'true') {
        document.documentElement.classList.add('contrast');
    }
    if (p.eink === 'true') {
        document.documentElement.classList.add('eink');
    }
    if (p.direction) {
        story().setAttribute('dir', p.direction);
    }
    if (p.font) {
        setFont(p.font);
    }
    if (p.fontSize) {
        setFontSize(p.fontSize);
    }
    if (p.lh) {
        setLineHeight(p.lh);
    }
    if (p.margin) {
        setMargins(p.margin);
    }
    if (p.marginTop) {
        document.body.style.paddingTop = parseInt(p.marginTop, 10) + 'px';
    }
    setTextJustify(p.text_justify === 'true');
    reader.pageNumbers = p.page_numbers === 'true';
    addReportLink(p.report_label);
    document.addEventListener('click', onClick, false);
    window.addEventListener('scroll', onScroll, false);
    window.addEventListener('resize', handleResize, false);
    if (p.paginate === 'true') {
        reader.paginated = true;
        paginate();
    }
    scrollToProgress(parseFloat(p.progress) || 0);
    reader.lastProgress = currentProgress();
    bridge().domReady();
    bridge().showWebView();
}

if (document.readyState === 'loading') {
    document.addEventListener('DOMContentLoaded', start, false);
} else {
    start();
}
