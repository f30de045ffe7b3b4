/*
 * Shows the text-to-speech play queue as a drag-sortable list, with a footer of playback controls
 * that all act on a bound local service. onCreate sets up the views and the drag controller, then
 * binds the service. Only when the connection arrives does onServiceConnected hand the queue to
 * the adapter, show the speech rate and attach the close, previous, next and play handlers. The
 * service then reports back through the playback listener, which redraws rows and the play icon.
 * Dropping a row asks the service to move the item, and tapping a row either opens the playing
 * bookmark or starts playback at that position.
 */
package com.cytaren.android;

import playback.PlaybackListener;
import util.PlaybackController;
import util.ToastUtil;
import dragsort.DragController;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytaren.android.adapter.BookmarkRow;
import com.cytaren.android.api.model.Bookmark;
import com.cytaren.android.texttospeech.service.TextToSpeechLocalService;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class PlaylistActivity extends ThemedActivity {
    // Fields
    private DragSortListView listView;
    private ViewGroup listContainer;
    private View footerView;
    private ImageView closeButton;
    private TextView speedLabel;
    private ImageView nextButton;
    private ImageView previousButton;
    private ImageView playButton;
    /**
     * Final and created with the activity, so the listener and drop handler can reach it before
     * the service connects; it shows an empty list until setItems runs.
     */
    private final PlaylistAdapter adapter = new PlaylistAdapter();
    protected PlaybackController controller;
    /**
     * Callbacks the service makes while this activity is registered through addListener; each one
     * refreshes the rows, the play icon or the speed label.
     */
    private final PlaybackListener playbackListener = new PlaybackListener() {
        @Override
        public void onItemStarted(long itemId) {
            adapter.notifyDataSetChanged();
            updatePlayButton();
            if (controller != null) {
                controller.update();
            }
        }

        @Override
        public void onWordProgress(long itemId, int progress, String message) {
            if (adapter != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            updatePlayButton();
        }

        @Override
        public void onPaused() {
            updatePlayButton();
        }

        @Override
        public void onSpeedChanged(float speed) {
            // Whole-number rates 1 and 2 are cast to int so the label reads "1x" or "2x" rather
            // than "1.0x"; any other rate, such as 1.5, prints as a float, giving "1.5x".
            if (service.getSpeechRate() == 1 || service.getSpeechRate() == 2) {
                speedLabel.setText((int) service.getSpeechRate() + "x");
            } else {
                speedLabel.setText(service.getSpeechRate() + "x");
            }
        }

        @Override
        public void onReleased() {
            // The service has let go of playback, so a set controller is told to finish and this
            // screen closes with it.
            if (controller != null) {
                controller.finishPlayback();
            }
            finish();
        }
    };

    // Service fields
    private TextToSpeechLocalService service;
    private boolean bound;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            TextToSpeechLocalService.LocalBinder localBinder =
                    (TextToSpeechLocalService.LocalBinder) binder;
            // The binder is cast to the service's LocalBinder to reach the service object
            // directly.
            service = localBinder.getService();
            // The adapter keeps whatever list getPlayQueue returns. moveItem never reorders this
            // list itself, so after a drag the rows show the new order only through this same
            // list.
            adapter.setItems(service.getPlayQueue());
            bound = true;

            // Unlike onSpeedChanged, this prints the raw float, so a rate of 1 shows "1.0x" until
            // the first speed change.
            speedLabel.setText(service.getSpeechRate() + "x");

            // Check that the TTS engine's data is installed.
            Intent checkIntent = new Intent();
            checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            // The engine's answer comes back as an activity result with request code 1.
            startActivityForResult(checkIntent, 1);

            // The footer handlers are attached only here, so the buttons do nothing until the
            // service has connected; close releases the service's playback before finishing.
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    service.release();
                    finish();
                }
            });

            previousButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    service.playPrevious();
                }
            });

            nextButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    service.playNext();
                }
            });

            // The icon starts from the service's current state; later changes go through
            // updatePlayButton.
            if (service.isPlaying()) {
                playButton.setImageResource(R.drawable.ic_pause_white_24dp);
            } else {
                playButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            }

            playButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles playback: stop when playing, resume otherwise, then refresh the icon
                    // to match.
                    if (service.isPlaying()) {
                        service.stopPlayback();
                    } else {
                        service.resume();
                    }

                    updatePlayButton();
                }
            });

            // Registered last, once the adapter and buttons are ready for the callbacks it
            // triggers.
            service.addListener(playbackListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the flag is cleared; the service field keeps its last value.
            bound = false;
        }
    };

    // Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.playlist_activity);
        setTitleText(getString(R.string.title_playlist));
        setNavIcon(R.drawable.ic_back_white);
        setNavClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (DragSortListView) findViewById(R.id.list);
        listContainer = (ViewGroup) findViewById(R.id.list_container);
        footerView = findViewById(R.id.footer);
        speedLabel = (TextView) findViewById(R.id.speed);
        closeButton = (ImageView) findViewById(R.id.menu_close);
        nextButton = (ImageView) findViewById(R.id.menu_next);
        previousButton = (ImageView) findViewById(R.id.menu_previous);
        playButton = (ImageView) findViewById(R.id.menu_play);
        // The adapter is attached before the service exists, so the list starts empty.
        listView.setAdapter(adapter);

        // This local name hides the controller field, which nothing here assigns; the playback
        // listener skips it while it is unset.
        DragController controller = new DragController(listView);
        // A drag can begin only from the view with the drag_handle id inside each row.
        controller.setHandleId(R.id.drag_handle);
        controller.setSortEnabled(true);
        controller.setInitMode(0);
        // One DragController acts as both float view manager and touch listener, so the same
        // object follows the whole drag gesture.
        listView.setFloatViewManager(controller);
        listView.setOnTouchListener(controller);
        listView.setDragEnabled(true);
        listView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // from and to are list positions; the move is passed to the service, which owns
                // the queue.
                adapter.moveItem(from, to);
            }
        });

        speedLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the service connects; the new rate comes back through
                // onSpeedChanged.
                if (service != null) {
                    service.changeSpeed();
                }
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A play item may carry no bookmark, in which case a toast is shown instead.
                Bookmark bookmark = adapter.getItem(position).bookmark;

                if (bookmark != null) {
                    // A play item id is compared with a bookmark id: tapping the row whose
                    // bookmark is playing opens it in BookmarkActivity, while tapping any other
                    // row jumps playback to that position.
                    if (service.getCurrentItem() != null && service.getCurrentItem().id == bookmark.getBookmarkId()) {
                        Intent intent = new Intent(PlaylistActivity.this, BookmarkActivity.class);
                        intent.putExtra("bookmark_id", bookmark.getBookmarkId());
                        intent.putExtra("folder_id", bookmark.getFolderId());
                        intent.putExtra("starred", bookmark.isStarred());
                        intent.putExtra("progress", bookmark.getProgress());
                        intent.putExtra("title", bookmark.getTitle());
                        intent.putExtra("url", bookmark.getUrl());
                        // The bookmark's fields travel as extras, and the result returns with
                        // request code 0.
                        startActivityForResultAnimated(intent, 0);
                    } else {
                        service.playItemAt(position);
                    }
                } else {
                    ToastUtil.show(PlaylistActivity.this, R.string.unable_to_play_text);
                }
            }
        });

        Intent intent = new Intent(this, TextToSpeechLocalService.class);
        // Binding is asynchronous and BIND_AUTO_CREATE starts the service if needed, so the
        // service field stays null until onServiceConnected runs.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        applyTheme();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the bindService call in onCreate.
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // On the first start the service is usually still null, and registration happens in
        // onServiceConnected; later starts re-add the listener that onStop removed.
        if (service != null) {
            service.addListener(playbackListener);
        }
    }

    @Override
    protected void onStop() {
        if (service != null) {
            service.removeListener(playbackListener);
        }

        super.onStop();
    }

    /**
     * Posted to the UI thread, and reads the service's playing state when the runnable runs, not
     * when it is posted.
     */
    private void updatePlayButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (service.isPlaying()) {
                    playButton.setImageResource(R.drawable.ic_pause_white_24dp);
                } else {
                    playButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                }
            }
        });
    }

    /**
     * The base theme colors are applied first; the list and footer then share the surface color,
     * while the container behind them uses the background color.
     */
    protected void applyTheme() {
        applyThemeColors();

        listView.setBackgroundColor(theme.getSurfaceColorCurrent());
        listContainer.setBackgroundColor(theme.backgroundColor());
        footerView.setBackgroundColor(theme.getSurfaceColorCurrent());
        closeButton.setColorFilter(theme.getIconColor());
        previousButton.setColorFilter(theme.getIconColor());
        nextButton.setColorFilter(theme.getIconColor());
        playButton.setColorFilter(theme.getIconColor());
        previousButton.setColorFilter(theme.getIconColor());
    }

    // Adapter
    private class PlaylistAdapter extends BaseAdapter {
        /**
         * After setItems this holds the service's own play queue rather than a copy made here.
         */
        List items = new ArrayList<>();

        public TextToSpeechLocalService.PlayItem getItem(int position) {
            return (TextToSpeechLocalService.PlayItem) items.get(position);
        }

        /**
         * The service reorders its queue; notifyDataSetInvalidated makes the list rebuild its rows
         * from that reordered list.
         */
        public void moveItem(int from, int to) {
            service.moveItem(from, to);
            notifyDataSetInvalidated();
        }

        public void setItems(List items) {
            // Only the reference is kept; the change notice is posted with runOnUiThread.
            this.items = items;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            // Row ids are play item ids, the same values compared with bookmark ids on click and
            // in getView.
            return ((TextToSpeechLocalService.PlayItem) items.get(position)).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is inflated and tagged with its BookmarkRow once, then reused when the
            // list recycles it.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.bookmark_row, parent, false);
                convertView.setTag(new BookmarkRow(convertView, fontManager, theme));
            }

            Bookmark bookmark = getItem(position).bookmark;
            BookmarkRow bookmarkRow = (BookmarkRow) convertView.getTag();
            bookmarkRow.bind(bookmark, BookmarkRow.Customization.Companion.getPlaylistDefault(), null, null, null);

            TextToSpeechLocalService.PlayItem currentItem = service.getCurrentItem();

            // Loading state is set only while an item is current; just the row whose bookmark id
            // matches that item is marked active, and each such row receives the service's current
            // progress.
            if (currentItem != null) {
                bookmarkRow.updateLoadingState(currentItem.id == bookmark.getBookmarkId(), service.getCurrentProgress());
            }

            return convertView;
        }
    }
}
