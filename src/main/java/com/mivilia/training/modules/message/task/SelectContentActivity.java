/*
 * Hosts a content picker that swaps a list fragment and a search fragment in one container while
 * keeping a single running selection, which both fragments read through getSelectedEntity. The
 * selection starts from a JSON list passed in the launching intent. addSelectEntity, which matches
 * items by title, changes it. When the finish button is pressed, the selection goes back as JSON
 * under the same extra key. Every change refreshes the count text and hides the bottom bar when
 * nothing is selected. The toolbar back icon first pops the search fragment off the back stack and
 * closes the activity only when nothing is left.
 */
package com.mivilia.training.modules.message.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.provider.model.StudyContentResult;

import java.util.ArrayList;
import java.util.List;

public class SelectContentActivity extends ToolBarActivity {


  @BindView(R.id.ll_c_select_bottom)
  LinearLayout llCBottom;
  @BindView(R.id.tv_selected)
  TextView tvSelected;

  /**
   * selectedEntity is the live selection that is edited and returned; initSelectedEntity only
   * holds the list parsed from the intent and seeds it once in onCreate.
   */
  private List<StudyContentResult.StudyContent> selectedEntity = new ArrayList<>();
  private List<StudyContentResult.StudyContent> initSelectedEntity = new ArrayList<>();

  private SelectContentFragment selectContentFragment;
  private SearchContentFragment searchContentFragment;
  public static final int C_iSelectContent_Common = 0x01;
  public static final int C_iSelectContent_Search = 0x02;

  private int currentType;
  public final static int C_Activity_Request = 1018;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_content);
    tvTitle.setText(R.string.select_content);

    initSelectedEntity = Convert.fromJson(getIntent().getStringExtra("selectContentEntity"), new TypeToken<List<StudyContentResult.StudyContent>>() {
    }.getType());
    // A null parse result becomes an empty list so the seeding loop needs no null check; with an
    // empty list no addSelectEntity runs, and the count text and bottom bar keep their layout
    // defaults.
    if (initSelectedEntity == null) initSelectedEntity = new ArrayList<>();
    addSelectEntities(initSelectedEntity, true);

    showFragment(C_iSelectContent_Common);

    ivLeft.setOnClickListener((view) -> {
      if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
        getSupportFragmentManager().popBackStack();
      } else finish();
    });
  }


  public void showFragment(int iType) {
    currentType = iType;
    FragmentManager mFragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
    // The list fragment replaces the container without a back-stack entry, while the search
    // fragment is pushed onto the back stack, so back from search returns to the list; both
    // fragments are created once and reused on later switches.
    if (iType == C_iSelectContent_Common) {
      if (selectContentFragment == null) {
        selectContentFragment = new SelectContentFragment();
      }
      fragmentTransaction.replace(R.id.fl_select_content, selectContentFragment);
    } else {
      if (searchContentFragment == null) {
        searchContentFragment = new SearchContentFragment();
      }
      fragmentTransaction.replace(R.id.fl_select_content, searchContentFragment);
      fragmentTransaction.addToBackStack(null);
    }
    fragmentTransaction.commit();
  }

  public List<StudyContentResult.StudyContent> getSelectedEntity() {
    return selectedEntity;
  }

  public void addSelectEntity(StudyContentResult.StudyContent studyContent, boolean bAdd) {
    boolean isTemp = false;
    StudyContentResult.StudyContent tempEntity = null;
    // The loop has no break, so if several selected items share a title, tempEntity ends up as the
    // last match.
    for (StudyContentResult.StudyContent entity : selectedEntity) {
      if (entity.getTitle().equals(studyContent.getTitle())) {
        tempEntity = entity;
        isTemp = true;
      }
    }

    // Example: with selection [A, B], adding B again leaves it unchanged, removing C does nothing,
    // and removing A leaves [B] with a count of 1.
    if (bAdd) {
      if (!isTemp) selectedEntity.add(studyContent);
    } else {
      if (isTemp) selectedEntity.remove(tempEntity);
    }
    // The count text and bar visibility are refreshed on every call, even when the list did not
    // change.
    Utils.setSubmitTaskTextViewSpannable(this, tvSelected, getString(R.string.have_select_content, "" + selectedEntity.size()), "" + selectedEntity.size());
    llCBottom.setVisibility(selectedEntity.size() == 0 ? View.GONE : View.VISIBLE);
  }

  public void addSelectEntities(List<StudyContentResult.StudyContent> entities, boolean bAdd) {
    for (StudyContentResult.StudyContent studyContent : entities) {
      addSelectEntity(studyContent, bAdd);
    }
  }

  //完成
  @OnClick(R.id.tv_finish)
  void finishClick() {
    // The result holds the whole current selection, including the items passed in at launch that
    // were not removed.
    setResult(RESULT_OK, new Intent().putExtra("selectContentEntity", Convert.toJson(selectedEntity)));
    finish();
  }
}
