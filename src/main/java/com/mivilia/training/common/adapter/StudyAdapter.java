/*
 * Lists study content items, drawing each row through Utils.setStudyContentItem. When
 * setHasPermissionContent has supplied a non-empty department name, items without permission get a
 * row click instead. That click shows a confirmation dialog and, if the user confirms, sends an
 * applyTodayStudy request for the stored department id, then shows a toast on success.
 * onBindViewHolder reads depName, so setHasPermissionContent has to be called before rows are
 * bound for the approval click to be installed.
 */
package com.mivilia.training.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.common.utils.DialogUtils;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.StudyContentResult;

import java.util.ArrayList;
import java.util.List;

public class StudyAdapter extends RecyclerView.Adapter<StudyAdapter.ViewHolder> {

    Context context;
    private List<StudyContentResult.StudyContent> studyContentList = new ArrayList<>();
    private boolean isHasPermission = true;
    /**
     * Set together with depName. It is read only when the user confirms the approval dialog.
     */
    private int depId;
    /**
     * While this is null or empty, binding never installs the approval click.
     */
    private String depName;


    public StudyAdapter(Context context) {
        this.context = context;
    }

    public void addStudyContentList(List<StudyContentResult.StudyContent> studyContentList) {
        this.studyContentList.addAll(studyContentList);
    }

    /**
     * Stores the permission flag, department id and name. It does not rebind rows, so only rows
     * bound afterwards see the new values.
     */
    public void setHasPermissionContent(boolean isHasPermission,int depId,String depName) {
        this.isHasPermission = isHasPermission;
        this.depId = depId;
        this.depName = depName;
    }

    public void clean() {
        if (studyContentList != null) {
            studyContentList.clear();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_home_dep_study, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final StudyContentResult.StudyContent studyContent = studyContentList.get(position);

        // Shared drawing of the title, background, mode icon, view count and favorite state for
        // this item.
        Utils.setStudyContentItem(context, studyContent, holder.relativeLayout, holder.ivBg,holder.ivMode,
                holder.tvTitle, holder.tvContent, holder.tvSee, holder.tvFavorite, holder.ivFavorite, 0);

        // Content without permission asks for approval from the department
        if(studyContent.isPermission()||TextUtils.isEmpty(depName)){
            // Items with permission, or any item while no department name is set, return here
            // before this method replaces any listener.
            return;
        }
        // This empty listener replaces any earlier one, so tapping the mode icon of an item
        // without permission does nothing.
        holder.ivMode.setOnClickListener(v -> {
        });
        holder.relativeLayout.setOnClickListener(v -> {
            // The department name is formatted into the dialog title. The request is sent only
            // from the dialog's positive button callback.
            DialogUtils.showCommonDialog(context,context.getString(R.string.approval_dialog_title,depName),
                    context.getString(R.string.approval_dialog_txt), (dialog, which) -> {
                        // The response payload is ignored. Success only shows a toast.
                        JYApi.getInstance().getStudyManager().applyTodayStudy(context,depId,new ResponseCallBack<LzyResponse<Object>>(context) {
                            @Override
                            public void onResult(Object result) {
                                ToastUtils.showToast(context,context.getString(R.string.send_success));

                            }
                        });
                    });
        });

    }

    @Override
    public int getItemCount() {
        return studyContentList.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row and passed to the shared drawing
     * helper on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout relativeLayout;
        ImageView ivMode;
        ImageView ivBg;

        TextView tvTitle;
        TextView tvContent;
        TextView tvSee;
        TextView tvFavorite;
        ImageView ivFavorite;

        public ViewHolder(View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.rl_dep_study);
            ivBg = itemView.findViewById(R.id.iv_study_bg);
            ivMode = itemView.findViewById(R.id.iv_study_mode);
            tvTitle = itemView.findViewById(R.id.tv_study_title);
            tvContent = itemView.findViewById(R.id.tv_study_content);
            tvSee = itemView.findViewById(R.id.tv_study_see);
            tvFavorite = itemView.findViewById(R.id.tv_study_favorite);
            ivFavorite = itemView.findViewById(R.id.iv_study_favorite);
        }
    }


}
