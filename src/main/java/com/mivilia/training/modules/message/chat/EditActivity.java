/*
 * Lets the user view or edit one text value and returns it to the caller. The caller supplies
 * "title", "data" and "editable" extras. When editable is false, both the field and the toolbar
 * save action are disabled, so the screen is read-only. save rejects empty text and applies length
 * limits chosen by comparing the title with two group-related strings. It then returns the text
 * under "data" with RESULT_OK.
 */
package com.mivilia.training.modules.message.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.utils.ToastUtils;

public class EditActivity extends ToolBarActivity {
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_edit);
        editText = (EditText) findViewById(R.id.edittext);
        String title = getIntent().getStringExtra("title");
        String data = getIntent().getStringExtra("data");
        Boolean editable = getIntent().getBooleanExtra("editable",false);
        if (title != null) {
            tvTitle.setText(title);
        }
        if (data != null) {
            editText.setText(data);
        }
        editText.setEnabled(editable);
        // Places the cursor after any prefilled text.
        editText.setSelection(editText.length());
        tvRight.setText(R.string.save);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setEnabled(editable);
        // The toolbar's right text acts as the save button.
        tvRight.setOnClickListener(v -> {
            save(v);
        });
    }

    public void save(View view) {
        if (TextUtils.isEmpty(this.editText.getText().toString())) {
            ToastUtils.showToast(getBaseContext(), getString(R.string.content_cannot_empty));
            return;
        }

        // Applies only when the title exactly equals the change-group-name string. A name of 15 or
        // more characters is rejected, so 14 is the longest allowed.
        if (getString(R.string.Change_the_group_name).equals(getIntent().getStringExtra("title")) && this.editText.getText().toString().length()>=15) {
            ToastUtils.showToast(getBaseContext(), getString(R.string.create_group_name_hint));
            return;
        }
        // For the group description title, text of 50 or more characters is rejected, so 49 is the
        // longest allowed.
        if(getString(R.string.change_the_group_description).equals(getIntent().getStringExtra("title"))&& this.editText.getText().toString().length()>=50){
            ToastUtils.showToast(getBaseContext(), getString(R.string.create_group_des_hint));
            return;
        }
        // The caller reads the edited text from the "data" extra of the result.
        setResult(RESULT_OK, new Intent().putExtra("data", this.editText.getText().toString()));
        finish();
    }

    /**
     * Finishes without setting a result, so the caller receives RESULT_CANCELED and no data.
     */
    public void back(View view) {
        finish();
    }
}
