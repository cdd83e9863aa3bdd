/*
 * Favourites are read from the DAO once when the adapter is built and again on each
 * notifyDataSetChanged(). getCount, getItem, getView and listContents() all read that one
 * snapshot, so rows and the returned list never disagree between reloads. Rows are inflated from
 * the given layout only when no recycled view is handed in.
 */
package com.galnovik.common.favorites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovik.common.R;
import com.galnovik.common.model.ContentDAO;
import com.galnovik.common.model.ContentVO;

import java.util.List;

/**
 * Lists the DAO's favourites, content as title and category as subtitle; listContents() is the
 * list in row order.
 */
public class FavoritesAdapter extends BaseAdapter {

    private final Context context;
    private final int layout;
    private final ContentDAO dao;
    private List<ContentVO> contents;

    public FavoritesAdapter(Context context, int layout, ContentDAO dao) {
        this.context = context;
        this.layout = layout;
        this.dao = dao;
        this.contents = dao.getFavorites();
    }

    public List<ContentVO> listContents() {
        return contents;
    }

    @Override
    public void notifyDataSetChanged() {
        // Re-reads the favourites before the base class tells the list to redraw. A star added or
        // removed elsewhere shows up only after this call; without the re-read, count and rows
        // would keep the old snapshot.
        contents = dao.getFavorites();
        super.notifyDataSetChanged();
    }

    public int getCount() {
        return contents.size();
    }

    public Object getItem(int position) {
        return contents.get(position);
    }

    /**
     * The row index doubles as the id, so an id names a position, not a favourite, once a reload
     * changes the list.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row already has this layout's views, so only a missing row is inflated.
        // attachToRoot false leaves adding the row to the ListView itself.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ContentVO vo = contents.get(position);
        ((TextView) row.findViewById(R.id.title)).setText(vo.content);
        ((TextView) row.findViewById(R.id.subtitle)).setText(vo.category);
        return row;
    }
}
