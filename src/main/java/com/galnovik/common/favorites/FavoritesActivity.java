/*
 * Shows the favorite entries kept by ContentDAO in a list inside a FavoritesGroupActivity, and
 * stays current by observing FAVORITES_CHANGED through ObservingService from onCreate until
 * onDestroy. Tapping a row copies the entry, its position and the adapter's whole list into the
 * parent, then pushes FraseView, so that screen and the parent's next and previous can walk the
 * list. A "category" extra shows the back button and hides the search box.
 */
package com.galnovik.common.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.galnovik.common.ActivityStack;
import com.galnovik.common.FraseView;
import com.galnovik.common.R;
import com.galnovik.common.base.DBActivity;
import com.galnovik.common.helper.ObservingService;
import com.galnovik.common.model.ContentDAO;

import java.util.Observable;
import java.util.Observer;

public class FavoritesActivity extends DBActivity implements Observer {

    FavoritesAdapter adapter;

    EditText inputSearch;

    ListView lv;

    private String aCategory; //seteado cuando la category viene de CategoriesActivity

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.favorites_view);

        Button backButton = (Button) findViewById(R.id.backbutton);
        backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ((ActivityStack)getParent()).pop();
            }
        });

        inputSearch = (EditText) findViewById(R.id.inputSearch);

        lv = (ListView)findViewById(R.id.searchList);
        lv.setTextFilterEnabled(false);  // won't filter it for us

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(FavoritesActivity.this.getParent(), FraseView.class);

                // The cast requires this screen to be hosted by a FavoritesGroupActivity, not just
                // any ActivityStack.
                FavoritesGroupActivity activityStack = (FavoritesGroupActivity) FavoritesActivity.this.getParent();
                activityStack.contentVO = adapter.listContents().get(position);
                activityStack.position = position;
                // The parent keeps this list so hasNext, next and previous use the same entries
                // the positions came from.
                activityStack.listContents = adapter.listContents();

                activityStack.push("SecondStackActivity", intent);
            }
        });

        Bundle extras = getIntent().getExtras();
        aCategory = (extras != null) ? extras.getString("category") : null;

        if(aCategory == null) {
            backButton.setVisibility(Button.GONE);
        } else {
            inputSearch.setVisibility(EditText.GONE);
        }

        fillData();

        // observo cambios en favoritos
        ObservingService.getInstance().addObserver(ContentDAO.FAVORITES_CHANGED, this);
    }

    @Override
    protected void onDestroy() {

        // no oberservo mas cambios en favoritos
        ObservingService.getInstance().removeObserver(ContentDAO.FAVORITES_CHANGED, this);

        super.onDestroy();

    }

    private void fillData() {
        adapter = new FavoritesAdapter(this, R.layout.content_row, ContentDAO.getInstance(this));
        lv.setAdapter(adapter);
    }

    /**
     * notifica favoritos actualizados
     */
    public void update(Observable observable, Object data) {
        Log.i(this.getClass().toString(), "me notificaron");
        // Redraws rows from the existing adapter rather than creating a new one.
        adapter.notifyDataSetChanged();
    }
}
