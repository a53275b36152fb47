/*
 * Turns a list of bank maps into CheckBox rows and keeps the checked state in a boolean array
 * parallel to the list, seeded from the given ids. A row click or setAllChecked updates the array,
 * redraws every row and sends the selection to the handler. In single-choice mode a click first
 * clears every box. The array is sized from the list at construction, so the list's length must
 * stay the same afterwards.
 */
package com.pellania.hxd.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Grid of checkable bank names from maps with "id" and "name". Every change of the selection sends
 * the handler a message whose data holds KEY_IDS (each selected id followed by ",") and KEY_NAMES
 * (the selected names joined by ",").
 */
public class YBankAdapter extends BaseAdapter {
    public static final String KEY_IDS = "ids";
    public static final String KEY_NAMES = "names";
    /**
     * One checkbox per bank; the only style.
     */
    public static final int STYLE1 = 1;

    private Context mContext;
    private Handler mHandler;
    private List<Map<String, String>> mList;
    private boolean[] mChecked;
    /**
     * This is false by default, so several boxes can be checked until setSingleChoice(true) is
     * called.
     */
    private boolean mSingleChoice;

    /**
     * checkedIds: ids that start checked, or null for none.
     */
    public YBankAdapter(Context context, Handler handler, List<String> checkedIds,
                        List<Map<String, String>> list, int style) {
        mContext = context;
        mHandler = handler;
        mList = list;
        mChecked = new boolean[list.size()];
        for (int i = 0; i < mChecked.length; i++) {
            // Matching uses List.contains, so an id must equal the map's "id" string exactly. If
            // two rows share an id, both start checked.
            mChecked[i] = checkedIds != null && checkedIds.contains(list.get(i).get("id"));
        }
    }

    public void setSingleChoice(boolean singleChoice) {
        mSingleChoice = singleChoice;
    }

    /**
     * This ignores single-choice mode, so true checks every row. A message is sent even when
     * nothing changed.
     */
    public void setAllChecked(boolean checked) {
        for (int i = 0; i < mChecked.length; i++) {
            mChecked[i] = checked;
        }
        notifyDataSetChanged();
        sendSelection();
    }

    private void sendSelection() {
        // Example: rows (3, A), (5, B) and (7, C) with the first and third checked give ids "3,7,"
        // with its trailing comma and names "A,C". Nothing checked gives two empty strings.
        StringBuilder ids = new StringBuilder();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < mChecked.length; i++) {
            if (mChecked[i]) {
                ids.append(mList.get(i).get("id")).append(",");
                names.add(mList.get(i).get("name"));
            }
        }
        Bundle data = new Bundle();
        data.putString(KEY_IDS, ids.toString());
        data.putString(KEY_NAMES, TextUtils.join(",", names));
        // obtainMessage makes mHandler the target and leaves what at 0, so the handler tells these
        // messages apart only by their data. They are handled on the handler's own thread.
        Message msg = mHandler.obtainMessage();
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, so its text, checked state and listener are all
        // reset below for the new position.
        CheckBox cb = convertView == null ? new CheckBox(mContext) : (CheckBox) convertView;
        cb.setText(mList.get(position).get("name"));
        cb.setChecked(mChecked[position]);
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles before its click listener runs, so this is the box's new
                // state.
                boolean checked = ((CheckBox) v).isChecked();
                if (mSingleChoice) {
                    // Every box is cleared first, so clicking the checked box in single-choice
                    // mode leaves none checked.
                    for (int i = 0; i < mChecked.length; i++) {
                        mChecked[i] = false;
                    }
                }
                mChecked[position] = checked;
                // All rows are redrawn, which is how the boxes cleared in single-choice mode
                // appear unchecked.
                notifyDataSetChanged();
                sendSelection();
            }
        });
        return cb;
    }
}
