/*
 * Shows a list whose first row reports the last status code, exception and result held statically
 * on TaskManager, and whose other rows show each persisted task's intent action, creation time and
 * hash. onCreate gets the TaskManager singleton, attaches a TaskAdapter, loads the persisted tasks
 * and starts a DebugRefreshThread with this activity. The adapter reads the shared tasks field on
 * every call, so refresh swaps in a fresh list and notifies it.
 */
package com.cytaren.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytaren.android.service.TaskManager;
import com.cytaren.android.service.TaskManager.TaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link Activity} that displays a {@link ListView} with the tasks of the {@link TaskManager} and
 * the status of its last request.
 */
public class DebugActivity extends Activity {

    /**
     * Backs every adapter row after the first; onCreate and refresh replace it with a new list
     * rather than changing it in place.
     */
    List<TaskInfo> tasks = new ArrayList<TaskInfo>();
    TaskManager taskService;
    TaskAdapter adapter;
    /**
     * Volatile so that threads other than the one running onDestroy see the write made there.
     */
    volatile boolean destroyed;
    ListView taskList;

    /**
     * Wrapper class for {@link ListView} integration.
     */
    class TaskAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The extra row is the status line, so an empty task list still yields one row.
            return tasks.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Row 0 has no backing item; row n maps to tasks index n - 1, so row 3 is
            // tasks.get(2).
            return position == 0 ? null : tasks.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View view;
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.debug_task_row, null);
            } else {
                view = convertView;
            }

            final TextView actionLabel = (TextView) view.findViewById(R.id.action);
            final TextView createdLabel = (TextView) view.findViewById(R.id.created);
            final TextView hashLabel = (TextView) view.findViewById(R.id.hash);
            final String hash;
            // The first row shows the status of the service's last request
            if (position == 0) {
                actionLabel.setText("Status Code " + TaskManager.lastStatusCode);
                createdLabel.setText("Exception  " + TaskManager.lastException);
                // If the hash label already shows this result text, the label update is skipped
                // and the view is returned as it is.
                if (hashLabel.getText().equals("Results: " + TaskManager.lastResult))
                    return view;
                hash = "Results: " + TaskManager.lastResult;
            } else {
                final TaskInfo rec = tasks.get(position - 1);
                actionLabel.setText(rec.intent.getAction());
                createdLabel.setText(rec.creationTime + "");
                hash = rec.hash;
            }
            hashLabel.setText(hash);

            return view;
        }

    }

    /** Update the adapter data from the {@link TaskManager}. */
    public void refresh() {
        tasks = taskService.getPersistedTaskList();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_debug);

        taskService = TaskManager.getInstance();

        taskList = (ListView) findViewById(R.id.task_list);

        adapter = new TaskAdapter();
        taskList.setAdapter(adapter);

        tasks = taskService.getPersistedTaskList();
        // The adapter was attached before tasks was loaded, so its views are invalidated to pick
        // up the new list.
        adapter.notifyDataSetInvalidated();

        new DebugRefreshThread(this).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        case R.id.action_settings:
            // The settings item is consumed here without any further action.
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
