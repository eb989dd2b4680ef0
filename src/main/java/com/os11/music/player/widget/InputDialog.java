package com.os11.music.player.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.os11.music.player.R;

/**
 * Dialog holding a title, a text input and cancel and OK views, whose public fields are filled
 * when a content View is set.
 */
public class InputDialog extends Dialog {
    public TextView tvTitle;
    public EditText edtInput;
    public TextView cancelButton;
    public TextView okButton;

    public InputDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this View overload looks the child views up by id, so the layout must contain those
     * four ids.
     */
    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);

        tvTitle = view.findViewById(R.id.tv_title);
        edtInput = view.findViewById(R.id.edt_input);
        cancelButton = view.findViewById(R.id.tv_cancel);
        okButton = view.findViewById(R.id.tv_ok);

    }

    /**
     * Writes to tvTitle rather than the window title, so setContentView must run first.
     */
    @Override
    public void setTitle(@Nullable CharSequence title) {
        tvTitle.setText(title);
    }

    public void setHintText(String s) {
        edtInput.setHint(s);
    }
}
