/*
 * Lists the files saved in MediaHelper's stickers directory in a three-column grid, newest first.
 * onViewCreated starts a thread that rebuilds items from the directory and posts updateRunnable to
 * the UI thread, where updateList switches between the empty message and the grid and creates or
 * refreshes the adapter. The adapter reports through itemListener: onSuccess opens DoneFragment
 * for a tapped file, and onError keeps the activity's delete option in step with the selection.
 * The public handleBackPressed and deleteSelected act on the adapter's selectedItems.
 */
package com.Mironix.UnicornPhotoFilters.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Mironix.UnicornPhotoFilters.R;
import com.Mironix.UnicornPhotoFilters.activity.BaseActivity;
import com.Mironix.UnicornPhotoFilters.adapter.GalleryAdapter;
import com.Mironix.UnicornPhotoFilters.model.SavedItem;
import com.Mironix.UnicornPhotoFilters.util.MediaHelper;
import com.Mironix.UnicornPhotoFilters.util.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GalleryFragment extends Fragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.txtEmpty)
    TextView txtEmpty;

    private Handler handler;
    /**
     * Written by the loader thread and read on the UI thread; after the first load it is cleared
     * rather than replaced, so the same list object stays in place.
     */
    private ArrayList<SavedItem> items;
    private GalleryAdapter adapter;

    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            // listFiles returns null when the directory is missing or cannot be read; items then
            // stays empty and updateList shows the empty message.
            File[] files = MediaHelper.getInstance().getStickersDir().listFiles();
            if (items == null) {
                items = new ArrayList<>();
            } else {
                items.clear();
            }
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    String path = files[i].toString();
                    long timestamp = files[i].lastModified();
                    items.add(new SavedItem(i, timestamp, path));
                    // Sorting runs after every add, but only the result after the last add
                    // matters; for example, times 100, 300 and 200 end in the order 300, 200, 100.
                    Collections.sort(items, new DateComparator());
                }
            }
            // The fragment may have left its activity while the directory was read.
            Activity activity = getActivity();
            // Posts only while attached, and updateRunnable checks again because it runs later.
            if (activity != null) {
                activity.runOnUiThread(updateRunnable);
            }
        }
    };

    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null) {
                updateList();
            }
        }
    };

    /**
     * Linear search by name; returns 0 when nothing matches or the list is empty, so the caller
     * falls back to the first item.
     */
    private int indexOf(SavedItem item) {
        int position = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName().equals(item.getName())) {
                position = i;
                break;
            }
        }
        return position;
    }


    // Orders items newest first
    private class DateComparator implements Comparator {
        /**
         * Orders by the sign of the time difference, newest first; for example, A=500 and B=200
         * gives 300, which returns -1 and puts A before B, and equal times return 0.
         */
        public int compareDates(SavedItem a, SavedItem b) {
            long dateA = a.getTimestamp();
            long dateB = b.getTimestamp();
            long difference = dateA - dateB;
            if (difference > 0) {
                return -1;
            } else if (difference < 0) {
                return 1;
            }
            return 0;
        }

        @Override
        public int compare(Object a, Object b) {
            return compareDates((SavedItem) a, (SavedItem) b);
        }
    }

    private void updateList() {
        // A null list (no load yet) and an empty one are treated alike.
        if (items == null || items.size() <= 0) {
            txtEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            txtEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter is built once with items and itemListener; later loads reuse it and only
            // notify it once it is attached.
            if (adapter == null) {
                adapter = new GalleryAdapter(getActivity(), items, itemListener);
            }
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    boolean busy = false;

    private Runnable clearBusyRunnable = new Runnable() {
        @Override
        public void run() {
            busy = false;
        }
    };

    private ResultCallback itemListener = new ResultCallback() {
        @Override
        public void onSuccess(Object data) {
            SavedItem item = (SavedItem) data;
            Bundle bundle = new Bundle();
            // The tapped item is matched by name against items, and that entry's name goes to
            // DoneFragment as a sub-activity argument.
            String name = items.get(indexOf(item)).getName();
            bundle.putParcelableArrayList("list", items);
            if (name != null) {
                ((BaseActivity) getActivity()).startSubActivity(DoneFragment.class.getName(), DoneFragment.createArguments(name));
            }
        }

        @Override
        public void onError(Object data) {
            SavedItem item = (SavedItem) data;
            // Used here as a selection-changed signal: the argument is ignored (callers below pass
            // null), and the delete option is shown only while at least one item is selected.
            if (adapter.selectedItems == null || adapter.selectedItems.size() == 0) {
                ((MainActivity) getActivity()).setDeleteOptionVisible(false);
            } else {
                ((MainActivity) getActivity()).setDeleteOptionVisible(true);
            }
        }
    };

    /**
     * Cancel does nothing; OK deletes every selected item from disk, the list and the media store.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder alertdDialog = new AlertDialog.Builder(getActivity());
        alertdDialog.setTitle(getString(R.string.do_you_want_to_delete));
        alertdDialog.setMessage(getString(R.string.this_photo_will_deleted_permanently));
        alertdDialog.setNegativeButton(getString(R.string.cancel), null);
        alertdDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Each selected item's file is deleted by name, dropped from items, and its
                // media-store entry removed through a File built from the same name.
                for (SavedItem item : adapter.selectedItems) {
                    MediaHelper.getInstance().deleteFile(item.getName());
                    items.remove(item);
                    adapter.notifyDataSetChanged();
                    MediaHelper.getInstance().deleteMediaEntry(getActivity().getContentResolver(), new File(item.getName()));
                }
                // Cleared after the loop rather than inside it, because the loop is iterating
                // selectedItems.
                adapter.selectedItems.clear();
                itemListener.onError(null);
                // Shows the empty message once the last item is gone.
                updateList();
            }
        });
        alertdDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_gallery, container, false);
        ButterKnife.bind(this, view);
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.folder);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivity) getActivity()).setMenuOptionsVisible(false);
        ((MainActivity) getActivity()).setDeleteOptionVisible(false);
        ((MainActivity) getActivity()).loadInterstitialAd();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout manager is set before loading starts, so the grid has one when updateList
        // attaches the adapter.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The directory is read off the main thread; results return through runOnUiThread.
        new Thread(loadRunnable).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
    }

    // Clears the current selection, or goes back when nothing is selected
    public void handleBackPressed(){
        // With a selection, back clears each item's selected flag and the selection list, redraws
        // the grid and hides the delete option through onError(null); with none, it pops the
        // fragment back stack.
        if (adapter != null && adapter.selectedItems != null && adapter.selectedItems.size() > 0) {
            if(adapter != null){
                for(SavedItem item: adapter.selectedItems){
                    item.selected = false;
                }
                adapter.selectedItems.clear();
                adapter.notifyDataSetChanged();
                itemListener.onError(null);
            }
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Only asks for confirmation; files are removed in the dialog's OK handler.
     */
    public void deleteSelected(){
        showDeleteDialog();
    }
}
