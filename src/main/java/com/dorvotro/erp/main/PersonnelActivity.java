/*
 * Hosts a five-tab screen in which each tab swaps a different fragment into the R.id.append
 * container. onCreate first shows the string passed under the intent extra "extra". Then initView
 * looks up every view, and setListeners attaches click and touch handlers and adds DesignFragment
 * as the starting content. onClick does the tab switch: it replaces the fragment, colours the
 * chosen tab orange and the rest R.color.brcak, and hides the divider tied to that tab.
 * TouchHighlightListener gives each tab a gray pressed background without consuming the touch.
 */
package com.dorvotro.erp.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.xiaofeng.androidframework.R;

public class PersonnelActivity extends FragmentActivity implements View.OnClickListener {

    private TextView extraTextView;
    /**
     * divider1 to divider4 are toggled inside onClick's switch; divider5 belongs to the
     * finished-product tab and is also set after the switch.
     */
    private View divider1, divider2, divider3, divider4, divider5;
    private TextView designTab, analogTab, productionTab, assessmentTab, finishedProductTab;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personnelactivity_main);
        Intent receivedIntent = getIntent();
        // getStringExtra returns null when the caller passed no "extra"; the value goes to setText
        // without a check.
        String extra = receivedIntent.getStringExtra("extra");

        extraTextView = findViewById(R.id.chuanzhi);
        extraTextView.setText(extra);

        // initView must run before setListeners, which dereferences the fields initView assigns;
        // swapping the two calls would throw a NullPointerException.
        initView();
        setListeners();
    }

    private void setListeners() {

        backButton.setOnClickListener(this);

        designTab.setOnClickListener(this);
        // The touch listener only paints the background and returns false, so the click listener
        // set just above still receives the tap.
        designTab.setOnTouchListener(new TouchHighlightListener());

        analogTab.setOnClickListener(this);
        analogTab.setOnTouchListener(new TouchHighlightListener());

        productionTab.setOnClickListener(this);
        productionTab.setOnTouchListener(new TouchHighlightListener());

        assessmentTab.setOnClickListener(this);
        assessmentTab.setOnTouchListener(new TouchHighlightListener());

        finishedProductTab.setOnClickListener(this);
        finishedProductTab.setOnTouchListener(new TouchHighlightListener());

        // Puts the design tab's content on screen at startup and records it on the back stack;
        // later tab taps use replace, which removes this fragment from the container rather than
        // stacking over it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.append, new DesignFragment());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    class TouchHighlightListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int color = 0;
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // ACTION_DOWN paints a light gray pressed background; ACTION_UP and ACTION_CANCEL
                // reset it to fully transparent, so a gesture the system cancels also clears the
                // highlight.
                color = Color.parseColor("#DCDCDC");
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                color = Color.parseColor("#00000000");
            } else {
                // Moves and other actions leave the background as it is.
                return false;
            }
            view.setBackgroundColor(color);
            // Returning false leaves the touch unconsumed, so the view's normal click handling and
            // onClick still run.
            return false;
        }
    }

    private void initView() {
        backButton = findViewById(R.id.fanhui);

        designTab = findViewById(R.id.text_design);
        analogTab = findViewById(R.id.text_analog);
        productionTab = findViewById(R.id.text_production);
        assessmentTab = findViewById(R.id.text_assessment);
        finishedProductTab = findViewById(R.id.text_finished_product);

        divider1 = findViewById(R.id.view1);
        divider2 = findViewById(R.id.view2);
        divider3 = findViewById(R.id.view3);
        divider4 = findViewById(R.id.view4);
        divider5 = findViewById(R.id.view5);
    }

    @Override
    public void onClick(View view) {
        // The cases leave the switch in different ways. The back view and the finished-product tab
        // return from inside it, while the other four tabs break and reach the line after it,
        // which makes divider5 visible. So divider5 is hidden only while the finished-product tab
        // is selected. Example: tapping text_analog hides divider2, shows divider1, 3 and 4, then
        // shows divider5.
        switch (view.getId()) {
            case R.id.fanhui: {
                finish();

            }
            // Returns right after finish, so the divider update after the switch is skipped.
            return;

            case R.id.text_design: {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // replace removes whatever fragment is in R.id.append and adds a new
                // DesignFragment; every tap creates a fresh instance and pushes another back-stack
                // entry, even if this tab is already selected.
                transaction.replace(R.id.append, new DesignFragment());
                transaction.addToBackStack(null);
                transaction.commit();
                // After any tab tap exactly one tab is orange and the other four use
                // R.color.brcak.
                designTab.setTextColor(getResources().getColor(R.color.orange));
                analogTab.setTextColor(getResources().getColor(R.color.brcak));
                productionTab.setTextColor(getResources().getColor(R.color.brcak));
                assessmentTab.setTextColor(getResources().getColor(R.color.brcak));
                finishedProductTab.setTextColor(getResources().getColor(R.color.brcak));

                // The divider paired with the selected tab is hidden and the other three shown
                // here; divider5 is set after the switch.
                divider1.setVisibility(View.GONE);
                divider2.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.VISIBLE);
                divider4.setVisibility(View.VISIBLE);

            }
            break;

            case R.id.text_analog: {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.append, new AnalogFragment());
                transaction.addToBackStack(null);
                transaction.commit();
                designTab.setTextColor(getResources().getColor(R.color.brcak));
                analogTab.setTextColor(getResources().getColor(R.color.orange));
                productionTab.setTextColor(getResources().getColor(R.color.brcak));
                assessmentTab.setTextColor(getResources().getColor(R.color.brcak));
                finishedProductTab.setTextColor(getResources().getColor(R.color.brcak));

                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.GONE);
                divider3.setVisibility(View.VISIBLE);
                divider4.setVisibility(View.VISIBLE);

            }
            break;

            case R.id.text_production: {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.append, new ProductionFragment());
                transaction.addToBackStack(null);
                transaction.commit();
                designTab.setTextColor(getResources().getColor(R.color.brcak));
                analogTab.setTextColor(getResources().getColor(R.color.brcak));
                productionTab.setTextColor(getResources().getColor(R.color.orange));
                assessmentTab.setTextColor(getResources().getColor(R.color.brcak));
                finishedProductTab.setTextColor(getResources().getColor(R.color.brcak));

                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.GONE);
                divider4.setVisibility(View.VISIBLE);

            }
            break;

            case R.id.text_assessment: {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.append, new AssessmentFragment());
                transaction.addToBackStack(null);
                transaction.commit();
                designTab.setTextColor(getResources().getColor(R.color.brcak));
                analogTab.setTextColor(getResources().getColor(R.color.brcak));
                productionTab.setTextColor(getResources().getColor(R.color.brcak));
                assessmentTab.setTextColor(getResources().getColor(R.color.orange));
                finishedProductTab.setTextColor(getResources().getColor(R.color.brcak));

                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.VISIBLE);
                divider4.setVisibility(View.GONE);

            }
            break;

            case R.id.text_finished_product: {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.append, new FinishedProductFragment());
                transaction.addToBackStack(null);
                transaction.commit();
                designTab.setTextColor(getResources().getColor(R.color.brcak));
                analogTab.setTextColor(getResources().getColor(R.color.brcak));
                productionTab.setTextColor(getResources().getColor(R.color.brcak));
                assessmentTab.setTextColor(getResources().getColor(R.color.brcak));
                finishedProductTab.setTextColor(getResources().getColor(R.color.orange));

                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.VISIBLE);
                divider4.setVisibility(View.VISIBLE);
                // This tab's divider is divider5; returning instead of breaking keeps the line
                // after the switch from making it visible again.
                divider5.setVisibility(View.GONE);
            }
            return;
            default:
                // Any other view id changes nothing.
                return;
        }
        // Reached only through break, that is from the design, analog, production and assessment
        // tabs.
        divider5.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is reported as handled; other keys get the default handling. Back
        // simply closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
