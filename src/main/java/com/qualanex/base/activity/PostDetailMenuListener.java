/*
 * Maps positions in the post detail popup menu to actions. Positions 0 to 2 go back to the first
 * page with sort type 0, 2 or 3 and reload. Positions 3 to 5 call the collect, page and report
 * handlers. Afterwards the adapter marks the chosen row selected and redraws.
 */
package com.qualanex.base.activity;

import com.qualanex.base.view.PopupListWindow.ItemSelectListener;

// 操作列表项选中事件
class PostDetailMenuListener implements ItemSelectListener {

    final PostDetailActivity postDetailActivity;

    PostDetailMenuListener(PostDetailActivity postDetailActivity) {
        this.postDetailActivity = postDetailActivity;
    }

    @Override
    public void onItemSelected(int selectPosition) {

        switch(selectPosition){
            case 0:
                // Resetting to position 0 before the request means a new sort always starts from
                // page 1.
                postDetailActivity.mCurPosition = 0;
                postDetailActivity.mSortType = 0;
                postDetailActivity.requestDetailTask();
                break;

            case 1:
                postDetailActivity.mCurPosition = 0;
                // Menu position 1 maps to sort type 2, not 1, and position 2 maps to 3.
                postDetailActivity.mSortType = 2;
                postDetailActivity.requestDetailTask();

                break;

            case 2:
                postDetailActivity.mCurPosition = 0;
                postDetailActivity.mSortType = 3;
                postDetailActivity.requestDetailTask();
                break;

            case 3:
                // 收藏
                postDetailActivity.btnToCollectionOnClickListener();

                break;

            case 4:
                // 页码
                postDetailActivity.btnToPageOnClickListener();

                break;

            case 5:
                // 举报
                postDetailActivity.btnToReportOnClickListener();
                break;

            default:
                break;
        }

        // Runs for every position, including those the switch ignores, so any index passed in
        // becomes the highlighted row.
        postDetailActivity.popAdapter.setSelected(selectPosition);
        postDetailActivity.popAdapter.notifyDataSetChanged();
    }
}
