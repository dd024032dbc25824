/*
 * Shows the safety-code entry layout, sets the toolbar title and binds a title view, an icon row
 * and a hint view.
 */
package com.mivilia.training.modules.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;

/**
 * Description: 设置安全解锁码界面
 */

public class SetSafeUnlockActivity extends ToolBarActivity {


    @BindView(R.id.tv_title)
    TextView tvTTitle;
    @BindView(R.id.ll_icon)
    LinearLayout llIcon;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_safe_unlock);

        // The text goes to the inherited toolbar field tvTitle, not to the tvTTitle view bound
        // above.
        tvTitle.setText(R.string.please_input_safe_lock);

    }

}
