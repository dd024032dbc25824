/*
 * Inserts a toolbar frame into BaseActivity's content area. onCreate installs activity_toolbar
 * through BaseActivity.setContentView and looks up the toolbar views. Later setContentView calls
 * place the subclass layout into fl_toolbar_content and bind ButterKnife. The left icon finishes
 * the activity.
 */
package com.mivilia.training.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mivilia.training.R;

public class ToolBarActivity extends BaseActivity {
    /**
     * Hides BaseActivity's field of the same name: BaseActivity's overrides keep using its own
     * frame, while this one points at the toolbar's content frame.
     */
    ViewGroup frameLayout;

    public TextView tvTitle;
    public ImageView ivLeft;
    public ImageView ivRight;
    public TextView tvRight;
    protected View toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before installing the toolbar layout so that BaseActivity's setContentView skips
        // binding; binding happens once the subclass layout has been inflated by the overrides
        // below.
        toolbarFlag = true;
        super.setContentView(R.layout.activity_toolbar);
        toolbar = findViewById(R.id.rl_toolbar);
        frameLayout = (ViewGroup) findViewById(R.id.fl_toolbar_content);
        tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        ivLeft = (ImageView) findViewById(R.id.iv_toolbar_left);
        ivRight = (ImageView) findViewById(R.id.iv_toolbar_right);
        tvRight = (TextView) findViewById(R.id.tv_toolbar_right);
        ivLeft.setOnClickListener(v -> finish());
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        frameLayout.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, frameLayout);
        ButterKnife.bind(this);//绑定
    }

    @Override
    public void setContentView(View view) {
        frameLayout.addView(view);
        ButterKnife.bind(this);//绑定
    }

}
