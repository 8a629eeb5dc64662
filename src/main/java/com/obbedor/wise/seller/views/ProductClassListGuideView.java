/*
 * A title row with an optional trailing arrow. create builds one through the attribute constructor
 * with null attributes, then calls setRes. Only the attribute constructor inflates the layout, so
 * setRes needs an instance made that way.
 */
package com.obbedor.wise.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.wise.seller.R;

public class ProductClassListGuideView extends LinearLayout {
    Context context;
    private TextView nameText;
    private ImageView arrowImage;
    private String title;
    private String subtitle;

    public ProductClassListGuideView(Context context) {
        super(context);
        this.context = context;
    }

    public ProductClassListGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.product_class_list_guide_view, this, true);
        nameText = (TextView)findViewById(R.id.txtName);
        arrowImage = (ImageView)findViewById(R.id.imgArrow);
    }

    /**
     * Null attributes still inflate the layout and bind nameText and arrowImage.
     */
    public static ProductClassListGuideView create(Context context, String title, String subtitle, int arrowType) {
        ProductClassListGuideView productClassListGuideView = new ProductClassListGuideView(context, null);
        productClassListGuideView.setRes(title, subtitle, arrowType);
        return productClassListGuideView;
    }

    /**
     * 设置资源
     *
     * @param title    标题
     * @param subtitle 副标题
     * @param arrowType 标题后面显示的箭头
     */
    public void setRes(String title, String subtitle, int arrowType) {
        this.title = title;
        this.subtitle = subtitle;

        nameText.setText(title);
        // 0 hides the arrow; 2 swaps in the end arrow and greys the text; other values keep the
        // layout defaults. Nothing is reset, so a later call with 1 after 0 leaves the arrow
        // hidden.
        if (arrowType == 0){
            arrowImage.setVisibility(GONE);
        }else if(arrowType == 2){
            arrowImage.setImageResource(R.drawable.product_class_guide_arrow_end);
            nameText.setTextColor(context.getResources().getColor(R.color.text_color_six));
        }
    }
}
