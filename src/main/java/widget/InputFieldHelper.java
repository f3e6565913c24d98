package widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Ties an input field to its clear and alert icons: the clear icon shows while there is text and
 * empties the field on tap; the alert icon shows after a failed check until the text changes.
 */
public class InputFieldHelper {

    private final EditText editText;
    private final ImageView clearIcon;
    private final ImageView alertIcon;

    public InputFieldHelper(EditText editText, ImageView clearIcon, ImageView alertIcon) {
        this.editText = editText;
        this.clearIcon = clearIcon;
        this.alertIcon = alertIcon;
        if (alertIcon != null) {
            alertIcon.setVisibility(View.GONE);
        }
        if (clearIcon != null) {
            clearIcon.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
            clearIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputFieldHelper.this.editText.setText("");
                    InputFieldHelper.this.editText.requestFocus();
                }
            });
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (InputFieldHelper.this.clearIcon != null) {
                    InputFieldHelper.this.clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
                if (InputFieldHelper.this.alertIcon != null) {
                    InputFieldHelper.this.alertIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * Shows the alert icon in place of the clear icon and moves the focus to the field.
     */
    public void showAlert() {
        if (clearIcon != null) {
            clearIcon.setVisibility(View.GONE);
        }
        if (alertIcon != null) {
            alertIcon.setVisibility(View.VISIBLE);
        }
        editText.requestFocus();
    }

    public void showError() {
        showAlert();
    }
}
