/*
 * Lists the subdirectories and audio files under external storage in a ListView, and lets the user
 * walk into subdirectories and back out again. onCreate builds the item list and adapter, and
 * onCreateView inflates the layout and fills the list. Each click then descends, goes up one level
 * or does nothing. Navigation state lives in pathStack, atRoot and currentDirectory. Every change
 * clears items before calling refreshList, which appends the filtered directory contents and
 * notifies the adapter.
 */
package com.renvoza.core.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ListView;

import com.library.core.res.drawable;
import com.library.core.res.id;
import com.library.core.res.layout;
import com.renvoza.core.adapters.FileExplorerAdapter;
import com.renvoza.core.models.FileExplorerItem;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class FileExplorerFragment extends AbstractLibraryFragment {

    /**
     * Names of the directories entered below the starting directory, one per level, with the
     * newest last; going Up pops the newest.
     */
    ArrayList<String> pathStack = new ArrayList<String>();
    /**
     * True while no directory has been entered (pathStack is empty); only then is the "Up" row
     * left out of the list.
     */
    Boolean atRoot = true;
    File currentDirectory = new File(Environment.getExternalStorageDirectory() + "");
    List<FileExplorerItem> items;
    private ListView listView;
    private FileExplorerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // items is handed to the adapter; refreshList changes items and then calls
        // notifyDataSetChanged so the list redraws.
        items = new ArrayList<FileExplorerItem>();
        adapter = new FileExplorerAdapter(getActivity().getApplicationContext(), items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View V = inflater.inflate(layout.fragment_file_explorer, container, false);
        listView = (ListView) V.findViewById(id.explore_list);
        setupListView();
        return V;
    }

    private void setupListView() {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                // The clicked row's name is resolved against currentDirectory; the "Up" row
                // resolves to a path named Up inside it.
                String fileClicked = items.get(position).file;
                File dir = new File(currentDirectory + "/" + fileClicked);
                if (dir.isDirectory()) {
                    atRoot = false;
                    pathStack.add(fileClicked);
                    items.clear();
                    currentDirectory = new File(dir + "/");


                } else if (fileClicked.equalsIgnoreCase("up") && !dir.exists()) {
                    // Reached only for a name equal to "up" (any case) that does not exist on
                    // disk, so a real subdirectory called Up is entered by the first branch
                    // instead. Example: with pathStack [Music, Rock] and currentDirectory
                    // <root>/Music/Rock, "Rock" is popped; cutting at its last index leaves
                    // <root>/Music/, and File drops the trailing slash.
                    String s = pathStack.remove(pathStack.size() - 1);
                    currentDirectory = new File(currentDirectory.toString().substring(0, currentDirectory.toString().lastIndexOf(s)));
                    items.clear();
                    if (pathStack.isEmpty()) {
                        atRoot = true;
                    }

                } else {
                    // Clicks on plain files leave the list and all navigation state unchanged.
                    return;
                }
                refreshList();
            }
        });
        // refreshList only appends, so the list is cleared first here, just as in each navigating
        // branch above.
        items.clear();
        refreshList();
    }

    final void refreshList() {
        if (currentDirectory.exists()) {

            // Keeps directories, plus files whose name contains "mp3" and whose text after the
            // last dot maps to a MIME type containing "audio". For example, "mp3list.txt" contains
            // "mp3" but is judged by its "txt" extension.
            FilenameFilter MP3Filter = new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    File sel = new File(dir, name);
                    getActivity().getContentResolver();
                    MimeTypeMap ext = MimeTypeMap.getSingleton();
                    boolean goodType = false;
                    if (sel.isFile()) {
                        if (name.contains("mp3")) {
                            String s = ext.getMimeTypeFromExtension(name.substring(name.lastIndexOf(".") + 1, name.length()));
                            if (s != null) {
                                goodType = s.contains("audio");
                            }
                        }
                    }
                    return goodType || sel.isDirectory();
                }
            };

            // list() can return null when the directory is unreadable. Nothing is added then.
            String[] fList = currentDirectory.list(MP3Filter);
            // items was cleared before this call, so index i matches fList[i] and the icon change
            // below hits the entry just added.
            for (int i = 0; fList != null && i < fList.length; i++) {
                items.add(i, new FileExplorerItem(fList[i], drawable.file_icon));
                File sel = new File(currentDirectory, fList[i]);

                if (sel.isDirectory()) {
                    items.get(i).icon = drawable.directory_icon;
                }
            }
            if (!atRoot) {
                // Inserted after the loop so that the Up row sits at index 0, above the listing.
                items.add(0, new FileExplorerItem("Up", drawable.directory_up));
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Scrolls the list back to its top after every refresh.
        listView.setSelectionAfterHeaderView();
    }

    protected String getTitle() {
        return "File Explorer";
    }
}
