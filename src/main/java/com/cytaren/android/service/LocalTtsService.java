/*
 * Reads saved articles aloud through the platform text-to-speech engine as a playlist, inside an
 * Android Service that clients either bind to or drive with action intents. Each PlaylistItem
 * loads an article's stored HTML, cleans it with Jsoup and splits it into a title chunk,
 * sentence-sized text chunks and an outro chunk. Playback queues every chunk from the current
 * index onward with QUEUE_ADD, so skipping, replaying or changing rate means stopping the engine
 * and queuing again. The service holds the shared state (playlist, currentIndex, currentItem, and
 * the speaking and ready flags) and mirrors it to audio focus, a RemoteControlClient, an ongoing
 * notification and registered PlaybackListeners. Playback can only start once onInit has set
 * ready, so playNow and onInit both check that flag before calling startPlayback.
 */
package com.cytaren.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import androidx.core.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.cytaren.android.PlaylistActivity;
import com.cytaren.android.R;
import com.cytaren.android.api.model.Bookmark;
import com.cytaren.android.util.Preferences;

import app.cache.ArticleFiles;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;
import org.jsoup.safety.Safelist;
import org.jsoup.select.Elements;

/**
 * Implements OnInitListener so the engine built in onCreate reports back to onInit once it has
 * finished initialising.
 */
public class LocalTtsService extends Service implements TextToSpeech.OnInitListener {

    private TextToSpeech tts;
	private final IBinder binder = new LocalBinder();
	private boolean active = false;
	/**
	 * Becomes true only in onInit after a successful engine start; until then playNow queues the
	 * item but does not speak it.
	 */
	boolean ready;
	boolean speaking;
	/**
	 * Set by playNow and cleared by onPlaybackComplete; getCurrentItem reads it to decide where
	 * the current item comes from.
	 */
	private boolean paused;

    /**
     * Inner, non-static class, so it reads the service's externalDir, remoteControl, currentItem,
     * currentIndex and playlist directly.
     */
    public class PlaylistItem {

		public Long id;
		public String title;
		public File file;
		public String plainText;
		/**
		 * Index into chunks of the chunk spoken first when queuing resumes; 0 is the TitleChunk.
		 */
		public int chunkIndex = 0;
        public Bookmark article;
        /**
         * Cleared by the constructor when the item must not be spoken; addItem and playNow drop
         * items left false.
         */
        boolean playable = true;
        LocalTtsService service;
        /**
         * Time in milliseconds of the last (re)start, used by previousChunk to choose between
         * replaying and stepping back.
         */
        long startTime;

		List<SpeechChunk> chunks = new ArrayList<SpeechChunk>();
        public Locale locale;

        public PlaylistItem(Long id, String title, LocalTtsService service, Bookmark article) {
            this.article = article;
            this.service = service;
			this.id = id;
			this.title = title;
			// Prefers the copy under the external files dir and falls back to the internal one
			// when it does not exist.
			file = ArticleFiles.getArticleHtmlFile(externalDir, this.id);
			if(!file.exists())
				file = ArticleFiles.getArticleHtmlFile(internalDir, this.id);
			// File.length() returns 0 for a missing file as well, so an article with no stored
			// HTML in either dir ends up here.
			if(file.length() == 0) {
				playable = false;
                return;
            } else if(article.getContent() != null && !article.getContent().isEmpty()) {
				playable = false;
                return;
            } else if(article.getBookmarkType() == 0 || article.getBookmarkType() == 3) {
				playable = false;
                return;
            }

            // Any failure while reading or parsing, including a page without a "story" element,
            // leaves the item unplayable.
            try {
                loadContent(FileUtils.readFileToString(file));
            } catch (IOException e) {
                e.printStackTrace();
                playable = false;
            } catch(Exception e) {
				playable = false;
			}

        }

        public long getId() {
			return id;
		}

		/**
		 * Does not move past the last chunk: with 5 chunks, index 3 becomes 4 and queues only
		 * chunk 4, while at index 4 the engine is just stopped.
		 */
		public void advanceChunk(TextToSpeech tts) {
            if(chunkIndex + 1 < chunks.size()) {
                // The chunks are queued with QUEUE_ADD, so without this stop the old queue would
                // keep playing ahead of the new one.
                tts.stop();
                chunkIndex += 1;
                startTime = System.currentTimeMillis();
                for (int i = chunkIndex; i < chunks.size(); i++) {
                    chunks.get(i).speakChunk(tts, this.id, i);
                }
                // Text chunks pass this on to notifyChunkStarted; title and outro chunks inherit a
                // no-op.
                chunks.get(chunkIndex).notifyService(service);
            } else {
                tts.stop();
            }
        }

        /**
         * Picks the chunk that contains the requested zero-based occurrence of quote, counted
         * across all chunks, then starts speaking from it.
         */
        public void speakFrom(TextToSpeech tts, String quote, int occurrence) {
			// Lock-screen metadata takes its title from the service's currentItem, which
			// startPlayback has just set to this item.
			remoteControl.editMetadata(true)
				.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, currentItem.title)
				.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, "cytaren")
				.apply();

            // Chunk 0 is the TitleChunk added first by loadContent, so it can be cast and told its
            // place in the playlist before it is spoken.
            if(chunks.size() > 0) {
				((TitleChunk)chunks.get(0)).setArticlePosition(currentIndex, playlist.size());
            }

			int startIndex = 0;
            if(quote != null) {
				for(int i = 0; i < chunks.size(); i += 1) {
					int matches = chunks.get(i).countMatches(quote);
					if(matches > 0) {
						// Example: match counts [0, 2, 3] with occurrence 3; chunk 1 fails (4 > 2)
						// and leaves occurrence 1; chunk 2 passes (2 <= 3), so startIndex is 2. If
						// nothing matches, playback starts at 0.
						if(occurrence + 1 <= matches) {
							startIndex = i;
							break;
						}
                        occurrence  -= matches;
                    }
                }
            }
			// Speaking from startIndex onward is handed to a ChunkAdvancer thread rather than done
			// on the caller's thread.
			Thread t = new ChunkAdvancer(this, startIndex, tts);
			t.start();
        }

        /**
         * The HTML is parsed twice: once for the whole-page plainText, and once for the DOM that
         * the title and body are taken from.
         */
        public void loadContent(String content) {

            plainText = Jsoup.parse(content).text();
            Document doc = Jsoup.parse(content);

            chunks.add(new TitleChunk(doc));

            Document.OutputSettings settings = new Document.OutputSettings();
            settings.prettyPrint(false);
            settings.escapeMode(Entities.EscapeMode.xhtml);
            // Keeps only the story element's inner HTML, reduced to the basic Safelist tags;
            // prettyPrint off leaves the original line breaks in place, and the split below relies
            // on them.
            content = Jsoup.clean(doc.getElementById("story").html(), "", Safelist.basic(), settings);

            locale = getSpeechLocale();

            // split into sentences after periods, question marks and line breaks
            String[] tokens = content.replaceAll("&nbsp;?", " ").split("((?<=\\.)|(?<=\\?)|(?<=\n))");
			TextChunk chunk = new TextChunk(this.id);
			StringBuilder content_so_far = new StringBuilder();
			for(String token : tokens) {
				chunk.appendText(token);
				// short fragments and abbreviations stay joined to the following sentence
				if(chunk.text.length() > 10 && !chunk.text.toString().matches("^.*(\\d| Dr| Mr| Mrs| Ms)\\.$")) {
					// A sentence already spoken earlier gets as its position the number of earlier
					// copies: the second identical chunk gets 1, the third gets 2, and a first
					// occurrence keeps 0.
					if(content_so_far.toString().indexOf(chunk.text.toString()) != -1)
						chunk.position = countOccurrences(content_so_far.toString(), chunk.text.toString());
					content_so_far.append(chunk.text.toString());
					chunks.add(chunk);
					chunk = new TextChunk(this.id);
				}
			}
			// Leftover text that never met the length or abbreviation rule still becomes a final
			// chunk, so no text is dropped.
			if(!chunk.text.toString().isEmpty()) {
				chunks.add(chunk);
			}
			chunks.add(new OutroChunk());
		}

        /**
         * Example: 6 chunks at index 3 gives 3 / 5 * 100 = 60; the last chunk gives 100, matching
         * the progress bar's maximum in showNotification.
         */
        public int getProgressPercent() {
            if(chunkIndex == 0) {
                return 0;
            }
            return (int)((chunkIndex / (float)(chunks.size() - 1)) * 100);

        }

        public void previousChunk(TextToSpeech tts) {
            if(chunks.size() > 0) {
                ((TitleChunk)chunks.get(0)).setArticlePosition(currentIndex, playlist.size());
            }
            // More than 2 seconds into a non-title chunk replays that chunk; within 2 seconds it
            // steps back one chunk; at chunk 0 the title is replayed.
            if(chunkIndex != 0 && System.currentTimeMillis() - startTime > 2 * 1000) {
                startTime = System.currentTimeMillis();
                // replay the current item
                tts.stop();
                for (int i = chunkIndex; i < chunks.size(); i += 1) {
                    chunks.get(i).speakChunk(tts, this.id, i);
                }
            } else if(chunkIndex - 1 >= 0) {
                startTime = System.currentTimeMillis();
                chunkIndex -= 1;
                // play the previous item
                tts.stop();
                for (int i = chunkIndex; i < chunks.size(); i += 1) {
                    chunks.get(i).speakChunk(tts, this.id, i);
                }
            } else {
                tts.stop();
                startTime = System.currentTimeMillis();
                for (int i = chunkIndex; i < chunks.size(); i += 1) {
                    chunks.get(i).speakChunk(tts, this.id, i);
                }
            }
            chunks.get(chunkIndex).notifyService(service);
        }

        /**
         * Queues again from the current chunk's start; resume uses it, so a paused chunk is
         * restarted, not continued mid-sentence.
         */
        public void replayChunk(TextToSpeech tts) {
            tts.stop();
            startTime = System.currentTimeMillis();
            if(chunks.size() > 0) {
                ((LocalTtsService.TitleChunk)chunks.get(0)).setArticlePosition(currentIndex, playlist.size());
            }
            Log.d("ITTS", "Replaying chunk: "+ chunkIndex);
            for (int i = chunkIndex; i < chunks.size(); i += 1) {
                chunks.get(i).speakChunk(tts, this.id, i);
            }
            chunks.get(chunkIndex).notifyService(service);
        }
    }
	/**
	 * Playback order; currentIndex points into it and is -1 while nothing is selected.
	 */
	List<PlaylistItem> playlist = new ArrayList<PlaylistItem>();
	/**
	 * A HashSet, so adding the same listener object twice still delivers each event to it only
	 * once.
	 */
	Set<PlaybackListener> listeners = new HashSet<PlaybackListener>();
    private float speechRate;
    Preferences settings;
    AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);
    AudioManager audioManager;
	PlaylistItem currentItem;
	int currentIndex = -1;

    RemoteControlClient remoteControl;
    private static String[] supportedLanguages = {"af", "bg", "cs", "de", "en", "et", "fi", "gu", "hi", "hu", "it",
            "kn", "lt", "mk", "mr", "nl", "pa", "pt", "ru", "sl", "sq", "sw", "te", "tl", "uk", "vi", "zh-tw", "ar",
            "bn", "da", "el", "es", "fa", "fr", "he", "hr", "id", "ja", "ko", "lv", "ml", "ne", "no", "pl", "ro", "sk",
            "so", "sv", "ta", "th", "tr", "ur", "zh-cn"};
    /**
     * Static and set in onCreate; externalDir stays null while external storage is not mounted.
     */
    static File internalDir;
	static File externalDir;

	/**
	 * Counts non-overlapping, case-sensitive matches by jumping past each hit: "aaaa" with "aa"
	 * gives 2.
	 */
	public static int countOccurrences(String input, String quote) {
		int index = 0, count = 0;
		while(index != -1) {
			index = input.indexOf(quote, index);
			if(index != -1) {
				count += 1;
				index += quote.length();
			}
		}
		return count;
	}

    /**
     * Each send helper delivers an action intent that onStartCommand handles; next_item and
     * previous_item move by chunk, not by playlist item.
     */
    public static void sendNextItem(Context context) {
        Intent intent = new Intent(context, LocalTtsService.class);
        intent.setAction("com.cytaren.android.tts.next_item");
        context.startService(intent);

    }

    public static void sendPlayPause(Context context) {
        Intent intent = new Intent(context, LocalTtsService.class);
        intent.setAction("com.cytaren.android.tts.play_pause");
        context.startService(intent);
    }

    public static void sendPreviousItem(Context context) {
        Intent intent = new Intent(context, LocalTtsService.class);
        intent.setAction("com.cytaren.android.tts.previous_item");
        context.startService(intent);
    }

    public static void sendClose(Context context) {
        Intent intent = new Intent(context, LocalTtsService.class);
        intent.setAction("com.cytaren.android.tts.close");
        context.startService(intent);
    }

    /**
     * Returned by onBind, so bound clients call getService to reach this instance directly.
     */
    public class LocalBinder extends Binder {
        public LocalTtsService getService() {
            return LocalTtsService.this;
        }
    }

    private void init() {

    }

	public int indexOfItem(long id) {
		for(int i = 0; i < playlist.size(); i += 1) {
			if(playlist.get(i).getId() == id) 
				return i;
		}
		return -1;
	}

    /**
     * The item is built, and its file loaded, before the duplicate check, so an id already listed
     * returns its existing index even when the new copy would be unplayable. Playback is not
     * started.
     */
    public int addItem(long id, String title, Bookmark article) {
		PlaylistItem it = new PlaylistItem(id, title, this, article);
		int existing_index = indexOfItem(id);
		if(existing_index != -1) {
			return existing_index;
		} else if(!it.playable) {
			return -1;
		}
		playlist.add(it);
		return playlist.size() - 1;
	}

	/**
	 * Clears the playlist and selection only; unlike closePlayer it leaves audio focus, the
	 * media-button receiver and the notification as they are.
	 */
	public void reset() {
		if(tts != null) {
            tts.stop();
        }
		speaking = false;
		playlist.clear();
		currentItem = null;
		currentIndex = -1;
	}

	public void playItemAt(int i) {
		startPlayback(i, null, 0);
	}

	/**
	 * from and to must be valid indices, since playlist.get and set throw otherwise; when from
	 * equals to, neither loop runs.
	 */
	public void moveItem(int from, int to) {
		PlaylistItem toMove = playlist.get(from);
		if(from < to) {
			for(int i = from + 1; i <= to; i += 1) {
				playlist.set(i - 1, playlist.get(i));
			}
		} else {
			for(int i = from - 1; i >= to; i -= 1) {
				playlist.set(i + 1, playlist.get(i));
			}
		}
		// Elements between the two positions shift by one: moving 1 to 3 turns [A,B,C,D] into
		// [A,C,D,B]. currentIndex is then found again by id when there is a current item.
		playlist.set(to, toMove);
		for(int i = 0; i < playlist.size(); i += 1) {
			if(currentItem != null && playlist.get(i).id == currentItem.id) {
				currentIndex = i;
				break;
			}
		}
	}

	/**
	 * Needs ready to be true, because it speaks immediately through tts.
	 */
	public void startPlayback(int item_index, String quote, int occurrence) {
		boolean previouslySpeaking = speaking;
		speaking = true;
		currentIndex = item_index;
		// currentIndex and currentItem are updated even when audio focus is refused below.
		currentItem = playlist.get(currentIndex);

		// Focus, the media-button receiver and the remote control are set up only on the switch
		// from silent to speaking; the RemoteControlClient is created once and reused after that.
		if(!previouslySpeaking) {
			if(audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				speaking = false;
				return;
			}
			Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			mediaButtonIntent.setComponent(new ComponentName(getPackageName(), TtsRemoteControlReceiver.class.getName()));
			PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, mediaButtonIntent, 0);
			audioManager.registerMediaButtonEventReceiver(new ComponentName(getPackageName(), TtsRemoteControlReceiver.class.getName()));
			if(this.remoteControl == null)
				this.remoteControl = new RemoteControlClient(mediaPendingIntent);
			audioManager.registerRemoteControlClient(this.remoteControl);
		}

		updateTransportControls();

		remoteControl.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);

		// Uses the locale detected when the item was loaded, falling back to the engine's default.
		this.tts.setLanguage(this.currentItem.locale == null ? getSpeechLocale() : this.currentItem.locale);
		this.currentItem.speakFrom(this.tts, quote, occurrence);
		for(PlaybackListener listener: listeners) {
			listener.onItemStarted(currentItem.id);
		}
		// The ticker appears only when playback starts fresh, not when it moves within or between
		// items while already speaking.
		showNotification(!previouslySpeaking);
    }

	public void notifyChunkStarted(long id, int position, String text) {
		for(PlaybackListener listener: listeners) {
			listener.onChunkStarted(id, position, text);
		}
	}

    /**
     * Abstract class with empty defaults, so a listener overrides only the events it needs.
     */
    public static abstract class PlaybackListener {
		public void onItemStarted(long id) {}
        public void onChunkStarted(long id, int position, String text) {}
        public void onPaused() {}
        public void onStopped() {}
        public void onSpeechRateChanged(float rate) {}
    }

	/**
	 * Replaces the whole playlist with this one article; an unplayable article leaves the playlist
	 * unchanged.
	 */
	public void playNow(long id, String title, Bookmark article, String quote, int occurrence) {
		PlaylistItem it = new PlaylistItem(id, title, this, article);
		if(!it.playable)
			return;
        this.paused = true;
		if(isSpeaking()) {
			this.tts.stop();
		}
		playlist.clear();
		playlist.add(it);
		// If the engine is not ready yet, onInit later starts index 0 through playItemAt, which
		// passes no quote, so speech begins at the title.
		if(this.ready) {
			startPlayback(0, quote, occurrence);
		} else {
            this.updateTransportControls();
        }
    }

	public void addListener(PlaybackListener listener) {
		listeners.add(listener);
	}

	/**
	 * Builds the compact and expanded layouts with the same four service actions; a new
	 * PendingIntent is made for each action because PendingIntents are matched by action, so
	 * sharing request code 0 does not merge them.
	 */
	public void showNotification(boolean showTicker) {
		RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.tts_notification);
		RemoteViews remoteViewsBig = new RemoteViews(getPackageName(), R.layout.tts_notification_big);

		PendingIntent pi = PendingIntent.getActivity(this, 0,
				new Intent(this, PlaylistActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT);


		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.tts_speak_white)
				.setContentIntent(pi)
				.setOngoing(true);

		if(showTicker && this.isSpeaking() && currentItem != null) {
			builder.setTicker("Reading " + currentItem.title);
		}
		Intent playringIntent;

		playringIntent = new Intent(this, LocalTtsService.class);
		playringIntent.setAction("com.cytaren.android.tts.previous_item");
		PendingIntent pendingPlayIntent = PendingIntent.getService(this, 0, playringIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.tts_previous, pendingPlayIntent);
		remoteViewsBig.setOnClickPendingIntent(R.id.tts_previous, pendingPlayIntent);


		playringIntent = new Intent(this, LocalTtsService.class);
		playringIntent.setAction("com.cytaren.android.tts.next_item");
		pendingPlayIntent = PendingIntent.getService(this, 0, playringIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.tts_next, pendingPlayIntent);
		remoteViewsBig.setOnClickPendingIntent(R.id.tts_next, pendingPlayIntent);

		playringIntent = new Intent(this, LocalTtsService.class);
		playringIntent.setAction("com.cytaren.android.tts.play_pause");
		pendingPlayIntent = PendingIntent.getService(this, 0, playringIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.tts_stop, pendingPlayIntent);
		remoteViewsBig.setOnClickPendingIntent(R.id.tts_stop, pendingPlayIntent);

		playringIntent = new Intent(this, LocalTtsService.class);
		playringIntent.setAction("com.cytaren.android.tts.close");
		pendingPlayIntent = PendingIntent.getService(this, 0, playringIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.tts_close, pendingPlayIntent);

		remoteViewsBig.setOnClickPendingIntent(R.id.tts_close, pendingPlayIntent);
		if(currentItem != null) {
			remoteViews.setTextViewText(R.id.current_title, currentItem.title);
			// The progress bar max of 100 matches the percentage range returned by
			// getProgressPercent.
			remoteViews.setProgressBar(R.id.progress_bar, 100, this.getProgress(), false);
			remoteViewsBig.setTextViewText(R.id.current_title, currentItem.title);
			remoteViewsBig.setProgressBar(R.id.progress_bar, 100, this.getProgress(), false);
		} else {
			remoteViews.setTextViewText(R.id.current_title, "Tap to view playlist");
			remoteViewsBig.setTextViewText(R.id.current_title, "Tap to view playlist");
		}

		remoteViews.setImageViewResource(R.id.tts_stop, (isSpeaking() ? R.drawable.tts_pause_white : R.drawable.tts_play_white));
		remoteViewsBig.setImageViewResource(R.id.tts_stop, (isSpeaking() ? R.drawable.tts_pause_white : R.drawable.tts_play_white));

		NotificationManager mNotificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = builder.build();
		n.contentView = remoteViews;
		n.bigContentView = remoteViewsBig;
		// The fixed id 1000 means each call replaces the previous notification, and closePlayer
		// cancels it by the same id.
		mNotificationManager.notify(1000, n);
	}

	@Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
		super.onCreate();
		settings = new Preferences(this, null);
		String state = Environment.getExternalStorageState();
		externalDir = null;
		internalDir = this.getFilesDir();
		if(Environment.MEDIA_MOUNTED.equals(state))
			externalDir = this.getExternalFilesDir(null);
		ready = false;
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Engine startup is asynchronous; ready stays false until onInit runs.
		tts = new TextToSpeech(this, this);
		init();
    }

	@Override
    public void onDestroy() {
		if(tts != null) {
			tts.shutdown();
		}
		super.onDestroy();
    }

	@Override
    public void onInit(int status) {
        // The INTRO and OUTRO earcons registered here are the sounds that TitleChunk and
        // OutroChunk play; an item queued by playNow before init is started here.
        if (status == TextToSpeech.SUCCESS && tts != null) {
			speechRate = settings.getSpeechRate();
            tts.setSpeechRate(speechRate);
            tts.setOnUtteranceProgressListener(new UtteranceListener(this));
            ready = true;
			tts.addEarcon("INTRO", "com.cytaren.android",R.raw.intro);
			tts.addEarcon("OUTRO", "com.cytaren.android",R.raw.outro);
			if(playlist.size() > 0)
				playItemAt(0);
		}
    }

	public float getSpeechRate() {
		return speechRate;
	}

	/**
	 * Cycles 0.5, 1.0, 1.5, 2.0 and back to 0.5; the exact float comparison works on these values
	 * because multiples of 0.5 are exact in binary.
	 */
	public void cycleSpeechRate() {
		if(speechRate == 2.0f) {
            speechRate = 0.5f;
        } else {
            speechRate += 0.5f;
        }
        tts.setSpeechRate(speechRate);
        settings.setSpeechRate(speechRate);
        // The new rate applies to later speak calls, so pausing and resuming queues the current
        // chunk again at that rate.
        if(speaking) {
            pause();
            resume();
        }
        for(PlaybackListener listener: this.listeners)
			listener.onSpeechRateChanged(speechRate);
    }

	/**
	 * Holds one sentence group; position is its occurrence number among earlier identical chunks,
	 * reported to listeners and by getChunkIndex.
	 */
	static class TextChunk extends SpeechChunk {
        StringBuilder text;
        int position;
        long itemId;

        public TextChunk(long itemId) {
			this.text = new StringBuilder();
			this.itemId = itemId;
		}

        public String getText() {
            return this.text.toString();
        }

		/**
		 * Case-insensitive and, because it steps by 1 rather than by the quote's length,
		 * overlapping: "aaa" with "aa" gives 2, where countOccurrences gives 1.
		 */
		public int countMatches(String quote) {
			int index = 0, count = 0;
			while(index != -1) {
				index = this.text.toString().toLowerCase().indexOf(quote.toLowerCase(), index);
				if(index != -1) {
					count += 1;
					index += 1;
				}
			}
			return count;
		}

		public void speakChunk(TextToSpeech tts, long id, int chunk_index) {
			tts.speak(text.toString(), TextToSpeech.QUEUE_ADD, chunkParams(id, chunk_index));
        }

        public void notifyService(LocalTtsService service) {
            service.notifyChunkStarted(itemId, position, text.toString());
        }

        @Override
        public int getChunkIndex() {
            return position;
        }

        public void appendText(String token) {
			text.append(token);
		}
    }

    public List<PlaylistItem> getPlaylist() {
        return playlist;
    }

    /**
     * Base for title, text and outro chunks; the defaults return no text, chunk index 0 and send
     * no notification.
     */
    static abstract class SpeechChunk {

        public String getText() {
            return null;
        }

        public abstract int countMatches(String quote);

		public abstract void speakChunk(TextToSpeech tts, long id, int chunk_index);

        public void notifyService(LocalTtsService service) {

        }

		public int getChunkIndex() {
			return 0;
		}

		/**
		 * Tags an utterance with its item and chunk, for example item 42, chunk 3 gives
		 * "CHUNK_42_3".
		 */
		public static HashMap<String, String> chunkParams(long id, int chunk) {
			HashMap<String, String> params = new HashMap<String, String>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "CHUNK_" + id + "_" + chunk);
            return params;
        }
    }

    /**
     * Ends an item: a spoken "." tagged "END_<id>" rather than with a CHUNK_ id, followed by the
     * OUTRO earcon; it never matches a quote.
     */
    static class OutroChunk extends SpeechChunk {
        @Override
        public int countMatches(String quote) {
            return 0;
        }

        @Override
        public void speakChunk(TextToSpeech tts, long id, int chunk_index) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "END_" + id);
            tts.speak(".", TextToSpeech.QUEUE_ADD, params);
            tts.playEarcon("OUTRO", TextToSpeech.QUEUE_ADD, null);
        }
    }

    /**
     * Each field stays empty when its element is missing, since every lookup failure, including a
     * page without a titlebar, is swallowed.
     */
    static class TitleChunk extends SpeechChunk {
        public String siteName = "";
        public String author = "";
        public String heading = "";
        int articleNumber;
        int articleCount;

        public TitleChunk(Document doc) {
            Element titleDiv = doc.getElementById("titlebar");
            try {
                heading = titleDiv.getElementsByTag("h1").get(0).text();
            } catch(Exception e) {

            }
            try {
                siteName = titleDiv.getElementsByTag("span").get(0).getElementsByTag("a").get(0).ownText();
            } catch(Exception e) {

            }
            try {
                Elements authorTag = titleDiv.getElementsByClass("author");
                if(authorTag.size() > 0)
                    author = authorTag.get(0).ownText();
            } catch(Exception e) {

            }
        }

        @Override
        public int countMatches(String quote) {
            return 0;
        }

        public void setArticlePosition(int index, int size) {
            articleNumber = index;
            articleCount = size;
        }

        @Override
        public void speakChunk(TextToSpeech tts, long id, int chunk_index) {
            // QUEUE_FLUSH drops whatever was queued before, so an item always starts clean;
            // example: articleNumber 0 of 3 is read as "Playing Article 1 of 3".
            tts.playSilence(400, TextToSpeech.QUEUE_FLUSH, null);
            tts.speak("Playing Article " + (articleNumber + 1) + " of " + articleCount, TextToSpeech.QUEUE_ADD, chunkParams(id, chunk_index));
            tts.playSilence(100, TextToSpeech.QUEUE_ADD, null);
            tts.speak(heading, TextToSpeech.QUEUE_ADD, chunkParams(id, chunk_index));
            if(author != null && !author.isEmpty())
                tts.speak("By " + author, TextToSpeech.QUEUE_ADD, chunkParams(id, chunk_index));
            tts.playEarcon("INTRO", TextToSpeech.QUEUE_ADD, null);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent == null)
            return super.onStartCommand(intent, flags, startId);

        if(intent.getAction().equals("com.cytaren.android.tts.previous_item")) {
            previousChunk();
        } else if(intent.getAction().equals("com.cytaren.android.tts.next_item")) {
            nextChunk();
        } else if(intent.getAction().equals("com.cytaren.android.tts.play_pause")) {
            if(isSpeaking()) {
                pause();
            } else {
                resume();
            }
        } else if(intent.getAction().equals("com.cytaren.android.tts.close")) {
            this.closePlayer();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void nextChunk() {
        if(currentItem != null) {
            currentItem.advanceChunk(tts);
            showNotification(false);
        }
    }

    /**
     * Relies on remoteControl having been created by an earlier startPlayback.
     */
    public void pause() {
        remoteControl.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
        speaking = false;
        tts.stop();
        showNotification(false);
        for(PlaybackListener listener: this.listeners) {
            listener.onPaused();
        }
    }

    public boolean isSpeaking() {
        return speaking;
    }

    /**
     * Does nothing at the end of the playlist; previousItem likewise does nothing at index 0.
     */
    public void nextItem() {
        if(currentIndex + 1 < playlist.size()) {
            this.playItemAt(currentIndex + 1);
        }
    }

    public void previousChunk() {
        if(this.currentItem != null) {
            this.currentItem.previousChunk(tts);
            showNotification(false);
        }
    }

    public void previousItem() {
        if(currentIndex - 1 >= 0) {
            this.playItemAt(currentIndex - 1);
        }
    }

    /**
     * On API 18 and later the engine's default language is used; before that, the device locale if
     * the engine supports it, otherwise US English.
     */
    public Locale getSpeechLocale() {
        if (Build.VERSION.SDK_INT >= 18) {
            return tts.getDefaultLanguage();
        } else {
            return tts.isLanguageAvailable(Locale.getDefault()) >= TextToSpeech.LANG_AVAILABLE ?
                    Locale.getDefault() : Locale.US;
        }
    }

    /**
     * Audio focus is requested again only when coming from silence; if it is refused, nothing
     * changes.
     */
    public void resume() {
        if(currentItem != null) {
            if (!speaking) {
                int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
                if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    return;
                }
                audioManager.registerMediaButtonEventReceiver(new ComponentName(getPackageName(), TtsRemoteControlReceiver.class.getName()));
                audioManager.registerRemoteControlClient(remoteControl);
            }
            speaking = true;
            remoteControl.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            currentItem.replayChunk(tts);
            showNotification(true);
        }
    }

    /**
     * Moves on to the next item only when the engine is ready, speech is not flagged as running
     * and another item follows; otherwise only the transport flags are refreshed.
     */
    public void onPlaybackComplete() {

        this.paused = false;
        if(this.ready) {
            if (!this.speaking) {
                if(this.currentIndex + 1 < playlist.size()) {
                    this.playItemAt(this.currentIndex + 1);
                    return;
                }
            }
        }
        updateTransportControls();
    }

    /**
     * Stops speech and drops the selection but keeps the playlist, so items can be played again
     * later.
     */
    public void closePlayer() {
        audioManager.abandonAudioFocus(focusListener);
        audioManager.unregisterMediaButtonEventReceiver(new ComponentName(getPackageName(), TtsRemoteControlReceiver.class.getName()));
        currentIndex = -1;
        currentItem = null;
        speaking = false;
        tts.stop();
        for(PlaybackListener listener: this.listeners) {
            listener.onStopped();
        }
        audioManager.unregisterMediaButtonEventReceiver(new ComponentName(getPackageName(), TtsRemoteControlReceiver.class.getName()));

        audioManager.unregisterRemoteControlClient(remoteControl);
        NotificationManager mNotificationManager =

                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.cancel(1000);
    }

    public PlaylistItem getCurrentItem() {
        if(currentIndex == -1) return null;
        // While paused the stored currentItem is returned; otherwise it is the entry at
        // currentIndex in the playlist.
        return isPaused() ? currentItem : playlist.get(currentIndex);
    }

    public boolean isPaused() {
        return this.paused;
    }

    public int getProgress() {
	    if(currentItem != null) {
            return currentItem.getProgressPercent();
        }
        return 0;
    }

    public void removeListener(PlaybackListener listener) {
        listeners.remove(listener);
    }

    /**
     * Needs a current item; a text chunk reports its position, while title and outro chunks report
     * 0.
     */
    public int getCurrentChunkIndex() {
        return currentItem.chunks.get(currentItem.chunkIndex).getChunkIndex();
    }

    public String getCurrentChunkText() {
        return currentItem.chunks.get(currentItem.chunkIndex).getText();
    }

    /**
     * Does nothing until startPlayback has created the remote control.
     */
    public void updateTransportControls() {
        if(remoteControl != null)
            remoteControl.setTransportControlFlags(
                    RemoteControlClient.FLAG_KEY_MEDIA_NEXT | RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
                        | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE);
    }
}
