/*
 * A text field with an optional button on its right, built by inflating a layout into this
 * horizontal LinearLayout. XML attributes set the hint, the input type and the button text, and
 * the button is made visible only when that text is given. Callers read and set the text through
 * the wrapper and may change the button itself directly, for example during a countdown.
 */
package com.drasalix.douanquan.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.drasalix.douanquan.R;

/**
 * 输入框，右侧可带一个按钮（如获取验证码）。
 * 布局属性：android:hint、android:inputType、daqRightText（设置后显示右侧按钮）
 */
public class DAQEditText extends LinearLayout {

    /**
     * 输入内容变化监听
     */
    public interface TextChangeListener extends TextWatcher {
    }

    /**
     * 右侧按钮点击监听
     */
    public interface ClickListener {
        void onClick();
    }

    private EditText editText;
    private Button rightBtn;

    public DAQEditText(Context context) {
        // With no attribute set, the hint stays null, the input type keeps its default and the
        // button is not made visible.
        this(context, null);
    }

    public DAQEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The layout is attached to this view, so findViewById below finds its children.
        LayoutInflater.from(context).inflate(R.layout.view_daq_edit_text, this, true);
        editText = (EditText) findViewById(R.id.et_daq_input);
        rightBtn = (Button) findViewById(R.id.btn_daq_right);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DAQEditText);
        editText.setHint(a.getString(R.styleable.DAQEditText_android_hint));
        // The input type is set only when the attribute is present, so the field otherwise keeps
        // its own default.
        if (a.hasValue(R.styleable.DAQEditText_android_inputType)) {
            editText.setInputType(a.getInt(R.styleable.DAQEditText_android_inputType, 0));
        }
        String rightText = a.getString(R.styleable.DAQEditText_daqRightText);
        // The button text is read before recycle, since the TypedArray must not be used after it.
        a.recycle();
        if (rightText != null) {
            rightBtn.setText(rightText);
            rightBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @return 输入的文字
     */
    public String getEditText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * Adds a watcher rather than replacing one, so each call adds to the watchers already set.
     */
    public void setTextWatcher(TextChangeListener listener) {
        editText.addTextChangedListener(listener);
    }

    /**
     * 右侧按钮，倒计时时调用者修改它的文字和可用状态
     */
    public Button getRightBtn() {
        return rightBtn;
    }

    public void setListener(ClickListener listener) {
        // Replaces any earlier click listener on the button.
        rightBtn.setOnClickListener(new RightBtnClickListener(listener));
    }

    /**
     * Static, so it holds only the listener it wraps and not this view.
     */
    private static class RightBtnClickListener implements View.OnClickListener {
        private final ClickListener listener;

        RightBtnClickListener(ClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onClick();
        }
    }
}
