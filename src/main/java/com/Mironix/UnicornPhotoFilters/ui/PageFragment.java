/*
 * Builds one page of the sticker pager. Its position, passed through the arguments, is both the
 * asset folder name and the index into the application's folderFileLists, and the adapter shows
 * those files in a four-column grid. A tapped cell asks the parent EditFrag to add that asset as a
 * sticker, so the page must be a child of an EditFrag.
 */
package com.Mironix.UnicornPhotoFilters.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Mironix.UnicornPhotoFilters.R;
import com.Mironix.UnicornPhotoFilters.UnicornPhotoApp;
import com.Mironix.UnicornPhotoFilters.adapter.AssetImageAdapter;

import java.util.ArrayList;

/**
 * One page of the sticker pager: a grid of the pictures in the asset folder named by its
 * position. A tapped picture becomes a sticker in the editor that holds the pager.
 */
public class PageFragment extends Fragment {
    /**
     * The position goes into the arguments, not a field, so a page the system recreates still
     * knows its folder.
     */
    public static PageFragment newInstance(int position) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.frag_page, container, false);
        int position = getArguments().getInt("position");
        // Page 2, for example, reads asset folder "2" and entry 2 of folderFileLists; the two must
        // list the same files in the same order.
        final String folder = String.valueOf(position);
        final ArrayList<String> names = ((UnicornPhotoApp) getActivity().getApplication()).folderFileLists.get(position);
        AssetImageAdapter adapter = new AssetImageAdapter(getActivity(), names, folder);
        adapter.setOnItemClickListener(new AssetImageAdapter.OnItemClickListener() {
            // Inside this callback, position is the tapped cell and shadows the page's position;
            // the asset path becomes, for example, "0/" plus that cell's file name.
            @Override
            public void onItemClick(AssetImageAdapter.AssetViewHolder holder, int position) {
                ((EditFrag) getParentFragment()).addStickerFromAsset(folder + "/" + names.get(position));
            }
        });
        // Four cells per row.
        view.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        view.setAdapter(adapter);
        return view;
    }
}
