/*
 * Builds and shows a list-picking dialog: a full-screen translucent window whose backdrop centers
 * a white box with an optional title and a ListView. Callers chain the constructor, SetAdapter and
 * SetEvents, then call Show, which builds the views each time it runs. If no adapter was set, a
 * plain centered-text adapter over the string list is used. Tapping a row reports its index and
 * view through Events and then dismisses the dialog; tapping the backdrop or pressing back only
 * dismisses it.
 */
package com.elranix.picwordssolver;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class SelectionDialog {

    /**
     * A null or blank title means no header label is added.
     */
    private String title = null;
    private Context context = null;
    private ArrayList<String> list = null;
    private Events events = null;
    /**
     * When null at Show, this is replaced by a ListAdapter over list and kept, so a later Show
     * reuses it.
     */
    private ArrayAdapter<?> adapter = null;
    /**
     * Null until Show runs, so GetListView returns null before then.
     */
    private ListView view_list = null;

    @SuppressWarnings("unused")
    public SelectionDialog(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @SuppressWarnings("unused")
    public SelectionDialog(final Context context, final String title, final ArrayList<String> list) {
        this.context = context;
        this.title = title;
        this.list = list;
    }

    @SuppressWarnings("unused")
    public SelectionDialog(final Context context, final String title, final ArrayList<String> list, final Events events) {
        this.context = context;
        this.title = title;
        this.list = list;
        this.events = events;
    }

    @SuppressWarnings("unused")
    public SelectionDialog SetEvents(final Events events) {
        this.events = events;
        return this;
    }

    public SelectionDialog SetAdapter(final ArrayAdapter<?> adapter) {
        this.adapter = adapter;
        return this;
    }

    public SelectionDialog Show() {

        try {

            // A translucent, titleless theme lets root fill the whole window behind the box.
            final Dialog dialog_this = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);

            final LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.parseColor("#33000000"));
            root.setGravity(Gravity.CENTER);

            final LinearLayout box = new LinearLayout(context);
            root.addView(box, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(Color.WHITE);
            box.setGravity(Gravity.CENTER);

            // The title is trimmed only for the blank check; the label shows it unchanged.
            if (title != null && !title.trim().equals("")) {

                final TextView label = new TextView(context);
                box.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                label.setText(title);
                label.setTextColor(Color.BLACK);
                label.setTextSize(AppConfig.text_medium_large);
                label.setGravity(Gravity.CENTER);
                label.setPadding((int) (AppConfig.dip * 5), (int) (AppConfig.dip * 5), (int) (AppConfig.dip * 5), (int) (AppConfig.dip * 5));
            }

            view_list = new ListView(context);
            // Height 0 with weight 1 gives the list the box's leftover height after the title.
            box.addView(view_list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0));
            ((LinearLayout.LayoutParams) view_list.getLayoutParams()).weight = 1;
            view_list.requestLayout();

            if (adapter == null)
                adapter = new ListAdapter(context, android.R.layout.simple_list_item_1, list);

            view_list.setAdapter(adapter);

            view_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int idx, final long id) {
                    // Events is optional. The callback runs before the dialog is dismissed, with
                    // idx as the row's adapter position.
                    if (events != null) events.ItemSelected(idx, view);
                    dialog_this.dismiss();
                }
            });

            // Only taps on the backdrop reach root, because the list handles taps on its own rows.
            root.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    dialog_this.dismiss();
                }
            });

            dialog_this.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog_this.setCancelable(true);
            dialog_this.show();


        } catch (Exception e) {

            // Show still returns this when building fails, so GetListView may then return a list
            // that was never shown, or null.
            e.printStackTrace();

        }

        return this;
    }

    public ListView GetListView() {
        return view_list;
    }

    /**
     * Default adapter: each row is a white, centered TextView whose minimum height is 35 units
     * scaled by AppConfig.dip.
     */
    private static class ListAdapter extends ArrayAdapter<String> {

        private Context context = null;
        private ArrayList<String> list = null;

        @SuppressWarnings("SameParameterValue")
        public ListAdapter(Context context, int text_id, ArrayList<String> list) {
            super(context, text_id, list);
            this.context = context;
            this.list = list;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            try {

                final String item = list.get(position);

                // Styling happens only when a row is first created; recycled rows keep it and just
                // get new text.
                if (convertView == null) {
                    TextView text_view = new TextView(context);
                    convertView = text_view;
                    text_view.setBackgroundColor(Color.WHITE);
                    text_view.setTextColor(Color.BLACK);
                    text_view.setMinHeight((int) (35 * AppConfig.dip));
                    text_view.setGravity(Gravity.CENTER);
                }

                ((TextView) convertView).setText(item);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Callback for a row tap. idx indexes the adapter's list, and view is the tapped row.
     */
    interface Events {
        void ItemSelected(int idx, View view);
    }
}
