package com.norvotor.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import com.norvotor.activity.adapters.DownloadsAdapter;
import com.norvotor.activity.database.DbItem;
import com.norvotor.activity.database.HistoryDatabase;
import com.norvotor.activity.interfaces.DownloadInterface;

import org.browser.wecriptbrowser.R;

/**
 * One page of the downloads screen: the downloads of the type named by the "list_type" argument,
 * an index into TYPES (the order of the downloads menu).
 */
public class DownloadListFragment extends Fragment implements DownloadInterface {

    private static final String[] TYPES = {"all", "audio", "video", "image", "document", "apk", "archive", "webpage", "others"};

    private HistoryDatabase historyDatabase;
    private DownloadManager downloadManager;

    public static DownloadListFragment newInstance(String listType) {
        DownloadListFragment fragment = new DownloadListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("list_type", listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.download_list_fragment, container, false);
        historyDatabase = new HistoryDatabase(getContext());
        downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        String type = TYPES[Integer.parseInt(getArguments().getString("list_type"))];
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new DownloadsAdapter(getContext(), historyDatabase.getDownloadList(), type, this));
        return recyclerView;
    }

    @Override
    public void onClicked(int position, DbItem dbItem) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri(dbItem), mimeType(dbItem));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public void shareItem(int position, DbItem item) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType(item));
        intent.putExtra(Intent.EXTRA_STREAM, fileUri(item));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, item.getTitle()));
    }

    @Override
    public void deleteItem(int position, DbItem item) {
        downloadManager.remove(Long.parseLong(item.getDownloadId()));
        historyDatabase.deleteFile(item);
    }

    // Null until DownloadManager has finished the download.
    private Uri fileUri(DbItem item) {
        return downloadManager.getUriForDownloadedFile(Long.parseLong(item.getDownloadId()));
    }

    // Taken from the file name's extension; null for an unknown one.
    private String mimeType(DbItem item) {
        String title = item.getTitle();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(title.substring(title.lastIndexOf('.') + 1).toLowerCase());
    }
}
