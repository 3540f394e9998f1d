/*
 * Reads the device's videos from the media store, newest first, into two lists that share one
 * index, and shows their names in a ListView. The adapter wraps the names list itself, so initData
 * only appends rows and then notifies. initData casts the ListView's adapter back to ArrayAdapter,
 * so it expects initView to have set that adapter first. A tapped row hands the whole VideoItem
 * list and the tapped position back to the upload screen, then closes this one.
 */
package com.dorvotro.erp.video;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorvotro.erp.main.VideoUploadActivity;
import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;

import java.util.ArrayList;

/**
 * Lists the videos on the device. A tapped row goes back to VideoUploadActivity with the list
 * ("videoList") and the tapped index ("currentPosition").
 */
public class VideoListActivity extends BaseActivity {
    /**
     * videos and names grow in step, one entry each per cursor row, so a row position indexes both
     * lists.
     */
    private final ArrayList<VideoItem> videos = new ArrayList<>();
    private final ArrayList<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list);
        init(this);
    }

    @Override
    protected void initView(Context context) {
        findViewById(R.id.fanhui).setOnClickListener(v -> finish());
        ListView listView = (ListView) findViewById(R.id.lv_video);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        // The adapter holds the names list itself rather than a copy, so rows added in initData
        // appear after notifyDataSetChanged.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // position is the tapped row, and it is also the index into videos because both lists were
        // filled in the same order.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(VideoListActivity.this, VideoUploadActivity.class);
            // The whole ArrayList goes as a Serializable extra, which works because VideoItem is
            // Serializable; the receiver picks the item by currentPosition.
            intent.putExtra("videoList", videos);
            intent.putExtra("currentPosition", position);
            startActivity(intent);
            // Finishing here means going back from the upload screen does not land on this list
            // again.
            finish();
        });
    }

    @Override
    protected void initData(Context context) {
        // The column order fixes the indexes read below: 0 is the display name and 1 is the file
        // path.
        String[] columns = {MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA};
        // Rows come sorted by DATE_ADDED descending; the try-with-resources closes the cursor once
        // the loop ends.
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            // A null cursor skips the loop, which leaves both lists empty so the empty view shows.
            while (cursor != null && cursor.moveToNext()) {
                videos.add(new VideoItem(cursor.getString(0), cursor.getString(1)));
                names.add(cursor.getString(0));
            }
            ((ArrayAdapter<?>) ((ListView) findViewById(R.id.lv_video)).getAdapter()).notifyDataSetChanged();
        } catch (SecurityException e) {
            // no permission to read the media store: the list stays empty
        }
    }
}
