/*
 * Builds the launcher's list in code, one row per album title, and starts the album class at the
 * tapped row's position.
 */
package com.selreno.co;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: lists the albums by title and opens the one tapped. Each album's up arrow returns
 * here, through activity_000_classes.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * ALBUMS and TITLES are read by the same index, so they must keep the same length and order:
     * row 2 shows TITLES[2] and opens ALBUMS[2], Gallery151806.
     */
    static final Class<?>[] ALBUMS = {
            Gallery151804.class, Gallery151805.class, Gallery151806.class, Gallery151807.class };
    static final int[] TITLES = {
            R.string.Gallery151804_activity_title, R.string.Gallery151805_activity_title,
            R.string.Gallery151806_activity_title, R.string.Gallery151807_activity_title };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        ListView list = new ListView(this);
        // The id lets code that holds only the activity, such as the tests, find the list with
        // findViewById.
        list.setId(android.R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(MainActivity.this, ALBUMS[position]));
            }
        });
        setContentView(list);
    }
}
