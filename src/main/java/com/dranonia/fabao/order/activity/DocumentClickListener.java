/*
 * Handles a click on one document row of an expandable list. It looks up the Document at the
 * stored group and child position and toggles its selection only when orderIntentValue is not -1.
 * It then refreshes the selected-count label from selectedDocs, even when nothing was toggled.
 */
package com.dranonia.fabao.order.activity;

import android.view.View;
import android.widget.ImageView;

import com.dranonia.im.ui.entity.Document;

import java.util.List;

class DocumentClickListener implements View.OnClickListener
{
    private final int groupIndex;
    private final int childIndex;
    private final ImageView imageView;

    final FileSelDocumentActivity.DocumentExpandAdapter activity;

    DocumentClickListener(FileSelDocumentActivity.DocumentExpandAdapter adapter, int group, int child, ImageView view)
    {
        activity = adapter;
        groupIndex = group;
        childIndex = child;
        imageView = view;
    }

    @Override
    public void onClick(View v)
    {
        // Assumes each group entry is a List of Document. Positions are fixed at construction, so
        // this reads whatever item sits there at click time.
        final Document item = (Document) ((List) activity.fileActivity.groupedDocs.get(groupIndex)).get(childIndex);

        // 调用活动的选择方法
        if (activity.fileActivity.orderIntentValue != -1)
        {
            activity.fileActivity.toggleSelection(activity.fileActivity.orderIntentValue, item, imageView, groupIndex,
                    childIndex);
        }
        // 更新计数
        activity.fileActivity.selectCountView.setText(activity.fileActivity.selectedDocs.size() + "");
    }
}
