/*
 * Checks ViewUtils.inject on an Activity whose views are built in code with fixed ids. A
 * @ViewInject field must receive the view with its id, an @OnClick private method must receive the
 * clicked view, and an @OnRadioGroupCheckedChange method must run when the group's checked button
 * changes. The handlers store what they receive in fields the test reads.
 */
package com.lidroid.xutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    /**
     * Ids are set with setId, so no layout resource is needed; each must be unique within the root
     * for lookups by id to find the intended view.
     */
    static final int TIP = 1, BUTTON = 2, GROUP = 3, RADIO = 4;

    public static class HolderActivity extends Activity {
        @ViewInject(TIP) TextView tip;
        View clicked;
        int checkedId;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            TextView tipView = new TextView(this);
            tipView.setId(TIP);
            root.addView(tipView);
            TextView button = new TextView(this);
            button.setId(BUTTON);
            root.addView(button);
            RadioGroup group = new RadioGroup(this);
            group.setId(GROUP);
            RadioButton radio = new RadioButton(this);
            radio.setId(RADIO);
            group.addView(radio);
            root.addView(group);
            setContentView(root);
            // Runs after every id is assigned and the content is set, since the annotations name
            // views by these ids.
            ViewUtils.inject(this, root);
        }

        @OnClick(BUTTON)
        private void onButton(View v) {
            clicked = v;
        }

        @OnRadioGroupCheckedChange(GROUP)
        private void onChecked(View group, int id) {
            // Reads the checked id from the group rather than from the id parameter; the test
            // expects RADIO.
            checkedId = ((RadioGroup) group).getCheckedRadioButtonId();
        }
    }

    @Test
    public void bindsFieldClickAndCheckedChange() {
        HolderActivity activity = Robolectric.buildActivity(HolderActivity.class).setup().get();
        assertSame(activity.findViewById(TIP), activity.tip);

        View button = activity.findViewById(BUTTON);
        button.performClick();
        assertSame(button, activity.clicked);

        ((RadioGroup) activity.findViewById(GROUP)).check(RADIO);
        // check(RADIO) fires the group's checked-change listener synchronously, so the handler has
        // already run here.
        assertEquals(RADIO, activity.checkedId);
    }
}
