/*
 * Tests the widget views. ActionBar reads its title and icon from XML attributes and swaps its
 * title for a text field in edit mode. The AtMost list, grid and expandable list views grow to fit
 * all their rows when the parent offers less height.
 */
package com.meldatra.smartapp.arm64.main.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.SimpleExpandableListAdapter;

import com.meldatra.smartapp.arm64.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own Activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void actionBarTakesItsTitleAndIconFromXml() {
        // Builds the attributes an XML layout would pass; @drawable/ic_back resolves to a drawable
        // resource.
        ActionBar bar = new ActionBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.title, "Apps")
                .addAttribute(android.R.attr.icon, "@drawable/ic_back").build());
        assertEquals("Apps", bar.titleView.getText().toString());
        assertEquals(View.VISIBLE, bar.leftButton.getVisibility());

        ActionBar noIcon = new ActionBar(activity, Robolectric.buildAttributeSet().build());
        // Without an icon the button is INVISIBLE, not GONE, and keeps activity_left_margin as its
        // width, so it still takes up room.
        assertEquals(View.INVISIBLE, noIcon.leftButton.getVisibility());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.activity_left_margin),
                noIcon.leftButton.getLayoutParams().width);
    }

    @Test
    public void actionBarEditModeSwapsTheTitleForTheTextField() {
        ActionBar bar = new ActionBar(activity);
        EditText edit = bar.findViewById(R.id.edit_text);
        StringBuilder seen = new StringBuilder();
        bar.setEditChangeListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                seen.append(s);
            }
        });

        bar.setEditMode(true);
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals(View.GONE, bar.titleView.getVisibility());
        // setText fires afterTextChanged once, so seen holds exactly the new text.
        edit.setText("maps");
        assertEquals("maps", seen.toString());
        bar.setEditMode(false);
        assertEquals(View.GONE, edit.getVisibility());
        assertEquals(View.VISIBLE, bar.titleView.getVisibility());
    }

    /** Measured where the parent offers only 100px, less than five rows of list_item_user_app. */
    private static int measuredHeight(AbsListView list) {
        list.setVerticalScrollBarEnabled(false);
        // An AT_MOST spec of 100px would cap an ordinary list; these views are expected to report
        // their full content height instead.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        return list.getMeasuredHeight();
    }

    @Test
    public void atMostViewsTakeTheFullHeightOfTheirItems() {
        List<Map<String, String>> rows = Collections.nCopies(5, Map.of("name", "Notes"));
        String[] from = {"name"};
        int[] to = {R.id.app_name};
        SimpleAdapter adapter = new SimpleAdapter(activity, rows, R.layout.list_item_user_app, from, to);
        View row = adapter.getView(0, null, null);
        // Measuring with 0, which is UNSPECIFIED both ways, gives the row's natural height.
        row.measure(0, 0);
        // For example, 48px rows give 240px, more than the 100px offered.
        int fullHeight = 5 * row.getMeasuredHeight();

        AtMostListView list = new AtMostListView(activity);
        // With no divider the height is just the five rows; dividers would add four gaps.
        list.setDivider(null);
        list.setAdapter(adapter);
        assertEquals(fullHeight, measuredHeight(list));

        AtMostGridView grid = new AtMostGridView(activity, null);
        // One column stacks the five rows, matching the list's height.
        grid.setNumColumns(1);
        grid.setAdapter(adapter);
        assertEquals(fullHeight, measuredHeight(grid));

        AtMostExpandableListView groups = new AtMostExpandableListView(activity, null);
        groups.setDivider(null);
        // Five groups with empty child lists, all collapsed, so only five group rows are laid out
        // with the same row layout.
        groups.setAdapter(new SimpleExpandableListAdapter(activity, rows, R.layout.list_item_user_app,
                from, to, Collections.nCopies(5, List.of()), R.layout.list_item_user_app, from, to));
        assertEquals(fullHeight, measuredHeight(groups));
    }
}
