/*
 * Shows rows parsed from string-array resources in a RecyclerView and swaps the list when an
 * action-bar entry is chosen. onCreate fills the adapter from list 0. onCreateOptionsMenu adds one
 * entry per R.array.lists name, with an id equal to its index, and onOptionsItemSelected uses that
 * id both to pick the array in LISTS and as the adapter's second argument.
 */
package com.evtania.facebook.tubidy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: shows the home rows and switches among home, pages and friends (menu ids 0, 1, 2)
 * from the action bar.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Indexed by menu id, so R.array.lists must not name more entries than this array holds.
     */
    private static final int[] LISTS={R.array.home,R.array.pages,R.array.friends};
    private MainAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView=new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter=new MainAdapter(this,rows(0));
        recyclerView.setAdapter(mAdapter);
        setContentView(recyclerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String[] names=getResources().getStringArray(R.array.lists);
        for (int i=0;i<names.length;i++){
            menu.add(Menu.NONE,i,i,names[i]).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        mAdapter.addAllItems(rows(item.getItemId()),item.getItemId());
        return true;
    }

    /** Reads a list's rows from the sample data, one name|count|profile|list item a row. */
    private List<Show> rows(int menu_id) {
        List<Show> shows=new ArrayList<>();
        for (String row:getResources().getStringArray(LISTS[menu_id])){
            // split takes a regex, hence the escaped bar; a row needs at least four fields, so
            // "A|7|102|home" becomes Show("A","7","102","home").
            String[] fields=row.split("\\|");
            shows.add(new Show(fields[0],fields[1],fields[2],fields[3]));
        }
        return shows;
    }
}
