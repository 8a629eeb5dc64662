/*
 * A labeled input row that switches between an editable text box and read-only value text. It is
 * inflated from one layout and configured from XML attributes at construction. Attributes are
 * applied in an order later steps rely on: the label before the input type, and the input type
 * before the initial text. The editable flag viewState and hasPerm together decide which of the
 * edit box, the value views and the no-permission text are visible, so setViewState always
 * reapplies setPerm. Several TextWatchers stack on the same EditText: length truncation, the
 * optional clear button, money formatting and any caller listeners.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.KeyListenerUtil;
import com.obbedor.app.core.common.ProductUtils;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.R;

/**
 * 通用输入组件
 * 包含输入框和Label
 */
public class EditView extends RelativeLayout {

    private TextView labelView;
    private TextView valueView;
    private TextView valueLeftView;
    private TextView mustInputLabelView;
    private EditText inputEdit;
    private View topLineView;
    private View bottomLineView;
    private ImageView clearView;

    private int maxLength;
    /**
     * True when the row is editable (edit box shown), false when it shows read-only value text;
     * attribute value 0 gives true.
     */
    private boolean viewState;
    private boolean mustInput;
    /**
     * Chooses which of the two read-only value views is shown; see updateValueVisibility.
     */
    private boolean valueLeft;

    private boolean showClearButton = false;
    /**
     * Custom type code from setInputType (2 number, 3 phone, 4 decimal, 5 money, 6 money allowing
     * negatives); setText and stripMoneyFormat check it for 5 and 6.
     */
    private int inputType;

    /**
     * Starts true so the setViewState call made during construction shows the normal views;
     * setPerm overwrites it.
     */
    private boolean hasPerm = true;

    public EditView(Context context) {
        this(context, null);
    }

    public EditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Child views are looked up before initAttributes because it configures them directly.
     */
    public EditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_edit, this);
        initViews();
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initViews() {
        labelView = (TextView) findViewById(R.id.tv_label);
        valueView = (TextView) findViewById(R.id.tv_value);
        valueLeftView = (TextView) findViewById(R.id.tv_value_left);
        mustInputLabelView = (TextView) findViewById(R.id.tv_must_input_label);
        inputEdit = (EditText) findViewById(R.id.et_input);
        topLineView = findViewById(R.id.view_top_line);
        bottomLineView = findViewById(R.id.view_bottom_line);
        clearView = (ImageView)findViewById(R.id.iv_clear);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Defaults when an attribute is absent: label weight 0.5, no top or bottom line, editable,
        // max length 50, must-input color holo red light.
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditView, defStyle, 0);
        final String inputLabel = attributes.getString(R.styleable.EditView_inputLabel);
        final float labelWeight = attributes.getFloat(R.styleable.EditView_labelWeight, 0.5f);
        final boolean showBottomLine = attributes.getBoolean(R.styleable.EditView_showBottomLine, false);
        final boolean showTopLine = attributes.getBoolean(R.styleable.EditView_showTopLine, false);
        final int viewState = attributes.getInt(R.styleable.EditView_viewState, 0);
        final boolean isMustInput = attributes.getBoolean(R.styleable.EditView_isMustInput, false);
        final String inputHint = attributes.getString(R.styleable.EditView_inputHint);
        final String txt = attributes.getString(R.styleable.EditView_txt);
        int tempInputType = attributes.getInt(R.styleable.EditView_inputType, 0);
        final String tip = attributes.getString(R.styleable.EditView_tip);
        final int maxStringLength = attributes.getInt(R.styleable.EditView_maxStringLength, 50);
        int mustInputLabelColor = attributes.getColor(R.styleable.EditView_mustInputLabelColor,
                ContextCompat.getColor(context, android.R.color.holo_red_light));
        boolean showClearButton = attributes.getBoolean(R.styleable.EditView_showClearButton, false);
        boolean valueLeft = attributes.getBoolean(R.styleable.EditView_valueLeft, false);

        // The label is set before setInputType, because the money watchers for types 5 and 6
        // receive the label text when they are created.
        setLabelWithWeight(inputLabel, labelWeight);
        setBottomLineVisibility(showBottomLine ? VISIBLE : GONE);
        setTopLineVisibility(showTopLine ? VISIBLE : GONE);

        // Attribute value 0 means editable and any other value read-only. This runs while
        // mustInput is still false, so the must-input icon is handled by setMustInputLabel next,
        // which reads the viewState set here.
        setViewState(viewState == 0);
        setMustInputLabel(isMustInput, mustInputLabelColor);
        inputEdit.setHint(inputHint);
        // The input type is set before setText so that the initial text is stripped and formatted
        // as money for types 5 and 6.
        setInputType(tempInputType);
        setTip(tip);
        // The XML text passes through StringUtil.formatCount with the user's count decimal digits
        // before it is shown.
        setText(StringUtil.formatCount(txt, UserLoginInfo.getInstances().getCountDecimalDigits()));
        applyMaxLength(maxStringLength);
        setShowClearButton(showClearButton);

        // valueLeft is assigned only after setViewState ran, so a read-only row was laid out with
        // the default value view; updateValueVisibility corrects that.
        this.valueLeft = valueLeft;
        if (!this.viewState) {
            updateValueVisibility();
        }
    }

    /**
     * Shows exactly one of the two read-only value views, the left one when valueLeft is true.
     */
    private void updateValueVisibility() {
        if (valueLeft) {
            valueLeftView.setVisibility(VISIBLE);
            valueView.setVisibility(GONE);
        } else {
            valueLeftView.setVisibility(GONE);
            valueView.setVisibility(VISIBLE);
        }
    }

    /**
     * With the flag off nothing is registered and the clear icon keeps its layout visibility. With
     * it on, a watcher, a focus listener and a click listener together show the icon only while
     * the row is editable, focused and non-empty.
     */
    private void setShowClearButton(boolean showClearButton) {
        this.showClearButton = showClearButton;
        if (showClearButton) {
            inputEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Example: typing the first character into a focused editable box shows the
                    // icon, and deleting the last character hides it again.
                    if(viewState && StringUtil.isStringNotEmpty(s.toString()) && inputEdit.hasFocus())
                        clearView.setVisibility(VISIBLE);
                    else
                        clearView.setVisibility(GONE);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // The edit box holds a single focus listener, so a later call to this view's
            // setOnFocusChangeListener replaces this one.
            inputEdit.setOnFocusChangeListener((v,hasFocus)->{
                onInputFocusChanged(v,hasFocus);
            });
            clearView.setOnClickListener((v)->{
                onClearClick(v);
            });
        }
    }

    private void onInputFocusChanged(View v,boolean hasFocus){
        // Losing focus hides the icon; gaining focus shows it only if text is present.
        if(!hasFocus){
            clearView.setVisibility(GONE);
        }else if(inputEdit.getText().length()>0){
            clearView.setVisibility(VISIBLE);
        }
    }

    private void onClearClick(View v){
        // Clearing fires the text watchers, so the icon hides through onTextChanged on the now
        // empty text.
        inputEdit.setText("");
    }

    /**
     * The text marker is always hidden and the iv_must_input_label icon is the visible indicator,
     * shown only when the row is both editable and required; the color is still applied to the
     * hidden text view.
     */
    private void setMustInputLabel(boolean isMustInput, int mustInputLabelColor) {
        this.mustInput = isMustInput;
        mustInputLabelView.setVisibility(GONE);
        mustInputLabelView.setTextColor(mustInputLabelColor);
        findViewById(R.id.iv_must_input_label).setVisibility(this.viewState && this.mustInput ? VISIBLE : GONE);
    }

    /**
     * The label container's parent must use LinearLayout params, otherwise the cast throws
     * ClassCastException.
     */
    private void setLabelWithWeight(String inputLabel, float labelWeight) {
        RelativeLayout rlLabel = (RelativeLayout) findViewById(R.id.rl_label);
        setLabel(inputLabel);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlLabel.getLayoutParams();
        layoutParams.weight = labelWeight;
        rlLabel.setLayoutParams(layoutParams);
    }

    /**
     * Truncation reads the maxLength field on each change, so a later setMaxLength call takes
     * effect from the next edit.
     */
    private void applyMaxLength(int maxStringLength) {
        setMaxLength(maxStringLength);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = inputEdit.getText();
                int len = editable.length();

                // Example with maxLength 5: pasting until the text is "abcdefg" with the cursor at
                // 7 gives "abcde" with the cursor clamped from 7 to 5. The inner setText fires
                // this watcher again, but length 5 no longer exceeds the limit, so it stops.
                if (len > maxLength) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newStr = str.substring(0, maxLength);
                    inputEdit.setText(newStr);
                    editable = inputEdit.getText();

                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Replaces the must-input icon's background with the warning drawable; its visibility is
     * unchanged.
     */
    public void setDotColor() {
        findViewById(R.id.iv_must_input_label).setBackground(this.getResources().getDrawable(R.drawable.warining_icon));
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setLabelColor(@ColorInt int color){
        labelView.setTextColor(color);
    }

    public void setHint(String hint) {
        inputEdit.setHint(hint);
    }

    public void setBottomLineVisibility(int visible) {
        bottomLineView.setVisibility(visible);
    }

    public void setTopLineVisibility(int visible) {
        topLineView.setVisibility(visible);
    }

    public String getText() {
        return inputEdit.getText().toString();
    }

    /**
     * Money formatting is stripped first so the edit box holds a plain number, and the read-only
     * views then get a reformatted value.
     */
    public void setText(String text) {
        text = stripMoneyFormat(text);

        inputEdit.setText(text);
        // The cursor is placed at the end of the text the edit box holds after its watchers ran.
        inputEdit.setSelection(inputEdit.getText().length());
        // For money types the read-only views show StringUtil.parseMoneyView output with
        // BaseActivity.MoneyDecimalDigits decimals, built from the stripped text rather than from
        // the edit box.
        if(inputType == 5 || inputType == 6) {
            text = StringUtil.parseMoneyView(text, BaseActivity.MoneyDecimalDigits);
        }
        valueView.setText(text);
        valueLeftView.setText(text);
    }

    public boolean getViewState() {
        return viewState;
    }

    /**
     * Switching to read-only hides the clear icon and both must-input markers; switching to
     * editable shows the required icon when mustInput is set. The row is clickable only while
     * editable, and setPerm runs last so a missing permission overrides the visibility set here.
     */
    public void setViewState(boolean viewState) {
        this.viewState = viewState;

        if (viewState) {
            inputEdit.setVisibility(VISIBLE);
            valueView.setVisibility(GONE);
            valueLeftView.setVisibility(GONE);
            if (mustInput) {
                mustInputLabelView.setVisibility(GONE);
                findViewById(R.id.iv_must_input_label).setVisibility(VISIBLE);
            }
        } else {
            inputEdit.setVisibility(GONE);
            updateValueVisibility();
            mustInputLabelView.setVisibility(GONE);
            findViewById(R.id.iv_must_input_label).setVisibility(GONE);
            clearView.setVisibility(View.GONE);
        }
        setClickable(viewState);
        setPerm(hasPerm);
    }

    public void setValueLabelLeft() {
        valueView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    /**
     * Example for types 5 and 6: "¥ 1,234.50" becomes "1234.50". Null, empty text and other types
     * are returned unchanged.
     */
    private String stripMoneyFormat(String txt) {
        if (! TextUtils.isEmpty(txt)) {
            if(inputType == 5 || inputType == 6) {
                return txt.replace("¥ ", "").replace(",", "");
            }
        }
        return txt;
    }

    public void addTextChangedListener(TextWatcher textWatcher){
        inputEdit.addTextChangedListener(textWatcher);
    }

    /**
     * 根据键盘输入值来设置输入框的输入类型
     */
    public void setInputType(int tempInputType){
        // Each call with type 5 or 6 adds another money watcher. Codes other than 2 to 6, such as
        // the default 0, only store the code and leave the edit box's input settings as they are.
        this.inputType = tempInputType;
        if (tempInputType == 3) {
            inputEdit.setKeyListener(KeyListenerUtil.phoneKeyListener());
        } else if (tempInputType == 2) {
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (tempInputType == 4) {
            inputEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        } else if(tempInputType == 5) {//输入金额
            inputEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            inputEdit.addTextChangedListener(ProductUtils.moneyTextWatcher(inputEdit,labelView.getText().toString()));
        } else if(tempInputType == 6) {//输入金额（可以输入负数）
            inputEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            inputEdit.addTextChangedListener(ProductUtils.moneyAllowNegativeTextWatcher(inputEdit,labelView.getText().toString()));
        }
    }

    public void setTip(String tip) {
        // A non-empty tip shows the tip icon, which opens the tip text in an alert; null or empty
        // hides the icon.
        if(!TextUtils.isEmpty(tip)) {
            ImageView tipView = (ImageView) findViewById(R.id.iv_tip);
            tipView.setVisibility(VISIBLE);
            tipView.setOnClickListener((v)->{
                showTipAlert(tip,v);
            });
        } else {
            findViewById(R.id.iv_tip).setVisibility(GONE);
        }
    }

    /**
     * The view's context must be a BaseActivity, otherwise the cast throws ClassCastException.
     */
    private void showTipAlert(String tip,View v){
        ((BaseActivity)getContext()).alert(tip);
    }

    /**
     * Unlike setTip, the icon is shown unconditionally and the caller's listener replaces any
     * alert listener.
     */
    public void setCustomTip(final OnClickListener onClickListener) {
        ImageView tipView = (ImageView) findViewById(R.id.iv_tip);
        tipView.setVisibility(VISIBLE);
        tipView.setOnClickListener(onClickListener);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        inputEdit.setOnFocusChangeListener(l);
    }

    public EditText getEtInput() {
        return inputEdit;
    }

    /**
     * Without permission the no-permission text replaces the edit box or the value views, and an
     * editable row gets a fixed background color. With permission those are restored, using
     * updateValueVisibility for read-only rows. The flag is stored so setViewState can reapply it.
     */
    public void setPerm(boolean hasPerm){
        this.hasPerm = hasPerm;
        if(!hasPerm){
            findViewById(R.id.tv_no_perm).setVisibility(VISIBLE);
            if(viewState) {
                inputEdit.setVisibility(GONE);
                findViewById(R.id.rl_main).setBackgroundColor(Color.parseColor("#d6d6d6"));
            } else {
                valueView.setVisibility(GONE);
                valueLeftView.setVisibility(GONE);
            }
        } else {
            findViewById(R.id.tv_no_perm).setVisibility(GONE);
            if(viewState){
                inputEdit.setVisibility(VISIBLE);
                findViewById(R.id.rl_main).setBackgroundColor(Color.parseColor("#ffffff"));
            }else{
                updateValueVisibility();
            }
        }
    }

    /**
     * Each call adds a new watcher without removing earlier ones, and the callback runs on every
     * change, including truncation and programmatic setText.
     */
    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextChangedListener.onTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence s);
    }
}
