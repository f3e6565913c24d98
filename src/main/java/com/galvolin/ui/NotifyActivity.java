/*
 * Shows a swipeable series of notices parsed from the JSON array passed in the intent's data
 * extra. setupPages turns each array element into a NoticeItem, a NoticeFragment page and an
 * indicator dot, then wires up the pager, the dots, the close button and reporting. Notices
 * flagged for reporting are sent once through ReportTask when shown. If any notice is not
 * cancelable, leaving by the close button or by back asks the controller to exit.
 */
package com.galvolin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.ReportEventRequest;
import com.galvolin.utils.Debug;
import com.galvolin.utils.TR;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyActivity extends FragmentActivity {

    public class NoticeItem {
        public int id = 0;
        public String subject = "";
        public String content = "";
        public String url = "";
        public boolean report = false;
        public boolean cancelable = true;
        public String action = "";
        public String buttonName = "";

        /**
         * Keys are read in order, and the first missing or mistyped key stops parsing. Later
         * fields keep their defaults, and the error is only logged.
         */
        public NoticeItem(JSONObject jsonObj) {
            try {
                id = jsonObj.getInt("id");
                subject = jsonObj.getString("subject");
                content = jsonObj.getString("content");
                url = jsonObj.getString("url");
                report = jsonObj.getBoolean("report");
                cancelable = jsonObj.getBoolean("cancelable");
                action = jsonObj.getString("action");
                buttonName = jsonObj.getString("btn_name");
            } catch (JSONException e) {
                Debug.w(e);
            }
        }
    }

    protected ViewPager viewPager;
    protected Button closeButton;
    protected LinearLayout indicator;
    protected NoticePagerAdapter pagerAdapter;

    private NoticeFragment[] fragments;
    private int currentPage = 0;
    /**
     * Starts true and is ANDed with every notice, so one non-cancelable notice makes the whole
     * screen non-cancelable.
     */
    private boolean cancelable = true;
    private NoticeItem[] notices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TR.layout.gg_notify_activity);
        String data = getIntent().getStringExtra("data");
        setupPages(data);
    }

    protected void setupPages(String data) {
        try {
            viewPager = (ViewPager) findViewById(TR.id.gg_vp);
            indicator = (LinearLayout) findViewById(TR.id.gg_indicator);
            closeButton = (Button) findViewById(TR.id.gg_btn_close);
            JSONArray array = new JSONArray(data);
            notices = new NoticeItem[array.length()];
            fragments = new NoticeFragment[array.length()];
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonItem = array.getJSONObject(i);
                NoticeItem item = new NoticeItem(jsonItem);
                notices[i] = item;
                fragments[i] = new NoticeFragment(item);
                cancelable &= item.cancelable;

                View view = new View(this);
                view.setBackgroundResource(TR.drawable.gg_circle_indicator);
                view.setEnabled(false);
                // Each dot is 30 by 30 pixels, and every dot after the first gets a 10-pixel gap
                // on its left.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(30, 30);
                if (i != 0) {
                    layoutParams.leftMargin = 10;
                }
                indicator.addView(view, layoutParams);
            }
        } catch (Exception e) {
            Debug.w(e);
            finish();
            return;
        }

        pagerAdapter = new NoticePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        currentPage = 0;
        // The first dot starts enabled to mark page 0. currentPage records which dot is enabled,
        // so the next change can switch it off.
        indicator.getChildAt(0).setEnabled(true);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSelf();
            }

        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // The dot follows the position reported while scrolling, so it can move before a swipe
            // settles. Disabling the old dot before enabling the new one leaves a single dot
            // enabled, even when the position has not changed.
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // change dot
                indicator.getChildAt(currentPage).setEnabled(false);
                indicator.getChildAt(arg0).setEnabled(true);
                currentPage = arg0;

            }

            @Override
            public void onPageSelected(int position) {
                Debug.d("onPageSelected " + position + " r = " + notices[position].report);
                reportNotice(notices[position]);
            }

        });
        viewPager.setCurrentItem(0);
        // Page 0 is reported directly here. Because reportNotice clears the flag, a later
        // selection of that page does not send it again.
        reportNotice(notices[0]);
    }

    /**
     * Clearing report before sending means each notice is sent at most once per screen, across
     * repeated swipes, whether or not the request succeeds.
     */
    protected void reportNotice(NoticeItem item) {
        if (item.report) {
            item.report = false;
            new ReportTask(item.id).connect();
        }
    }

    /**
     * Pages are the prebuilt fragments, in array order.
     */
    public class NoticePagerAdapter extends FragmentPagerAdapter {

        public NoticePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments[arg0];
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        Debug.i("Notify Activity onDestroy" + cancelable);
        super.onDestroy();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * closeSelf already calls finish, and the base back handling then finishes as well.
     */
    public void onBackPressed() {
        closeSelf();
        super.onBackPressed();
    }

    protected void closeSelf() {
        Debug.i("cancel??" + cancelable);
        // Asks the controller to exit only when some notice is not cancelable; the screen finishes
        // either way.
        if (!cancelable) {
            GalvolinController.getInstance().requestExitContext();
        }
        finish();
    }

    /**
     * Only logs the report outcome; nothing is retried.
     */
    static class ReportTask extends ReportEventRequest {

        public ReportTask(int id) {
            super(id);
        }

        @Override
        protected void onSuccess(JSONObject jsonObj) {
            Debug.i("reportEvent " + jsonObj.toString());
        }

        @Override
        protected void onFailure(int errorCode, String errorString) {
            Debug.i("reportEvent " + errorCode);
        }

    }

}
