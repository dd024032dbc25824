/*
 * Lays out recent search strings as tappable labels that wrap into horizontal rows stacked
 * vertically. Each label's width is estimated from its character count rather than measured, and a
 * row is closed once the running width goes past the view's inner width. setRecentlySearchTexts
 * builds the rows after a 500 ms delay so that getWidth has a measured value, and each tap passes
 * the label's text to the registered OnTextListener.
 */
package com.mivilia.training.common.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilia.training.R;

public class SearchRecentlyView extends LinearLayout {

    /**
     * Running width of the row being filled; each label adds its own width plus one par for its
     * margin.
     */
    private int currentWidth;
    /**
     * Width given to a one-character label; each further character adds par.
     */
    private int singleWidth;
    /**
     * Used both as the width of each character after the first and as each label's top and right
     * margin.
     */
    private int par;
    private int pad;
    private LinearLayout linearLayout;

    public SearchRecentlyView(@NonNull Context context) {
        this(context, null);
    }

    public SearchRecentlyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pad = (int) getResources().getDimension(R.dimen.dimen_10dp);
        setPadding(pad, pad, pad, pad);
        singleWidth = (int) getResources().getDimension(R.dimen.dimen_34dp);
        par = (int) getResources().getDimension(R.dimen.dimen_14dp);
    }

    public void setRecentlySearchTexts(final String[] texts) {
        // A null or empty array, or one whose first entry is empty, removes every row instead of
        // building new ones.
        if (texts != null && texts.length != 0 && !TextUtils.isEmpty(texts[0])) {
            // The 500 ms delay gives layout time to run; the row width comes from getWidth minus
            // both side paddings.
            new Handler().postDelayed(() -> {
                int screenWidth = SearchRecentlyView.this.getWidth();
                screenWidth = screenWidth - pad - pad;
                // A new list replaces the rows of an earlier one.
                SearchRecentlyView.this.removeAllViews();
                linearLayout = null;
                currentWidth = 0;
                for (final String text : texts) {
                    if (linearLayout == null) {
                        linearLayout = new LinearLayout(SearchRecentlyView.this.getContext());
                    }
                    TextView tvText = (TextView) LayoutInflater
                            .from(SearchRecentlyView.this.getContext())
                            .inflate(R.layout.view_search_textview, null, false);
                    tvText.setText(text);
                    // For example, with par 14 px and singleWidth 34 px, a 4-character text gets
                    // 14*3+34 = 76 px and adds 90 px to currentWidth.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(par *
                            (text.length() - 1)
                            + singleWidth,
                            LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, par, par, 0);
                    currentWidth += par + layoutParams.width;
                    // Row is full: add it and start a new row with this text
                    if (currentWidth > screenWidth) {
                        SearchRecentlyView.this.addView(linearLayout, new LinearLayout
                                .LayoutParams(LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        linearLayout = new LinearLayout(SearchRecentlyView.this.getContext());
                        linearLayout.addView(tvText, layoutParams);
                        // The new row's running width restarts with just this label's share.
                        currentWidth = par + layoutParams.width;
                    } else {
                        linearLayout.addView(tvText, layoutParams);
                    }
                    // Each label's lambda captures its own text; the listener is looked up at tap
                    // time, so one set after layout still receives taps.
                    tvText.setOnClickListener(v -> {
                        if (SearchRecentlyView.this.onTextListener  != null) {
                            onTextListener.onText(text);
                        }
                    });
                }
                // The last row is added here because the loop only commits a row when it
                // overflows.
                SearchRecentlyView.this.addView(linearLayout, new LinearLayout
                        .LayoutParams(LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }, 500);
        } else {
            SearchRecentlyView.this.removeAllViews();
        }
    }

    public void setOnTextListener(OnTextListener onTextListener) {
        this.onTextListener = onTextListener;
    }

    /**
     * May be null, in which case taps do nothing.
     */
    private OnTextListener onTextListener;

    public interface OnTextListener {
        void onText(String text);
    }
}
