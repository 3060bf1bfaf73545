// Stand-in for Matisse (com.zhihu.matisse, not served; vendored by the app as com.oblenor.lib.matisse): the picker screen, a grid of the device's media returning the chosen uris.
package com.oblenor.lib.matisse.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.oblenor.lib.matisse.internal.entity.Item;

import java.util.ArrayList;

import app.contextholder.MimeType;
import pickerconfig.RejectReason;
import pickerfilter.MediaFilter;
import selection.SelectionConfig;
import selection.SelectionConfigHolder;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    private final SelectionConfig config = SelectionConfigHolder.instance;
    private final ArrayList<Item> items = new ArrayList<>();
    private final ArrayList<Item> selected = new ArrayList<>();
    private BaseAdapter adapter;
    private int thumbnailSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (config.themeId != 0) {
            setTheme(config.themeId);
        }
        super.onCreate(savedInstanceState);
        if (config.orientation != -1) {
            setRequestedOrientation(config.orientation);
        }
        int columns = config.spanCount > 0 ? config.spanCount : 3;
        float scale = config.thumbnailScale > 0 ? config.thumbnailScale : 1f;
        thumbnailSize = (int) (getResources().getDisplayMetrics().widthPixels / columns * scale);
        loadItems();

        GridView grid = new GridView(this);
        grid.setNumColumns(columns);
        adapter = new ItemAdapter(getResources().getDisplayMetrics().widthPixels / columns);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onItemClick(items.get(position)));

        Button apply = new Button(this);
        apply.setText(android.R.string.ok);
        // The OK button finishes even when nothing is chosen and returns an empty list, whereas
        // Matisse keeps its apply button disabled until something is selected.
        apply.setOnClickListener(v -> finishWithSelection());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(apply, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /** Newest first, only the types the config offers. */
    private void loadItems() {
        Uri collection = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.SIZE};
        // There is no size > 0 condition here, so zero-byte entries are listed too, whereas
        // Matisse's media loader leaves out items of size 0.
        try (Cursor cursor = getContentResolver().query(collection, projection, null, null, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String mimeType = cursor.getString(1);
                if (!offered(mimeType)) {
                    continue;
                }
                Uri base = mimeType.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                items.add(new Item(id, mimeType, ContentUris.withAppendedId(base, id), cursor.getLong(2)));
            }
        } catch (RuntimeException e) {
            // No readable store (e.g. no storage permission): the grid stays empty.
        }
    }

    private boolean offered(String mimeType) {
        if (mimeType == null) {
            return false;
        }
        if (config.mimeTypes == null) {
            return mimeType.startsWith("image/");
        }
        for (MimeType type : config.mimeTypes) {
            if (type.mimeTypeName.equals(mimeType)) {
                return true;
            }
        }
        return false;
    }

    private void onItemClick(Item item) {
        if (selected.remove(item)) {
            adapter.notifyDataSetChanged();
            return;
        }
        if (config.filters != null) {
            for (MediaFilter filter : config.filters) {
                RejectReason reason = filter.filter(this, item);
                if (reason != null) {
                    if (reason.form == RejectReason.DIALOG) {
                        new AlertDialog.Builder(this).setMessage(reason.message).setPositiveButton(android.R.string.ok, null).show();
                    } else if (reason.form == RejectReason.TOAST) {
                        Toast.makeText(this, reason.message, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
            }
        }
        if (!config.multiSelect) {
            selected.clear();
            selected.add(item);
            finishWithSelection();
            return;
        }
        // Once maxSelectable items are chosen, a further tap is ignored without a word, whereas
        // Matisse tells the user that the limit has been reached.
        if (selected.size() < Math.max(config.maxSelectable, 1)) {
            selected.add(item);
            adapter.notifyDataSetChanged();
        }
    }

    private void finishWithSelection() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (Item item : selected) {
            uris.add(item.c);
        }
        Intent data = new Intent();
        // Only the content uris are returned; Matisse also puts the chosen files' paths under a
        // second result extra.
        data.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris);
        setResult(RESULT_OK, data);
        finish();
    }

    private final class ItemAdapter extends BaseAdapter {
        private final int cellSize;

        ItemAdapter(int cellSize) {
            this.cellSize = cellSize;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(MatisseActivity.this);
            view.setLayoutParams(new GridView.LayoutParams(cellSize, cellSize));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Item item = items.get(position);
            // A chosen item is drawn dimmed with a frame.
            boolean chosen = selected.contains(item);
            view.setAlpha(chosen ? 0.5f : 1f);
            view.setPadding(chosen ? 6 : 0, chosen ? 6 : 0, chosen ? 6 : 0, chosen ? 6 : 0);
            view.setBackgroundColor(chosen ? Color.BLUE : Color.TRANSPARENT);
            if (config.imageEngine != null) {
                if (MimeType.GIF.mimeTypeName.equals(item.mimeType)) {
                    config.imageEngine.loadGifThumbnail(MatisseActivity.this, thumbnailSize, null, view, item.c);
                } else {
                    config.imageEngine.loadThumbnail(MatisseActivity.this, thumbnailSize, null, view, item.c);
                }
            }
            return view;
        }
    }
}
