/*
 * Inflates the notice row layout into this view and fills its title, date and "new" marker from
 * setValue, which ends by making the whole row visible.
 */
package com.obbedor.wise.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.wise.seller.R;

/**
 * 通知公告的一行：标题、发布日期，新公告带“新”标记。
 */
public class FirstNoticeRowView extends LinearLayout {
    public FirstNoticeRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing true attaches the inflated children to this view, which is what lets setValue
        // find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.first_notice_row, this, true);
    }

    public void setValue(String title, String pubDate, boolean isNew, String newsId) {
        // The notice id rides on the row as its tag, so code holding the row can get it back with
        // getTag().
        setTag(newsId);
        ((TextView) findViewById(R.id.tv_notice_title)).setText(title);
        ((TextView) findViewById(R.id.tv_notice_date)).setText(pubDate);
        // GONE rather than INVISIBLE, so an old notice's hidden marker takes no space in the row.
        findViewById(R.id.tv_notice_new).setVisibility(isNew ? View.VISIBLE : View.GONE);
        setVisibility(View.VISIBLE);
    }
}
