/*
 * Provides six-box verification-code entry: one 1x1 EditText with zero-size text holds the real
 * digits, capped at six, and six TextViews each mirror one digit. Every text change goes through
 * afterTextChanged, which writes the newest digit into its box and notifies the callback. Deletion
 * clears boxes through a key listener on the same field. Tapping any box focuses the hidden field
 * and forces the soft keyboard up.
 */
package com.galvolin.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvolin.utils.TR;

import app.support.DensityUtil;

import java.util.ArrayList;

@SuppressLint({"Recycle", "NewApi"})
public class CodeEditView extends LinearLayout implements android.text.TextWatcher, View.OnClickListener{


    private EditText inputField;//唯一真实输入框
    // In dp, converted to pixels with DensityUtil when the boxes are built.
    private int boxSize = 35; //每个矩形框的边长
    private int boxMargin = 10; //框与框之间的边距
    private int textSize = 8;//显示的每个数字文字大小
    // Zero means the boxes keep the TextView default color.
    private int textColor; //显示的每个数字文字颜色
    private int inputType = EditorInfo.TYPE_CLASS_NUMBER;//设置键盘类型为数字键盘
    private ArrayList<TextView> codeBoxes = new ArrayList<>();//输入框框集合
    private InputEndCallback callback; //接口，回调接口，告知调用者输入状态。

    private Context context;

    public CodeEditView(Context context, AttributeSet attrs){
        super(context, attrs);
        initAttributes(context, attrs);
        initBoxes(context);
    }

    public CodeEditView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initBoxes(context);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
    }

    //初始化布局
    private void initBoxes(Context context) {
        this.context = context;
        initInputField(context);
        // One LayoutParams object is shared by all six boxes; only a left margin is set, so the
        // first box is indented too.
        LinearLayout.LayoutParams p = new LayoutParams(
                DensityUtil.dpToPx(this.context, boxSize), DensityUtil.dpToPx(this.context, boxSize));
        p.setMargins(DensityUtil.dpToPx(this.context, boxMargin), 0, 0, 0);
        // The count of six must match the LengthFilter(6) and the length check in
        // afterTextChanged.
        for(int i = 0;i<6;i++){
            TextView view = new TextView(this.context);
            view.setBackgroundResource(TR.drawable.gg_shape_border_normal);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(textSize);
            view.getPaint().setFakeBoldText(true);
            view.setLayoutParams(p);
            view.setInputType(inputType);
            if (textColor != 0) view.setTextColor(textColor);
            view.setOnClickListener(this);
            codeBoxes.add(view);
            this.addView(view);
        }
        inputField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_DEL) {
                    // With all six digits entered there is no box at index 6, so the method
                    // returns early to stay in range.
                    if(inputField.getText().length() >= codeBoxes.size()){
                        return false;
                    }
                    // Clears the box at index equal to the current length; once "123" has become
                    // "12", that is index 2, the box that showed "3".
                    codeBoxes.get(inputField.getText().length()).setText("");
                }
                // Returning false lets the EditText still perform the deletion itself.
                return false;
            }
        });
    }

    private void initInputField(Context context) {
        inputField = new EditText(context);
        inputField.setBackgroundColor(Color.parseColor("#00000000"));
        inputField.setMaxLines(1);
        inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        inputField.addTextChangedListener(this);
        // Zero text size and a 1x1 size keep the real field invisible while it still takes focus
        // and input.
        inputField.setTextSize(0.0f);
        inputField.setHeight(1);
        inputField.setWidth(1);
        this.addView(inputField);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // onInputChanged fires on every change, before the boxes are updated.
        if(callback != null) callback.onInputChanged(s.toString());
        // Covers lengths 0 and 1, so deleting back to empty clears box 0 as well.
        if(s.length() <= 1){
            codeBoxes.get(0).setText(s);
        }
        else {
            // Only the box for the newest digit is written; typing "1234" puts "4" into index 3
            // and leaves earlier boxes as they were.
            codeBoxes.get(inputField.getText().length() - 1).setText(s.subSequence(s.length() - 1, s.length()));
        }
        if(s.length() == 6){

            // Fires each time the length reaches six, including after deleting and retyping the
            // last digit.
            if(callback != null) callback.onInputComplete(inputField.getText().toString());
        }

    }
    public void setOnInputEndCallBack(InputEndCallback callback){
        this.callback = callback;
    }

    public interface InputEndCallback{
        void onInputComplete(String inputString);
        void onInputChanged(String changedString);
    }

    public String getText(){
        return this.inputField.getText().toString();
    }

    @Override
    public void onClick(View view) {
        inputField.requestFocus();
        InputMethodManager imm =(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED raises the keyboard even when focus alone would not show it.
        imm.toggleSoftInput(0,InputMethodManager.SHOW_FORCED);
    }
}
