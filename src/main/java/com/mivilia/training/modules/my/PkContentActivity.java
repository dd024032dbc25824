/*
 * Shows one PK record on its own screen. It reads the record as JSON from the "pk" extra and fills
 * the scroll view's content through PkAdapter's ViewHolder and Utils.setPkContent.
 */
package com.mivilia.training.modules.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ScrollView;

import butterknife.BindView;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.adapter.PkAdapter;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.provider.model.PKResult;

public class PkContentActivity extends ToolBarActivity{
    @BindView(R.id.sv)
    ScrollView scrollView;
    private PKResult.Pk pk;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_content);
        tvTitle.setText(R.string.tab_exam);
        pk= Convert.fromJson(getIntent().getStringExtra("pk"), PKResult.Pk.class);
        PkAdapter pkAdapter=new PkAdapter(this);
        // An adapter instance is needed only to create its inner ViewHolder over the scroll view.
        PkAdapter.ViewHolder viewHolder=pkAdapter.new ViewHolder(scrollView);
       // When the conversion yields null, the view is left unfilled.
       if(pk!=null) Utils.setPkContent(this,viewHolder,pk,1);
    }
}
