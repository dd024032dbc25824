/*
 * Static helpers shared by many screens: they turn seconds, epoch times and byte counts into text,
 * colour parts of TextView text with spans, load images through Picasso, set up MPAndroidChart pie
 * and bar charts, report study start and end to the server, open the study page, and fill study,
 * exam and PK rows. Most colouring helpers funnel into setColorSpan or setCountSpan, which both
 * use login_btn_default. The date helpers rest on TransitionDate's local-day checks. The row
 * fillers accept null for optional views, so one method serves several layouts.
 */
package com.mivilia.training.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.mivilia.training.JYApplication;
import com.mivilia.training.R;
import com.mivilia.training.base.BaseActivity;
import com.mivilia.training.common.adapter.PkAdapter;
import com.mivilia.training.common.bitmap.CircleTransform;
import com.mivilia.training.common.chart.DepAxisValueFormatter;
import com.mivilia.training.common.chart.MyAxisValueFormatter;
import com.mivilia.training.modules.home.StudyActivity;
import com.mivilia.training.modules.my.PkContentActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.PKResult;
import com.mivilia.training.provider.model.StatisticsEverydayResult;
import com.mivilia.training.provider.model.StatisticsExamPkContentResult;
import com.mivilia.training.provider.model.StudyContentResult;
import com.mivilia.training.provider.model.UserInfoResult;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared helpers: formatting, styled texts, images, charts, study reporting and app state.
 */
public class Utils {
    /**
     * Counts inside a text; digits joined to '-', ':' or '/' (dates, times) are left alone.
     */
    private static final Pattern COUNT = Pattern.compile("(?<![\\d\\-:/.])\\d+(?![\\d\\-:/.])");
    /**
     * Hex RGB strings without '#', turned into colours by ColorTemplate.rgb in setPieChartData, in
     * slice order.
     */
    private static final String[] PIE_COLORS = {"ffca86", "ffe2bc", "fff2e1", "c7e4a7", "b3d7ff", "f5b7b1"};
    /**
     * opttype of homepage/studystate.
     */
    private static final int STUDY_START = 1;
    /**
     * Sent as opttype by setStudyState: startStudy passes STUDY_START and endStudy passes
     * STUDY_END.
     */
    private static final int STUDY_END = 2;

    /**
     * Clock-style duration: 185 gives "03:05", 3725 gives "01:02:05".
     */
    public static String getFormatTime(int seconds) {
        // Negative input is clamped, so -5 gives "00:00". Locale.US keeps the digits ASCII
        // whatever the device language is.
        seconds = Math.max(0, seconds);
        // An hours field is added from one hour up: 3599 gives "59:59" and 3600 gives "01:00:00".
        if (seconds >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Exam duration, zero parts left out: 1800 gives "30 min", 3725 gives "1 h 2 min 5 s".
     */
    public static String getFormatTime1(int seconds) {
        // The same clamp applies, so a negative value reads as 0 and gives "0 s".
        seconds = Math.max(0, seconds);
        StringBuilder time = new StringBuilder();
        if (seconds >= 3600) {
            time.append(seconds / 3600).append(" h ");
        }
        if (seconds % 3600 >= 60) {
            time.append(seconds % 3600 / 60).append(" min ");
        }
        // Seconds are written when they are non-zero, or when nothing else was written, so 0 gives
        // "0 s" rather than an empty string.
        if (seconds % 60 > 0 || time.length() == 0) {
            time.append(seconds % 60).append(" s");
        }
        // trim drops the space left after " h " or " min ", so 3600 gives "1 h" and 60 gives "1
        // min".
        return time.toString().trim();
    }

    /**
     * Exam time limit (seconds), worded as getFormatTime1.
     */
    public static String formatTime(int seconds) {
        return getFormatTime1(seconds);
    }

    /**
     * Total study time (seconds) in hours and minutes: 3725 gives "1 h 2 min", 50 gives "0 min".
     */
    public static String formatTime1(int seconds) {
        seconds = Math.max(0, seconds);
        // Minutes are always shown, even when they are zero, and seconds are dropped: 3600 gives
        // "1 h 0 min" and 119 gives "1 min".
        String minutes = seconds % 3600 / 60 + " min";
        return seconds >= 3600 ? seconds / 3600 + " h " + minutes : minutes;
    }

    /**
     * Date and time of a moment in epoch seconds: "today 09:30", "yesterday 18:00", else
     * "2018-03-15 09:30".
     */
    public static String getFormatDate(Context context, long seconds) {
        // The server value is in epoch seconds, and the 1000L keeps the product in long
        // arithmetic.
        Date date = new Date(seconds * 1000L);
        // Today is tested first and yesterday second, both against local midnight, so 23:59
        // yesterday and 00:00 today fall on different sides.
        if (TransitionDate.isToday(date)) {
            return context.getString(R.string.today) + " " + TransitionDate.DateToStr(date, "HH:mm");
        } else if (TransitionDate.isYesterday(date)) {
            return context.getString(R.string.yesterday) + " " + TransitionDate.DateToStr(date, "HH:mm");
        }
        return TransitionDate.DateToStr(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * Day of a column's last change (epoch seconds): "today", "yesterday", else "2018-03-15".
     */
    public static String getColumnFormatDate(Context context, long seconds) {
        // Same day tests as getFormatDate, without the time of day.
        Date date = new Date(seconds * 1000L);
        if (TransitionDate.isToday(date)) {
            return context.getString(R.string.today);
        } else if (TransitionDate.isYesterday(date)) {
            return context.getString(R.string.yesterday);
        }
        return TransitionDate.DateToStr(date, "yyyy-MM-dd");
    }

    /**
     * Size in bytes for display: 512 gives "512B", 2097152 gives "2.0MB".
     */
    public static String convertStorage(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        // Units are tested from largest to smallest, each starting at its exact power of 1024:
        // 1024 gives "1.0KB" and 1536 gives "1.5KB". A negative size falls through to the byte
        // branch.
        if (size >= gb) {
            return String.format(Locale.US, "%.1fGB", (float) size / gb);
        } else if (size >= mb) {
            return String.format(Locale.US, "%.1fMB", (float) size / mb);
        } else if (size >= kb) {
            return String.format(Locale.US, "%.1fKB", (float) size / kb);
        }
        return size + "B";
    }

    /**
     * File path of a picked or captured image. A content Uri without a readable file behind it is
     * copied into the cache folder, so a path is always returned.
     */
    public static String getPath(Context context, Uri uri) {
        // A file Uri already carries the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Asks the provider for the DATA column. The path is used only if it names a file that
            // exists and can be read.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String path = index < 0 ? null : cursor.getString(index);
                if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // providers without a data column
        } finally {
            // finally closes the cursor on every path out, including the early return.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Fallback: the stream behind the Uri is copied into a new cache file. The millisecond
        // timestamp gives each call its own name, and the app's cache folder needs no storage
        // permission.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        // try-with-resources closes both streams. A null stream is allowed there and skips the
        // copy, which leaves the new file empty.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in != null) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even after an IOException, holding whatever bytes were copied.
        return file.getPath();
    }

    /**
     * Tab title "title(n)": the count in brackets is drawn smaller.
     */
    public static void setTextViewSpannable(Context context, TextView textView, String text) {
        SpannableString spannable = new SpannableString(text);
        // lastIndexOf picks the final bracket, so "Exams(12)" shrinks "(12)" from index 5 to the
        // end. Text with no bracket stays plain.
        int start = text.lastIndexOf('(');
        if (start >= 0) {
            spannable.setSpan(new RelativeSizeSpan(0.8f), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }

    /**
     * Colours the count (its last occurrence) inside a summary such as "A, B, C ... 5".
     */
    public static void setSubmitTaskTextViewSpannable(Context context, TextView textView, String text, String count) {
        // The count follows the names, so its last occurrence is the one coloured. An absent count
        // gives -1, and an empty count gives start equal to end; both leave the text plain.
        int start = text.lastIndexOf(count);
        setColorSpan(context, textView, text, start, start < 0 ? -1 : start + count.length());
    }

    /**
     * Counter "12/300": the typed count is coloured.
     */
    public static void setSubmitThoughtTextViewSpannable(Context context, TextView textView, String text) {
        // "12/300" colours indexes 0 to 2, which is "12". With no '/', end is -1 and no span is
        // set.
        setColorSpan(context, textView, text, 0, text.indexOf('/'));
    }

    public static void setExamTextSpannable(Context context, TextView textView, String text) {
        setCountSpan(context, textView, text);
    }

    public static void setAdmireTextViewSpannable(Context context, TextView textView, String text) {
        setCountSpan(context, textView, text);
    }

    /**
     * "name department": the petitioner's name in bold black.
     */
    public static void setApplyTextViewSpannable(Context context, TextView textView, String text, String name) {
        SpannableString spannable = new SpannableString(text);
        // Only the first occurrence is styled. A null or empty name skips the search, and the text
        // is still set.
        int start = TextUtils.isEmpty(name) ? -1 : text.indexOf(name);
        if (start >= 0) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)),
                    start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }

    /**
     * "label 40%": the value after the label is coloured.
     */
    public static void setTaskSpeedTextViewSpannable(Context context, TextView textView, String text, String label) {
        setValueSpan(context, textView, text, label);
    }

    /**
     * "label value" (rank, average score): the value after the label is coloured.
     */
    public static void setRankTextViewSpannable(Context context, TextView textView, String text, String label) {
        setValueSpan(context, textView, text, label);
    }

    /**
     * "name:content": the replier's name is coloured.
     */
    public static void setReplyTextViewSpannable(Context context, TextView textView, String text, String name) {
        // "Ann:hi" with name "Ann" colours indexes 0 to 3. A null name, or text that does not
        // start with the name, passes -1 and nothing is coloured.
        setColorSpan(context, textView, text, 0, name != null && text.startsWith(name) ? name.length() : -1);
    }

    /**
     * One person's daily questions of the month: right, wrong and not done counts.
     */
    public static void setEverydayTextViewSpannable(Context context, TextView textView, StatisticsEverydayResult.ListBean everyday) {
        String ti = context.getString(R.string.ti);
        // Each count sits between label strings, so setCountSpan finds and colours all three
        // without any position bookkeeping.
        setCountSpan(context, textView, context.getString(R.string.right_z) + " " + everyday.getCorrectnum() + ti
                + "  " + context.getString(R.string.wrong_z) + " " + everyday.getErrornum() + ti
                + "  " + context.getString(R.string.no_done_z) + " " + everyday.getNofinishednum() + ti);
    }

    private static void setValueSpan(Context context, TextView textView, String text, String label) {
        // The label prefix is skipped and the rest is coloured, its leading space included: "Rank
        // 3" with label "Rank" colours " 3". Text that does not start with the label is coloured
        // whole, and text equal to the label gives an empty range and no span.
        int start = text.startsWith(label) ? label.length() : 0;
        setColorSpan(context, textView, text, start, text.length());
    }

    private static void setColorSpan(Context context, TextView textView, String text, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        // Callers pass -1 as start or end to mean nothing to colour. The text is still set in that
        // case.
        if (start >= 0 && end > start) {
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.login_btn_default)),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }

    private static void setCountSpan(Context context, TextView textView, String text) {
        SpannableString spannable = new SpannableString(text);
        // COUNT rejects digit runs that touch a digit, '.', '-', ':' or '/'. So "87.5" and "09:30"
        // stay plain, while "12 questions" colours "12". Each separate run gets its own span.
        Matcher matcher = COUNT.matcher(text);
        while (matcher.find()) {
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.login_btn_default)),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }

    /**
     * Loads url into the view; an empty url shows the placeholder.
     */
    public static void setPicassoImage(ImageView imageView, String url, int placeholder) {
        // An empty or null url never reaches Picasso; the placeholder is set directly. Otherwise
        // the placeholder stays up while loading and after a failed load.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        Picasso.with(imageView.getContext()).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * As setPicassoImage, cropped to a circle.
     */
    public static void setPicassoCicImage(ImageView imageView, String url, int placeholder) {
        // The same empty-url rule applies. The placeholder shows uncropped, and only the loaded
        // image goes through CircleTransform.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        Picasso.with(imageView.getContext()).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CircleTransform()).into(imageView);
    }

    /**
     * Full pie (no hole) in percent, legend right of the centre, no labels on the slices.
     */
    public static void initPieChart(PieChart mChart) {
        // Slices show as shares of the total rather than as raw values.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);
        // An empty no-data text leaves the view blank until setPieChartData runs.
        mChart.setNoDataText("");
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setDrawHoleEnabled(false);
        mChart.setDrawCenterText(false);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        // Entry labels are hidden by a transparent colour and zero size, so the legend alone names
        // the slices.
        mChart.setEntryLabelColor(Color.TRANSPARENT);
        mChart.setEntryLabelTextSize(0f);
    }

    /**
     * The entries' labels make the legend; slice colours follow the entry order.
     */
    public static void setPieChartData(PieChart mChart, ArrayList<PieEntry> entries) {
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<>();
        for (String color : PIE_COLORS) {
            colors.add(ColorTemplate.rgb(color));
        }
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setDrawValues(false);
        mChart.setData(data);
        // Clears any slice highlighted on earlier data before the animation redraws the chart.
        mChart.highlightValues(null);
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        mChart.invalidate();
    }

    /**
     * Bars on whole x values, no grid, no right axis and no legend. Callers may replace the x
     * axis labels.
     */
    public static void initBarChart(BarChart mChart) {
        mChart.setNoDataText("");
        mChart.setDrawBarShadow(false);
        mChart.getDescription().setEnabled(false);
        // MPAndroidChart stops drawing value labels when more than 60 entries are visible.
        mChart.setMaxVisibleValueCount(60);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps the axis labels on whole x values, so no label falls between two
        // bars.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new DepAxisValueFormatter());

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setValueFormatter(new MyAxisValueFormatter());
        leftAxis.setDrawGridLines(false);
        mChart.getAxisRight().setEnabled(false);
        mChart.getLegend().setEnabled(false);
    }

    /**
     * One data set in the colour given as hex ("#c7e4a7"); value labels carry the unit of the
     * entries' data. A chart that already has data only gets the new values.
     */
    public static void setBarChartData(BarChart mChart, ArrayList<BarEntry> entries, String color, String label) {
        // With data already set, only data set 0 gets the new values, so color and label have no
        // effect after the first call. notifyDataChanged recomputes the data's ranges, and
        // notifyDataSetChanged then recomputes the chart's axes before the redraw.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(entries);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(entries, label);
            set1.setDrawIcons(false);
            set1.setColors(new int[]{ColorTemplate.rgb(color)});
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            // Value labels take the bar colour.
            data.setValueTextColor(ColorTemplate.rgb(color));
            data.setValueFormatter(new MyAxisValueFormatter());
            mChart.setData(data);
            // setFitBars pads the x range by half a bar width, so the first and last bars are not
            // cut off.
            mChart.setFitBars(true);
        }
        // Both branches animate the bars up from zero.
        mChart.animateY(1400);
        mChart.invalidate();
    }

    /**
     * Whether this app's process is the one the user sees (foreground importance).
     */
    public static boolean isAppOnForeground(Context context) {
        return isAppOnForeground(context, context.getPackageName());
    }

    public static boolean isAppOnForeground(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The first process whose name equals the package decides the answer. Other processes
            // of the app, named "package:suffix", do not match.
            if (packageName.equals(process.processName)) {
                // Any other importance, such as IMPORTANCE_VISIBLE, gives false, as does having no
                // matching process.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network getActiveNetworkInfo returns null, which reads as not connected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Puts the sum of the unread push counters on the launcher icon, through the badge broadcast
     * that launchers supporting badges listen to.
     */
    public static void setShortBadgerCount(Context context) {
        // Sum of the four unread counters kept in preferences. A sum of zero is sent as well.
        int count = SharePreferenceUtils.getPushFlowCount(context) + SharePreferenceUtils.getPushNotifyCount(context)
                + SharePreferenceUtils.getPushExamCount(context) + SharePreferenceUtils.getPushMsgCount(context);
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The badge extras need the class name of the launcher activity, so nothing is sent when
        // the app has no launch intent.
        if (launchIntent == null || launchIntent.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launchIntent.getComponent().getClassName());
        context.sendBroadcast(intent);
    }

    /**
     * Reports to the server that studying content id begins. taskflag: opened from a task.
     */
    public static void startStudy(Context context, int id, boolean taskflag) {
        setStudyState(context, id, STUDY_START, taskflag);
    }

    /**
     * Reports to the server that studying content id ends. taskflag: opened from a task.
     */
    public static void endStudy(Context context, int id, boolean taskflag) {
        setStudyState(context, id, STUDY_END, taskflag);
    }

    private static void setStudyState(Context context, int id, int opttype, boolean taskflag) {
        // onResult is empty, so callers get no notice of the server's answer.
        JYApi.getInstance().getHomeManager().setStudyState(context, id, opttype, taskflag,
                new ResponseCallBack<LzyResponse<Object>>(context) {
                    @Override
                    public void onResult(Object object) {
                    }
                });
    }

    /**
     * Opens the study page of the audio now playing, at position (ms).
     */
    public static void startAudioActivity(Context context, StudyContentResult.StudyContent studyContent, long position, boolean isLoop) {
        Intent intent = new Intent(context, StudyActivity.class);
        // The content goes as JSON under "study", the same key that startStudyActivity uses.
        intent.putExtra("study", Convert.toJson(studyContent));
        intent.putExtra("position", position);
        intent.putExtra("isLoop", isLoop);
        // Starting an activity from a non-Activity context, such as a service or the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Fills a study card. content, see, favorite and favoriteIcon may be null. A tap on the card
     * opens the study page (request 201 from an activity); a tap on the mode icon plays an audio
     * in the audio bar or opens a video full screen. from goes with it (1 = from a task).
     */
    public static void setStudyContentItem(Context context, StudyContentResult.StudyContent studyContent, View root,
                                           ImageView ivBg, ImageView ivMode, TextView tvTitle, TextView tvContent,
                                           TextView tvSee, TextView tvFavorite, ImageView ivFavorite, int from) {
        // ivBg, ivMode and tvTitle must not be null; the other views are checked before use.
        setPicassoImage(ivBg, studyContent.getBgimg(), R.mipmap.load_cover);
        tvTitle.setText(studyContent.getTitle());
        if (tvContent != null) {
            tvContent.setText(studyContent.getContent());
        }
        if (tvSee != null) {
            tvSee.setText(studyContent.getStudynum());
        }
        if (tvFavorite != null) {
            tvFavorite.setText(studyContent.getFavoritenum());
        }
        if (ivFavorite != null) {
            ivFavorite.setImageResource(studyContent.isfavorited() ? R.mipmap.icon_favorite_selected : R.mipmap.icon_favorite_default);
        }

        // Type 2 is handled as audio and type 3 as video; any other type gets the transport icon
        // and no tap action.
        if (studyContent.getType() == 2) {
            ivMode.setImageResource(R.mipmap.icon_audio_default);
            ivMode.setOnClickListener(v -> {
                // Playback starts only when the card's context is a BaseActivity that has an audio
                // bar. Otherwise the tap does nothing.
                if (context instanceof BaseActivity && ((BaseActivity) context).getAudioPlayerView() != null) {
                    ((BaseActivity) context).getAudioPlayerView().setTitle(studyContent.getTitle());
                    ((BaseActivity) context).getAudioPlayerView().setUrl(studyContent.getAttachmenturl(),
                            studyContent.getTitle(), studyContent.getId(), studyContent.getBgimg(), from);
                }
            });
        } else if (studyContent.getType() == 3) {
            ivMode.setImageResource(R.mipmap.icon_video_default);
            ivMode.setOnClickListener(v -> startStudyActivity(context, studyContent, from, true));
        } else {
            ivMode.setImageResource(R.mipmap.transport);
            // Clears a listener that a recycled row may keep from an earlier audio or video card.
            ivMode.setOnClickListener(null);
        }
        // A tap on the card opens the page without full screen. Only the video icon adds the
        // fullscreen extra.
        root.setOnClickListener(v -> startStudyActivity(context, studyContent, from, false));
    }

    private static void startStudyActivity(Context context, StudyContentResult.StudyContent studyContent, int from, boolean fullscreen) {
        Intent intent = new Intent(context, StudyActivity.class);
        intent.putExtra("study", Convert.toJson(studyContent));
        intent.putExtra("from", from);
        if (fullscreen) {
            // The extra is put only when true, so otherwise the page gets no fullscreen key at
            // all.
            intent.putExtra("fullscreen", true);
        }
        // From an activity the page is started for result with request code 201, which reaches
        // that activity's onActivityResult. Any other context cannot get a result, so it starts
        // the page in a new task instead.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 201);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Fills an exam (type 0) or PK row: title, time, status badge, my score when done, and for a
     * PK the departments in ranking order (top three with score), and my department's rank.
     * Views missing from the row's layout are skipped.
     */
    public static void setPkItem(Context context, PkAdapter.ViewHolder holder, PKResult.Pk pk, int type) {
        setText(holder.tvTitle, pk.getTitle());
        // Begin and end are epoch seconds, each worded by getFormatDate and joined with " - ".
        setText(holder.tvTime, getFormatDate(context, pk.getBegindate()) + " - " + getFormatDate(context, pk.getEnddate()));
        if (holder.tvState != null) {
            setPkState(context, holder.tvState, pk.getStatus());
        }
        // The score shows only for status 1 (done). Any other status empties the field, so a
        // recycled row shows no old score.
        setText(holder.tvStateContent, pk.getStatus() == 1 ? pk.getScore() + context.getString(R.string.score) : "");

        List<StatisticsExamPkContentResult.ContestordersBean> deps = pk.getContestorders();
        // Exams (type 0) show no departments, and a null list counts as empty, so the loops below
        // always get a list.
        if (type == 0 || deps == null) {
            deps = new ArrayList<>();
        }
        if (holder.llDepContain != null) {
            holder.llDepContain.setVisibility(deps.isEmpty() ? View.GONE : View.VISIBLE);
        }
        LinearLayout[] rows = {holder.llDep1, holder.llDep2, holder.llDep3};
        TextView[] scores = {holder.tvDep1, holder.tvDep2, holder.tvDep3};
        TextView[] names = {holder.tvDep1Name, holder.tvDep2Name, holder.tvDep3Name};
        StringBuilder depNames = new StringBuilder();
        int rank = 0;
        int myDepId = getMyDepId(context);
        for (int i = 0; i < deps.size(); i++) {
            StatisticsExamPkContentResult.ContestordersBean dep = deps.get(i);
            depNames.append(i == 0 ? "" : "、").append(dep.getDepname());
            // rank is the 1-based position, and with duplicate ids the later entry wins. Example:
            // departments A, B, C, D with mine third gives rank 3 and the names "A、B、C、D".
            if (dep.getDepid() == myDepId) {
                rank = i + 1;
            }
        }
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] != null) {
                // Rows past the department count are hidden, so a recycled holder keeps no
                // departments from another PK. With five departments only the three fixed rows
                // show.
                rows[i].setVisibility(i < deps.size() ? View.VISIBLE : View.GONE);
            }
            if (i < deps.size()) {
                setText(names[i], deps.get(i).getDepname());
                setText(scores[i], formatScore(deps.get(i).getScore()) + context.getString(R.string.score));
            }
        }
        setText(holder.tvDep, depNames.toString());
        if (holder.tvMore != null) {
            // More shows only when there are four or more departments.
            holder.tvMore.setVisibility(deps.size() > rows.length ? View.VISIBLE : View.GONE);
            // "More" opens the whole record, with every department.
            holder.tvMore.setOnClickListener(v -> context.startActivity(new Intent(context, PkContentActivity.class)
                    .putExtra("pk", Convert.toJson(pk))));
        }
        if (holder.tvRank != null) {
            // A rank of 0 means my department is not in the list, so the rank line is hidden.
            holder.tvRank.setVisibility(rank > 0 ? View.VISIBLE : View.GONE);
            if (rank > 0) {
                // The label and the number are passed separately, so setValueSpan colours only "
                // 3" after the rank label.
                setRankTextViewSpannable(context, holder.tvRank, context.getString(R.string.rank) + " " + rank,
                        context.getString(R.string.rank));
            }
        }
    }

    /**
     * The detail screen of one PK shows what its list row shows, and the departments past the
     * first three below them.
     */
    public static void setPkContent(Context context, PkAdapter.ViewHolder holder, PKResult.Pk pk, int type) {
        setPkItem(context, holder, pk, type);
        List<StatisticsExamPkContentResult.ContestordersBean> deps = pk.getContestorders();
        // Starts at 3 because setPkItem already filled the three fixed rows. Each further
        // department is added to llDepContain as a plain "score  name" text row.
        for (int i = 3; deps != null && holder.llDepContain != null && i < deps.size(); i++) {
            TextView row = new TextView(context);
            row.setText(formatScore(deps.get(i).getScore()) + context.getString(R.string.score) + "  " + deps.get(i).getDepname());
            holder.llDepContain.addView(row);
        }
        if (holder.tvMore != null) {
            // This screen lists every department, so More is hidden.
            holder.tvMore.setVisibility(View.GONE);
        }
    }

    /**
     * Status badge: 1 done, 2 doing, 3 not started, 4 finished (the PK list filter codes).
     */
    private static void setPkState(Context context, TextView tvState, int status) {
        int background, color, text;
        // Unknown status codes hide the badge. Known ones make it visible again, since a recycled
        // view may have been hidden.
        switch (status) {
            case 1:
                background = R.drawable.exam_state_done_shape;
                color = R.color.home_dep_1;
                text = R.string.state_done;
                break;
            case 2:
                background = R.drawable.exam_state_not_done_shape;
                color = R.color.login_btn_default;
                text = R.string.state_doing;
                break;
            case 3:
                background = R.drawable.exam_state_not_start_shape;
                color = R.color.apply_pass;
                text = R.string.state_no_start;
                break;
            case 4:
                background = R.drawable.exam_state_finished_shape;
                color = R.color.red;
                text = R.string.state_finish;
                break;
            default:
                tvState.setVisibility(View.GONE);
                return;
        }
        tvState.setVisibility(View.VISIBLE);
        tvState.setBackgroundResource(background);
        tvState.setTextColor(ContextCompat.getColor(context, color));
        tvState.setText(text);
    }

    private static int getMyDepId(Context context) {
        UserInfoResult userInfo = ((JYApplication) context.getApplicationContext()).getUserInfo();
        // Returns -1 when no user info is saved.
        return userInfo == null ? -1 : userInfo.getDepinfo().getId();
    }

    /**
     * 87.0 gives "87", 87.5 gives "87.5".
     */
    private static String formatScore(float score) {
        // The int cast drops the fraction, so the two sides are equal only for whole scores.
        return score == (int) score ? String.valueOf((int) score) : String.valueOf(score);
    }

    private static void setText(TextView textView, String text) {
        // Lets a row layout leave out any of these views.
        if (textView != null) {
            textView.setText(text);
        }
    }
}
