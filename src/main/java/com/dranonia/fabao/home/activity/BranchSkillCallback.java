/*
 * Fills the branch list of a BranchActivity from a SkillIdResult response and switches the screen
 * between that list and a tappable error text. Each outcome leaves exactly one of the two views
 * visible.
 */
package com.dranonia.fabao.home.activity;

import android.view.View;

import com.dranonia.fabao.home.entity.SkillIdResult;
import com.dranonia.net.task.ResultCallback;

class BranchSkillCallback extends ResultCallback<SkillIdResult> {

    @Override
    public void onSuccess(int responseCode, int errorCode, String errorMessage, SkillIdResult result) {
        // A null result or an empty types list is handled like a failure, so the old branch
        // entries stay in the list but are hidden behind the error view.
        if (result != null && result.types.size() > 0) {
            activity.branches.clear();
            activity.branches.addAll(result.types);
            activity.branchAdapter.notifyDataSetChanged();
            activity.errorView.setVisibility(View.GONE);
            activity.branchListView.setVisibility(View.VISIBLE);
        } else {
            activity.errorView.setText("获取失败 点击重新获取");
            activity.branchListView.setVisibility(View.GONE);
            activity.errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(int responseCode, int errorCode, String errorMessage, String notice) {
        // The server message gets the same retry prompt suffix that the empty case uses.
        activity.errorView.setText(errorMessage + " 点击重新获取");
        activity.branchListView.setVisibility(View.GONE);
        activity.errorView.setVisibility(View.VISIBLE);
    }

    BranchSkillCallback(BranchActivity activity){
        this.activity = activity;
    }

    private final BranchActivity activity;
}
