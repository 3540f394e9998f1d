/*
 * Reads every phone number in the contacts provider, sorted by display name, into a string list at
 * start, and returns the tapped entry unchanged with RESULT_OK. A contact with several numbers
 * gives one row for each number.
 */
package com.xiaofeng.androidframework;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the phone's contacts; the one tapped goes back to the web page (WebFragment) as "result",
 * in the form "name,number".
 */
public class WebUpContactActivity extends AppCompatActivity {

    /**
     * Each entry is "name,number" with spaces removed from the number only; for example, name "A
     * B" and number "123 456" give "A B,123456", and a comma inside the name is kept as it is.
     */
    private final List<String> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_up_contact);
        findViewById(R.id.web_up_contact_back).setOnClickListener(v -> finish());
        // Loaded before the adapter is built, so the list is complete on first draw.
        loadContacts();
        ListView listView = findViewById(R.id.lv_web_up_contact);
        listView.setEmptyView(findViewById(R.id.tv_web_up_contact_empty));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, contacts));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("result", contacts.get(position));
            setResult(RESULT_OK, data);
            finish();
        });
    }

    private void loadContacts() {
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // try-with-resources closes the cursor even if reading throws; a null cursor leaves the
        // list empty.
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) {
            while (cursor != null && cursor.moveToNext()) {
                // Columns are read by position, matching the projection order: 0 is the name, 1
                // the number.
                String number = cursor.getString(1);
                // Rows with no number are skipped.
                if (number != null) {
                    contacts.add(cursor.getString(0) + "," + number.replace(" ", ""));
                }
            }
        }
    }
}
