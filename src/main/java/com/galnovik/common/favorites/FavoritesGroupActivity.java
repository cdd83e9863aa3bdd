/*
 * Starts the favorites tab's ActivityStack with FavoritesActivity and keeps the tapped favorites
 * list so contentVO can be reloaded at position.
 */
package com.galnovik.common.favorites;

import android.content.Intent;
import android.os.Bundle;

import com.galnovik.common.ActivityStack;
import com.galnovik.common.model.ContentVO;

import java.util.List;

/**
 * Extended activity to support stack of activities
 *
 */
public class FavoritesGroupActivity extends ActivityStack {

    // guardo mi lista de favoritos
    public List<ContentVO> listContents;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, FavoritesActivity.class);
        push("FavoritesStackActivity", intent);
    }

    public void next() {
        // Does not move position; it must already point at the wanted entry.
        contentVO = listContents.get(position);
    }

    public void previous() {
        contentVO = listContents.get(position);
    }

    public boolean hasNext() {
        // With 3 entries, position 2 gives 2 > 2, false.
        return this.listContents.size() - 1 > this.position;
    }
}
