/*
 * A quick-menu tile that keeps its state as text in TextViews: menu_type holds the type number,
 * canAdd holds "1" or "0" from has_add, and isAdded holds "1" or "0". A tap reads isAdded and
 * calls setSelectToDb. That method flips the text and the select icon, then inserts or deletes the
 * current user's Local_User_QuickMenu row through LoginUserDBHelper. getSelectState and getMenuId
 * parse these texts back, so they must stay numeric.
 */
package com.obbedor.wise.seller.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.DateUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.db.LoginUserDBHelper;
import com.obbedor.app.core.views.StyleableUtil;
import com.obbedor.wise.seller.R;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;

/**
 * QuickMenuView
 */
public class QuickMenuItem extends RelativeLayout {
    private Context context;

    private Activity activity;

    /**
     * Static, so every tile shares it. The first insert takes the current time; each later one
     * adds one second to the previous value, not to now, which keeps updateDate strictly
     * increasing. It advances even when the count limit then rejects the insert.
     */
    private static Date lastInsertTime;

    private TextView isAddedText;

    public QuickMenuItem(Context context) {
        super(context);
    }

    public QuickMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        activity = (Activity) this.context;
        LayoutInflater.from(context).inflate(R.layout.quick_menu_item, this, true);

        context.obtainStyledAttributes(attrs, R.styleable.Form);
        String label = StyleableUtil.getString(attrs, "label");
        ((TextView) this.findViewById(R.id.quick_menu_title)).setText(label);
        int type = StyleableUtil.getInt(attrs, "type", 0);
        ImageView iconImage = (ImageView) this.findViewById(R.id.quick_menu_icon);
        iconImage.setImageResource(AndroidUtil.getMenuItemIcon(type));
        ((TextView)findViewById(R.id.menu_type)).setText(type+"");
        boolean canAdd = StyleableUtil.getBoolean(attrs, "has_add", false);
        ((TextView)findViewById(R.id.canAdd)).setText(canAdd?"1":"0");

        // Cached because the click listener and getSelectState both read it on each call.
        isAddedText = (TextView)findViewById(R.id.isAdded);

        findViewById(R.id.menu_item).setOnClickListener(clickListener);

        boolean showLabelIcon = StyleableUtil.getBoolean(attrs, "show_label_icon", false);

        if(showLabelIcon){
            findViewById(R.id.quick_menu_label_icon).setVisibility(VISIBLE);
        }

    }

    /**
     * Marks the tile as added in the view only; nothing is written to the database.
     */
    public void setIsAdd(){
        ((TextView)this.findViewById(R.id.isAdded)).setText("1");
        ((ImageView)findViewById(R.id.select_state)).setImageResource(R.drawable.already_add_menu_icon);
    }


    public void setContent(String content) {
        // Empty content hides the content view instead of showing blank text.
        if (StringUtil.isStringEmpty(content)) {
            findViewById(R.id.quick_menu_content).setVisibility(View.GONE);
        } else {
            ((TextView) this.findViewById(R.id.quick_menu_content)).setText(content);
            findViewById(R.id.quick_menu_content).setVisibility(View.VISIBLE);
        }
    }


    /**
     * A field initializer, so it is assigned before the constructor body runs and is non-null when
     * attached to menu_item.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int vId = v.getId();

            if(vId == R.id.menu_item){
                String state = isAddedText.getText().toString();
                // "0" means not yet added, so the tap adds; any other text removes.
                setSelectToDb("0".equals(state));
            }
        }
    };
    /**
     * 把当前状态写进数据库
     * @param isAdd
     */
    private void setSelectToDb(boolean isAdd){
        String menuId = this.getMenuId();
        String userId = UserLoginInfo.getInstances().getUserId();
        String sql = "";
        if(isAdd){
            //添加
            String id = UUID.randomUUID().toString();
            Date now = new Date();
            if(lastInsertTime==null){
                lastInsertTime = now;
            }else{
                lastInsertTime = DateUtil.addSeconds(lastInsertTime,1);
            }
            String now_date = StringUtil.toDateTimeStr(lastInsertTime);
            // Counts all of the user's rows, comparing user ids case-insensitively.
            String checkCount = "select count(*) as Count from Local_User_QuickMenu where lower(userId)=lower('"+userId+"')";
            try{
                // At the limit, the toast shows and the method returns before the view or the
                // table changes.
                if(LoginUserDBHelper.queryJSONObject(checkCount, null).getInt("Count")>= APPConstants.Max_QuickMenuNum){
                    Toast.makeText(BaseActivity.baseContext, "快捷菜单最多只能添加8个。", Toast.LENGTH_LONG).show();
                    return;
                }

                // The view switches to added before the insert SQL is built and run.
                isAddedText.setText("1");
                ((ImageView)findViewById(R.id.select_state)).setImageResource(R.drawable.already_add_menu_icon);
                sql = "insert into Local_User_QuickMenu(id,userId,menuId,updateDate) " +
                    "values('"+id+"','"+userId+"','"+menuId+"','"+now_date+"')";
            }catch(JSONException ee){

                ee.printStackTrace();
            }
        }else{
            isAddedText.setText("0");
            ((ImageView)findViewById(R.id.select_state)).setImageResource(R.drawable.checked_n);
            // Removes every row for this menu id and user; the user id is compared
            // case-insensitively, the menu id exactly.
            sql = "delete from local_user_quickmenu where menuId = '"+menuId+"'" +
                    " and lower(userId) = lower('"+userId+"')";
        }

        LogUtil.d("QuickMenuItemView",sql);

        LoginUserDBHelper.exeSQL(sql);
    }

    /**
     * 设置已经被选中的状态
     */
    public void setAlreadySelectState(){
        ((ImageView)findViewById(R.id.select_state)).setImageResource(R.drawable.already_add_menu_icon);
    }

    /**
     * 返回是否被选中
     * @return
     */
    public int getSelectState(){
        // Returns 0 when the isAdded text cannot be parsed as an integer.
        int canAdd = 0;
        try{
            String isAdd = isAddedText.getText().toString();
            canAdd = Integer.parseInt(isAdd);
        }catch(Exception e){
            e.printStackTrace();
        }

        return canAdd;
    }

    /**
     * 返回菜单ID
     * @return
     */
    public String getMenuId(){
        TextView menu_type = (TextView)findViewById(R.id.menu_type);

        // Throws NumberFormatException if menu_type does not hold the number written by the
        // constructor.
        int menuType = Integer.parseInt(menu_type.getText().toString());
        return AndroidUtil.getMenuIdByType(menuType);
    }

    public void setLabel(String label) {
        ((TextView) this.findViewById(R.id.quick_menu_title)).setText(label);
    }
}
