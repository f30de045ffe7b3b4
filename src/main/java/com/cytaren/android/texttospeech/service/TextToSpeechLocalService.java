/*
 * Reads queued bookmark articles aloud through the platform TextToSpeech engine as a bound Android
 * service, with headset, lock-screen and notification controls. A PlayItem turns an article's HTML
 * into a header chunk, sentence-based text chunks and an outro chunk, and starts language
 * detection. playItemFromWord takes audio focus and registers media controls, then a delayed task
 * waits for the item's locale and queues every chunk from the chosen start. Engine progress
 * callbacks are posted to the main thread, where they move the item's chunk cursor, refresh the
 * notification and advance through the queue. mPlayQueue, mCurrentItem, mCurrentItemIndex,
 * mPlaying and isSingleMode are shared by all of these paths, and nothing plays until onInit has
 * set up the engine.
 */
package com.cytaren.android.texttospeech.service;

import playback.NotificationController;
import playback.PlaybackListener;

import app.util.AppPreferences;

import language.LanguageDetector;

import chunk.HeaderChunk;
import chunk.OutroChunk;
import chunk.SpeechChunk;
import chunk.TextChunk;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import com.cytaren.android.R;
import com.cytaren.android.api.model.Bookmark;
import com.cytaren.android.provider.BookmarkRepository;
import com.cytaren.android.texttospeech.TextToSpeechReceiver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Entities;
import org.jsoup.safety.Safelist;

public class TextToSpeechLocalService extends TextToSpeechServiceBase implements TextToSpeech.OnInitListener {

    /**
     * Intent actions sent by the static start methods below and dispatched in onStartCommand.
     */
    private static final String NOTIFICATION_COMMAND_NEXT = "com.cytaren.android.tts.next_item";
    private static final String NOTIFICATION_COMMAND_PLAY_PAUSE = "com.cytaren.android.tts.play_pause";
    private static final String NOTIFICATION_COMMAND_PREVIOUS = "com.cytaren.android.tts.previous_item";
    private static final String NOTIFICATION_COMMAND_CLOSE = "com.cytaren.android.tts.close";
    /**
     * Prefixes that the utterance listener in onInit parses: chunk utterances look like
     * CHUNK_<id>_<index>, and the item's end is recognised by END_<id>.
     */
    private static final String DELIMITER_KEY_CHUNK = "CHUNK_";
    private static final String DELIMITER_KEY_END = "END_";

    /**
     * Each of these four helpers sends a start intent whose action onStartCommand maps to a
     * playback command; startService creates the service first if it is not running.
     */
    public static void startNextItem(Context context) {
        Intent serviceIntent = new Intent(context, TextToSpeechLocalService.class);
        serviceIntent.setAction(NOTIFICATION_COMMAND_NEXT);
        context.startService(serviceIntent);
    }

    public static void startPlayPause(Context context) {
        Intent serviceIntent = new Intent(context, TextToSpeechLocalService.class);
        serviceIntent.setAction(NOTIFICATION_COMMAND_PLAY_PAUSE);
        context.startService(serviceIntent);
    }

    public static void startPreviousItem(Context context) {
        Intent serviceIntent = new Intent(context, TextToSpeechLocalService.class);
        serviceIntent.setAction(NOTIFICATION_COMMAND_PREVIOUS);
        context.startService(serviceIntent);
    }

    public static void startClose(Context context) {
        Intent serviceIntent = new Intent(context, TextToSpeechLocalService.class);
        serviceIntent.setAction(NOTIFICATION_COMMAND_CLOSE);
        context.startService(serviceIntent);
    }

    /**
     * Posted by playItemFromWord with a one-second delay; it plays only if the item it captured is
     * still the current one when it runs and when the locale arrives.
     */
    class DelayedPlayTask implements Runnable {
        final String startWord;
        final int startWordIndex;
        final boolean resume;
        final TextToSpeechLocalService service;
        final PlayItem item;

        DelayedPlayTask(TextToSpeechLocalService service, String startWord, int startWordIndex, boolean resume) {
            this.service = service;
            // Snapshot of the current item at construction, so the task must be built after
            // playItemFromWord has set mCurrentItem.
            this.item = mCurrentItem;
            this.startWord = startWord;
            this.startWordIndex = startWordIndex;
            this.resume = resume;
        }

        @Override
        public void run() {
            // Skip when the item was closed or replaced during the delay
            if (item == null || item != mCurrentItem) {
                return;
            }
            // Start playing once the language of the item is known
            item.localeLiveData.observeForever(new Observer<Locale>() {
                @Override
                public void onChanged(Locale locale) {
                    // The user switched items between the post and the locale arriving, so this
                    // observer just detaches without playing.
                    if (item != mCurrentItem) {
                        item.localeLiveData.removeObserver(this);
                        return;
                    }
                    Locale newLocale;
                    // Reads the item's field rather than the callback argument; a null locale
                    // falls back to the engine's default language.
                    if(item.locale == null) {
                        newLocale = service.getDefaultLocale();
                    }
                    else {
                        newLocale = item.locale;
                    }
                    // Explicitly set language
                    mTextToSpeech.setLanguage(newLocale);

                    mCurrentItem.play(mTextToSpeech, startWord, startWordIndex);
                    for(PlaybackListener listener: mListeners) {
                        listener.onItemStarted(mCurrentItem.id);
                    }

                    // The notification is told it shows a new item only when playback was idle
                    // before playItemFromWord ran.
                    service.updateNotification(!resume);

                    // Remove the observer
                    mCurrentItem.localeLiveData.removeObserver(this);
                }
            });
        }
    }

    private final IBinder binder = new LocalBinder();
    /**
     * True from playItemFromWord or resume until stopPlayback, release, clearPlayQueue or a
     * refused focus request.
     */
    private boolean mPlaying;
    private float mSpeechRate;
    /**
     * Ordered play queue; addItem uses indexOfBookmark to keep one entry per bookmark id.
     */
    private final List<PlayItem> mPlayQueue = new ArrayList<>();
    private final Set<PlaybackListener> mListeners = new HashSet<>();
    private boolean initialized;

    private PlayItem mCurrentItem = null;
    /**
     * -1 means no current item; it is set and cleared together with mCurrentItem.
     */
    private int mCurrentItemIndex = -1;
    /**
     * Set by playSingleBookmark and cleared by onQueueAdvance; in single mode the end of an item
     * releases playback instead of moving on to the next item.
     */
    private boolean isSingleMode;
    protected AppPreferences mSettings;

    /**
     * Main-looper handler that serialises engine callbacks and the delayed play task with the
     * other main-thread changes to mCurrentItem.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                // Permanent loss: media buttons and focus are given up before stopping, so resume
                // has to request focus again.
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Give up the media buttons and the focus, then stop playback
                    mAudioManager.unregisterMediaButtonEventReceiver(new ComponentName(getPackageName(), TextToSpeechReceiver.class.getName()));
                    mAudioManager.abandonAudioFocus(this);
                    stopPlayback();
                    break;
                // Transient loss only pauses, and since AUDIOFOCUS_GAIN does nothing, playback
                // stays paused until resume is called.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Stop playback
                    stopPlayback();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Don't do anything
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Don't do anything
                    break;
            }
        }
    };

    /**
     * Language detector used by parseHtml; it must be set before any PlayItem is built.
     */
    protected LanguageDetector mediaPlayerStore;
    /**
     * Created in onCreate; it can only speak after onInit reports success, which the initialized
     * flag records.
     */
    private TextToSpeech mTextToSpeech;
    private AudioManager mAudioManager;
    protected NotificationController notificationController;


    public boolean isPlaying() {
        return mPlaying;
    }

    public boolean isSingleMode() {
        return isSingleMode;
    }

    /**
     * Skips to the next chunk of the current item; with no current item it does nothing.
     */
    public void playNext() {
        if (mCurrentItem != null) {
            mCurrentItem.playNextChunk(mTextToSpeech);
            updateNotification(false);
        }
    }

    public void playPrevious() {
        if (mCurrentItem != null) {
            mCurrentItem.playPreviousChunk(mTextToSpeech);
            updateNotification(false);
        }
    }

    /**
     * Moves the entry at from to to and shifts the entries in between, for example [A,B,C,D] with
     * from 0 and to 2 becomes [B,C,A,D]; both indices must be inside the queue.
     */
    public void moveItem(int from, int to) {
        PlayItem item = mPlayQueue.get(from);

        // Moving towards the end: shift the items in between one place back
        if(from < to) {
            for(int i = from + 1; i <= to; i++) {
                mPlayQueue.set(i - 1, mPlayQueue.get(i));
            }
        }
        // Moving towards the start: shift the items in between one place forward
        else {
            for(int i = from - 1; i >= to; i--) {
                mPlayQueue.set(i + 1, mPlayQueue.get(i));
            }
        }
        mPlayQueue.set(to, item);

        // Update the index of currently playing item
        for(int i = 0; i < mPlayQueue.size(); i++) {
            if(mCurrentItem != null && mPlayQueue.get(i).id == mCurrentItem.id){
                mCurrentItemIndex = i;
                break;
            }
        }
    }

    /**
     * Forwards word progress for item id to every registered listener.
     */
    public void notifyWordProgress(long id, int wordIndex, String word) {
        for(PlaybackListener listener: mListeners) {
            listener.onWordProgress(id, wordIndex, word);
        }
    }

    /**
     * One article in the queue. After a successful parse, chunks holds a HeaderChunk first and an
     * OutroChunk last, and chunkIndex is the cursor that the playback methods and the utterance
     * callbacks move.
     */
    public class PlayItem {

        /**
         * The id of the bookmark.
         */
        public Long id;
        public String title;
        public int chunkIndex = 0;
        /**
         * Time of the last restart or skip, read by playPreviousChunk's two-second rule.
         */
        long lastChunkTime;
        List<SpeechChunk> chunks = new ArrayList<>();
        /**
         * Cleared by the constructor when the article is rejected; addItem and playSingleBookmark
         * discard items that are not playable.
         */
        boolean playable = true;
        TextToSpeechLocalService service;
        private boolean singlePlay = true;
        public Bookmark bookmark;
        public Locale locale;

        /**
         * Receives the detected Locale from localeObserver; DelayedPlayTask waits on it before
         * speaking.
         */
        private final MutableLiveData localeLiveData = new MutableLiveData();

        public PlayItem(long id, String title, TextToSpeechLocalService service, Bookmark bookmark, boolean isSinglePlay) {
            this.bookmark = bookmark;
            this.service = service;
            this.id = id;
            this.title = title;
            this.singlePlay = isSinglePlay;
            // The item is marked unplayable when the stored HTML is blank, when the bookmark has
            // non-empty content, or when its type is 0 or 3; only the remaining case is parsed
            // into chunks.
            try {
                String html = bookmarkRepository.getHtml(id);
                if(html.isBlank()) {
                    playable = false;
                } else if(bookmark.getContent() != null && !bookmark.getContent().isEmpty()) {
                    playable = false;
                } else if(bookmark.getBookmarkType() == 0 || bookmark.getBookmarkType() == 3) {
                    playable = false;
                } else {
                    parseHtml(html);
                }
            }
            catch (Exception e) {
                // Any failure while loading or parsing marks the item unplayable instead of
                // propagating, so chunks may be left partly filled.
                playable = false;
            }
        }

        public long getId() {
            return id;
        }

        public int getProgress() {

            if(chunkIndex == 0) {
                return 0;
            }

            // The last index counts as 100 percent: with 11 chunks, chunkIndex 5 gives 5 / 10 *
            // 100 = 50. Index 0 returns early, which also covers a list of one chunk.
            return (int)((float)this.chunkIndex / (float)(this.chunks.size() - 1) * 100.0f);
        }

        public void playNextChunk(TextToSpeech textToSpeech) {

            // At the last chunk it only stops speech and leaves chunkIndex where it is.
            if(chunkIndex + 1 < chunks.size()) {
                textToSpeech.stop();
                lastChunkTime = System.currentTimeMillis();
                chunkIndex++;
                // Queue up remaining chunks next to each other
                for(int i = chunkIndex; i < chunks.size(); i++) {
                    chunks.get(i).speak(textToSpeech, id, i);
                }
                chunks.get(chunkIndex).highlight(service);
            }
            else {
                textToSpeech.stop();
            }
        }

        public void playPreviousChunk(TextToSpeech textToSpeech) {

            // parseHtml always puts a HeaderChunk first, so the cast holds; this refreshes the
            // queue position the header announces.
            if(chunks.size() > 0) {
                ((HeaderChunk) chunks.get(0)).setQueuePosition(mCurrentItemIndex, mPlayQueue.size());
            }

            // Restart the current chunk, unless it started less than 2 secs ago: then go back to the previous chunk
            if (chunkIndex == 0 || System.currentTimeMillis() - lastChunkTime > 2000) {
                textToSpeech.stop();
                lastChunkTime = System.currentTimeMillis();
                // Queue up remaining chunks next to each other
                for(int i = chunkIndex; i < chunks.size(); i++) {
                    chunks.get(i).speak(textToSpeech, id, i);
                }
                chunks.get(chunkIndex).highlight(service);
            }
            else if(chunkIndex - 1 >= 0){
                lastChunkTime = System.currentTimeMillis();
                chunkIndex--;
                textToSpeech.stop();
                // Queue up remaining chunks next to each other
                for(int i = chunkIndex; i < chunks.size(); i++) {
                    chunks.get(i).speak(textToSpeech, id, i);
                }
                chunks.get(chunkIndex).highlight(service);
            }
        }

        public void play(TextToSpeech textToSpeech, String startFromWord, int startFromWordIndex) {

            // Uses mRemoteControlClient, so play must follow playItemFromWord, which creates that
            // client.
            mRemoteControlClient.editMetadata(true)
                    .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, mCurrentItem.title)
                    .putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, "examplereader")
                    .apply();

            if(!chunks.isEmpty()) {
                // Update the header chunk with the position in the queue
                ((HeaderChunk) chunks.get(0)).setQueuePosition(mCurrentItemIndex, mPlayQueue.size());
            }

            int startIndex = 0;
            // if special start word passed resetPlayingIndex so the special word is the first item in the array
            // To calculate the index we count the number of occurrences of the start word in each chunk
            // If the startIndex is greater than the number of occurrences we subtract the count and move to the next chunk
            if (startFromWord != null) {
                int wordCount;
                for (int i = 0; i < chunks.size(); i++) {
                    wordCount = chunks.get(i).countWord(startFromWord);
                    if (wordCount > 0) {
                        if (startFromWordIndex + 1 <= wordCount) {
                            startIndex = i;
                            break;
                        }
                        startFromWordIndex -= wordCount;
                    }
                }
            }

            final int startChunk = startIndex;

            // The cursor is set and the chunks are queued on a separate thread, so play returns
            // before any speech is queued.
            new Thread(){

                @Override
                public void run() {
                    chunkIndex = startChunk;
                    if(chunkIndex != 0) {
                        // Play "auditory icon" to indicate article is starting from middle
                        textToSpeech.playEarcon("INTRO", TextToSpeech.QUEUE_ADD, null);
                        chunks.get(startChunk).highlight(TextToSpeechLocalService.this);
                    }

                    // Queue up remaining chunks next to each other
                    for(int i = startChunk; i < chunks.size(); i++) {
                        chunks.get(i).speak(textToSpeech, id, i);
                    }
                }

            }.start();
        }

        /**
         * Builds chunks in order: header, text chunks, outro. It also starts language detection on
         * the cleaned story text.
         */
        public void parseHtml(String html) {

            Document document = Jsoup.parse(html);

            // Add the header chunk built from the document
            chunks.add(new HeaderChunk(document, singlePlay));

            // Parse the document to obtain the story body
            Document.OutputSettings outputSettings = new Document.OutputSettings();
            outputSettings.prettyPrint(false);
            outputSettings.escapeMode(Entities.EscapeMode.xhtml);
            // Needs an element with id story; without one this call throws, and the constructor
            // then marks the item unplayable.
            String storyBody = document.getElementById("story").html();
            // Keeps only the basic safelist markup, without pretty-printing, and turns each
            // "&nbsp" (with or without a semicolon) into a plain space.
            String safeHtml = Jsoup.clean(storyBody, "", Safelist.basic(), outputSettings).replaceAll("&nbsp;?", " ");

            // Detect the language of the story text
            mediaPlayerStore.detect(safeHtml, localeObserver);

            // Sentence detector pattern
            String[] sentences = safeHtml.split("((?<=\\.)|(?<=\\?)|(?<=\\n))");
            boolean chunkCompromised;
            String sentence;
            TextChunk currentChunk = new TextChunk(id);
            StringBuilder allChunks = new StringBuilder();
            for (String s : sentences) {
                currentChunk.append(s);

                // Pieces of 10 characters or fewer are merged with the following pieces, so a
                // chunk is only emitted once its text is longer than 10.
                if(currentChunk.text.length() > 10) {
                     // Check to see if chunk ends with any one of the following abbreviations signaling that the sentence is incorrectly split
                    chunkCompromised = false;
                    sentence = currentChunk.text.toString();
                     // "Hello there, Mr." matches " Mr." followed by a final period and is held
                     // back; after " Ross." is appended, "Hello there, Mr. Ross." no longer
                     // matches and is emitted as one chunk.
                     final Pattern PERIOD_PATTERN = Pattern.compile("^.*(\\d| Dr| Mr| Mrs| Ms)\\.$");
                    Matcher matcher = PERIOD_PATTERN.matcher(sentence);
                    if (matcher.matches()) {
                        chunkCompromised = true;
                    }
                    if(!chunkCompromised) {
                        // When the same text was already emitted earlier, the chunk records how
                        // many times it appears in the text emitted so far.
                        if(allChunks.toString().contains(currentChunk.text.toString())) {
                            currentChunk.setPriorOccurrences(countOccurrences(allChunks.toString(), currentChunk.text.toString()));
                        }
                        allChunks.append(currentChunk.text);
                        chunks.add(currentChunk);
                        currentChunk = new TextChunk(id);
                    }
                }
            }

            // Add the last chunk if it isn't empty. It may be less than 10 chars
            if(!currentChunk.text.toString().isEmpty()) {
                chunks.add(currentChunk);
            }

            // Add Outro chunk to indicate end of the article
            chunks.add(new OutroChunk());
        }

        /**
         * Both callbacks use postValue, which may be called from any thread and delivers the value
         * to observers on the main thread. A failed detection falls back to the device default
         * locale.
         */
        private final LanguageDetector.Callback localeObserver = new LanguageDetector.Callback() {
            @Override
            public void onError(Exception e) {
                // Unknown language so set to default locale
                locale = Locale.getDefault();
                localeLiveData.postValue(locale);
            }

            @Override
            public void onLanguageDetected(String languageTag) {
                locale = Locale.forLanguageTag(languageTag);
                localeLiveData.postValue(locale);
            }
        };

        /**
         * Used by resume: stops speech, then queues the current chunk and all later chunks again
         * from the start of the current chunk.
         */
        public void replayChunk(TextToSpeech textToSpeech) {
            textToSpeech.stop();

            lastChunkTime = System.currentTimeMillis();
            if(!chunks.isEmpty()) {

                // Update the header chunk with the position in the queue
                ((HeaderChunk) chunks.get(0)).setQueuePosition(mCurrentItemIndex, mPlayQueue.size());

                // Queue up remaining chunks next to each other
                for(int i = chunkIndex; i < chunks.size(); i++) {
                    chunks.get(i).speak(textToSpeech, id, i);
                }
                chunks.get(chunkIndex).highlight(service);
            }
        }
    }

    /**
     * Hands the service itself to in-process clients that bind to it.
     */
    public class LocalBinder extends Binder {
        public TextToSpeechLocalService getService() {
            return TextToSpeechLocalService.this;
        }
    }

    private RemoteControlClient mRemoteControlClient;
    protected BookmarkRepository bookmarkRepository;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Engine setup is asynchronous, so initialized stays false until onInit succeeds.
        initialized = false;
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mTextToSpeech = new TextToSpeech(getApplicationContext(), this);
    }

    @Override
    public void onDestroy() {

        // Final release
        release();
        mTextToSpeech.shutdown();
        super.onDestroy();
    }

    /**
     * If initialisation fails, initialized stays false, and playSingleBookmark and onQueueAdvance
     * only update the transport controls.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS && mTextToSpeech != null) {

            // Set the speech rate
            this.mSpeechRate = mSettings.getTtsSpeechRate();
            mTextToSpeech.setSpeechRate(mSpeechRate);
            mTextToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                    // Handled on the main thread, where the current item is changed
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                    // The trailing underscore stops item 4 from matching "CHUNK_42_7"; for item 42
                    // the text after "CHUNK_42_" gives chunk index 7.
                    if (mCurrentItem != null && utteranceId.indexOf(DELIMITER_KEY_CHUNK + mCurrentItem.id + "_") == 0) {
                        int chunkIndex = Integer.parseInt(utteranceId.substring((DELIMITER_KEY_CHUNK + mCurrentItem.id + "_").length()));
                        mCurrentItem.chunkIndex = chunkIndex;
                        mCurrentItem.chunks.get(chunkIndex).highlight(TextToSpeechLocalService.this);
                        updateNotification(false);
                    }
                        }
                    });
                }

                @Override
                public void onDone(String utteranceId) {
                    // Handled on the main thread, where the current item is changed
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                    if (mCurrentItem == null) {
                        return;
                    }
                    // The end of the current item releases playback in single mode, moves to the
                    // next queue entry if there is one, and otherwise stops and releases.
                    if (utteranceId.indexOf(DELIMITER_KEY_END + mCurrentItem.id) == 0) {
                        // Move on to the next item in the queue unless in single mode

                        if (isSingleMode()) {
                            release();
                        } else {
                            if (mCurrentItemIndex + 1 < mPlayQueue.size()) {
                                playItemAt(mCurrentItemIndex + 1);
                            } else {
                                mPlaying = false;
                                release();
                            }
                        }
                    } else if (utteranceId.indexOf(DELIMITER_KEY_CHUNK + mCurrentItem.id + "_") == 0) {
                        updateNotification(false);
                    }
                        }
                    });
                }

                @Override
                public void onError(String utteranceId) {
                }
            });

            // Other entry points check this flag to decide whether they can start playback.
            initialized = true;

            // Initializing "auditory icons" (a.k.a. earcons)
            mTextToSpeech.addEarcon("INTRO", "com.cytaren.android", R.raw.intro);
            mTextToSpeech.addEarcon("OUTRO", "com.cytaren.android", R.raw.outro);

            // Start playback of items queued before initialization
            if (!mPlayQueue.isEmpty()) {
                // Items queued while the engine was still initialising start from the first entry.
                playItemAt(0);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service may receive a null intent; it is handed straight to the base class.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (Objects.equals(intent.getAction(), NOTIFICATION_COMMAND_PREVIOUS)) {
            playPrevious();
        } else if (Objects.equals(intent.getAction(), NOTIFICATION_COMMAND_NEXT)) {
            playNext();
        } else if (Objects.equals(intent.getAction(), NOTIFICATION_COMMAND_PLAY_PAUSE)) {
            // Play/pause toggles between stopPlayback and resume based on mPlaying.
            if (isPlaying()) {
                stopPlayback();
            } else {
                resume();
            }
        } else if (Objects.equals(intent.getAction(), NOTIFICATION_COMMAND_CLOSE)) {
            release();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void playItemAt(int position) {
        playItemFromWord(position, null, 0);
    }

    /**
     * Negative positions are ignored, and position must be inside mPlayQueue. The actual speech
     * starts a second later in DelayedPlayTask.
     */
    public void playItemFromWord(int position, String startFromWord, int startFromWordIndex) {

        if (position < 0) {
            return;
        }

        // Captured before mPlaying is set, so focus and media controls are set up only when
        // starting from idle.
        boolean resume = mPlaying;

        mPlaying = true;

        mCurrentItemIndex = position;
        mCurrentItem = mPlayQueue.get(position);

        // Only request focus and register the controls when not already playing
        if (!resume) {
            int result = mAudioManager.requestAudioFocus(audioFocusListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);

            // When focus is refused, the current item and index already point at the new position
            // but nothing plays.
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mPlaying = false;
                return;
            }

            // Enable receiving commands from headset
            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            mediaButtonIntent.setComponent(new ComponentName(getPackageName(), TextToSpeechReceiver.class.getName()));
            // This pending intent becomes the remote control client's media button target.
            PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(
                    getApplicationContext(), 0, mediaButtonIntent, PendingIntent.FLAG_MUTABLE);
            mAudioManager.registerMediaButtonEventReceiver(new ComponentName(getPackageName(), TextToSpeechReceiver.class.getName()));

            // Create the remote control client
            if (mRemoteControlClient != null) {
                mAudioManager.unregisterRemoteControlClient(mRemoteControlClient);
            }
            mRemoteControlClient = new RemoteControlClient(mediaPendingIntent);

            // Enable the transport controls
            mAudioManager.registerRemoteControlClient(mRemoteControlClient);
        }

        updateTransportControls();

        mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);

        handler.postDelayed(new DelayedPlayTask(this, startFromWord, startFromWordIndex, resume), 1000);
    }

    public void playSingleBookmark(long id, String title, Bookmark bookmark, String startWord, int startWordIndex) {
        // Build the item first and leave current playback untouched when it cannot be played
        PlayItem item = new PlayItem(id, title, this, bookmark, true);
        // An unplayable bookmark returns early, leaving the queue and single-mode state unchanged.
        if (!item.playable) {
            return;
        }
        isSingleMode = true;

        // If playing stop and play new item
        if (isPlaying()) {
            // Clearing mPlaying first makes playItemFromWord treat this as a fresh start and
            // request focus again.
            mPlaying = false;
            mTextToSpeech.stop();
        }

        // Add the item to the play queue
        // Single mode replaces the whole queue with this one item at position 0.
        mPlayQueue.clear();
        mPlayQueue.add(item);

        // Play the new item
        if (initialized) {
            playItemFromWord(0, startWord, startWordIndex);
        } else {
            updateTransportControls();
        }
    }

    /**
     * Counts how many times the substring appears in the large text.
     *
     * @param string    substring to search in text
     * @param substring substring to count
     * @return how many times the substring appears in the large text
     */
    public static int countOccurrences(String string, String substring) {
        // Counts non-overlapping matches: "aaaa" contains "aa" twice, not three times.
        int count = 0;
        int idx = 0;

        while ((idx = string.indexOf(substring, idx)) != -1) {
            idx += substring.length();
            count++;
        }

        return count;
    }

    /**
     * Keeps the current item, its chunkIndex and audio focus, so resume continues from the current
     * chunk. mRemoteControlClient must already exist.
     */
    public void stopPlayback() {
        mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);

        mPlaying = false;
        mTextToSpeech.stop();

        updateNotification(false);
        for(PlaybackListener listener: mListeners) {
            listener.onPaused();
        }
    }

    /**
     * Does nothing without a current item. Focus is requested again only when paused, and a
     * refusal leaves playback paused.
     */
    public void resume() {
        if (mCurrentItem != null) {

            // Only request focus and register the controls when not already playing
            if (!mPlaying) {
                int result = mAudioManager.requestAudioFocus(audioFocusListener,
                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request permanent focus.
                        AudioManager.AUDIOFOCUS_GAIN);

                if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) return;

                // Enable receiving commands from headset
                mAudioManager.registerMediaButtonEventReceiver(new ComponentName(getPackageName(), TextToSpeechReceiver.class.getName()));

                // Enable the transport controls
                mAudioManager.registerRemoteControlClient(mRemoteControlClient);

            }
            mPlaying = true;
            mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);

            mCurrentItem.replayChunk(mTextToSpeech);
            updateNotification(true);
        }
    }

    /**
     * Leaves single mode, then starts the next entry only when the engine is ready, playback is
     * idle and a next entry exists.
     */
    public void onQueueAdvance() {
        // Reset single mode flag
        isSingleMode = false;

        // If playback has not already started play the next item
        if (initialized && !mPlaying && mCurrentItemIndex + 1 < mPlayQueue.size()) {
            playItemAt(mCurrentItemIndex + 1);
        } else {
            // Lastly enable transport controls
            updateTransportControls();
        }
    }

    /**
     * Clears the current item and stops speech but keeps the queue; it also gives up focus and
     * media controls, tells listeners and dismisses the notification.
     */
    public void release() {
        mAudioManager.abandonAudioFocus(audioFocusListener);
        mAudioManager.unregisterMediaButtonEventReceiver(new ComponentName(getPackageName(), TextToSpeechReceiver.class.getName()));

        mCurrentItemIndex = -1;
        mCurrentItem = null;
        mPlaying = false;
        mTextToSpeech.stop();
        for(PlaybackListener listener: mListeners) {
            listener.onReleased();
        }

        mAudioManager.unregisterMediaButtonEventReceiver(new ComponentName(getPackageName(), TextToSpeechReceiver.class.getName()));
        mAudioManager.unregisterRemoteControlClient(mRemoteControlClient);
        notificationController.dismiss();
    }

    /**
     * Does nothing unless the notification is active.
     */
    public void updateNotification(boolean isNewItem) {
        if (notificationController.isActive()) {
            notificationController.update(isNewItem, isPlaying(), getCurrentProgress(), mCurrentItem);
        }
    }

    public int getCurrentProgress() {
        if (mCurrentItem == null) return 0;
        else return mCurrentItem.getProgress();
    }

    public void updateTransportControls() {
        if (mRemoteControlClient != null) {
            // Does nothing until playItemFromWord has created a client.
            mRemoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS |
                    RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE |
                    RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
        }
    }

    /**
     * Returns the existing index for a bookmark already in the queue, the new index for a playable
     * new item, or -1. verifyPlayable is passed as the item's singlePlay flag.
     */
    public int addItem(Bookmark bookmark, boolean verifyPlayable) {
        // Creating the PlayItem parses the article HTML and starts the language detection
        PlayItem item = new PlayItem(bookmark.getId(), bookmark.getTitle(), this, bookmark, verifyPlayable);

        // Add to queue if not already in the queue
        int position = indexOfBookmark(bookmark.getId());
        if (position != -1) {
            return position;
        } else {

            if (item.playable) {
                mPlayQueue.add(item);
                return mPlayQueue.size() - 1;
            }
            return -1;
        }
    }

    /**
     * Stops speech and empties the queue; unlike release, it leaves audio focus, media controls
     * and the notification unchanged.
     */
    public void clearPlayQueue() {
        if (mTextToSpeech != null) {
            mTextToSpeech.stop();
        }
        mPlaying = false;
        mPlayQueue.clear();
        mCurrentItemIndex = -1;
        mCurrentItem = null;
    }

    /**
     * Returns the live queue rather than a copy, so changes made by callers affect playback.
     */
    public List getPlayQueue() {
        return mPlayQueue;
    }

    public void addListener(PlaybackListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(PlaybackListener listener) {
        mListeners.remove(listener);
    }

    public int indexOfBookmark(long bookmarkId) {

        for (int i = 0; i < mPlayQueue.size(); i++) {
            if (mPlayQueue.get(i).getId() == bookmarkId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * In single mode this returns mCurrentItem directly; otherwise it reads the queue at
     * mCurrentItemIndex.
     */
    public PlayItem getCurrentItem() {
        if (mCurrentItemIndex == -1) {
            return null;
        }

        if(isSingleMode()) {
            return mCurrentItem;
        }

        return mPlayQueue.get(mCurrentItemIndex);
    }

    public String getCurrentChunkText() {
        if (mCurrentItem == null || mCurrentItem.chunks.isEmpty()) {
            return null;
        }
        return mCurrentItem.chunks.get(mCurrentItem.chunkIndex).getText();
    }

    /**
     * Unlike getCurrentChunkText, this expects a current item with at least one chunk.
     */
    public int getCurrentChunkLength() {
        return mCurrentItem.chunks.get(mCurrentItem.chunkIndex).getLength();
    }

    public Locale getDefaultLocale() {
        return mTextToSpeech.getDefaultLanguage();
    }
    public float getSpeechRate() {
        return mSpeechRate;
    }

    public void changeSpeed() {

        // Increment by 0.5, going back to 0.5 after 2
        if(mSpeechRate == 2f) {
            mSpeechRate = 0.5f;
        } else {
            mSpeechRate = mSpeechRate + 0.5f;
        }

        mTextToSpeech.setSpeechRate(mSpeechRate);

        // Persist changes
        mSettings.setTtsSpeechRate(mSpeechRate);

        // While playing, stopping and resuming queues the current chunk again, so the new rate applies at once.
        if (mPlaying) {
            stopPlayback();

            resume();
        }

        for(PlaybackListener listener: mListeners) {
            listener.onSpeedChanged(mSpeechRate);
        }
    }
}
