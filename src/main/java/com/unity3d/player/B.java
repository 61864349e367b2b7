/*
 * Provides the soft-input box for a UnityPlayer: a dialog pinned to the bottom edge holding an
 * EditText and a button, whose text and selection are forwarded to the player. The constructor
 * builds the view tree through createSoftInputView, configures the window, applies the input
 * settings and the collapsed state, then registers x on the player's view tree and requests focus.
 * Each edit is reported from afterTextChanged with code 0 and the current selection; the button
 * and the back key report the final text with code 1, the boolean telling the two apart. The later
 * setters for limit, selection and text look the EditText up by id and do nothing when it is
 * absent. Field d decides whether outside touches reach the dialog, and c records collapsed mode,
 * both consulted in dispatchTouchEvent.
 */
package com.unity3d.player;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.common.decrypt_string;

public class B extends Dialog implements View.OnClickListener, TextWatcher {
    /**
     * Receives every text and selection report; its view tree also gets the layout listener.
     */
    UnityPlayer b = null;
    Context a = null;
    /**
     * True lets every touch through dispatchTouchEvent and keeps the window touch-modal; false
     * adds the outside-touch flags in the constructor.
     */
    public boolean d;
    /**
     * Collapsed flag written by a(boolean); while true dispatchTouchEvent consumes every event.
     */
    private boolean c;

    public B(Context context, UnityPlayer unityPlayer, String initialText, int keyboardType, boolean autoCorrect, boolean multiline, boolean secure, boolean unusedFlag, String placeholder, int characterLimit, boolean hideInput, boolean outsideTouchable) {
        super(context);
        this.a = context;
        this.b = unityPlayer;
        Window window = getWindow();
        this.d = outsideTouchable;
        // requestFeature must come before setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Pins the dialog to the bottom edge.
        attributes.gravity = Gravity.BOTTOM;
        attributes.x = 0;
        attributes.y = 0;
        window.setAttributes(attributes);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The view must exist before setContentView, and setLayout follows it so the full-width
        // size applies to the installed content.
        View contentView = createSoftInputView();
        setContentView(contentView);
        // Full width and wrap-content height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Without d, touches outside the dialog go to the windows behind, and WATCH_OUTSIDE_TOUCH
        // sends the dialog ACTION_OUTSIDE, which dispatchTouchEvent then consumes.
        if (!d) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }
        // These lookups work because setContentView above installed the views createSoftInputView
        // gave ids A.b and A.a.
        EditText editText = (EditText) findViewById(A.b);
        Button button = (Button) findViewById(A.a);
        a(editText, initialText, keyboardType, autoCorrect, multiline, secure, placeholder, characterLimit);
        button.setOnClickListener(this);
        editText.getCurrentTextColor();
        // Runs after the input setup so the collapsed sizes override the layout params set during
        // construction.
        a(hideInput);
        this.b.getViewTreeObserver().addOnGlobalLayoutListener(new x(this, contentView));
        // Opens the keyboard with the dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        editText.requestFocus();
    }

    private void a(EditText editText, String text, int keyboardType, boolean autoCorrect, boolean multiline, boolean secure, String placeholder, int characterLimit) {
        editText.setBackgroundColor(Color.WHITE);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The initial text is set before addTextChangedListener below, so it is not reported to
        // the player.
        editText.setText(text);
        editText.setHint(placeholder);
        editText.setHintTextColor(1627389952);
        // Either auto-correct or no-suggestions. Multi-line and password are OR-ed in below.
        int inputType = autoCorrect ? InputType.TYPE_TEXT_FLAG_AUTO_CORRECT : InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        if (multiline) {
            inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }
        if (secure) {
            inputType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        // Indexed by keyboardType 0 to 11; an out-of-range type leaves only the flags from above.
        int[] typeTable = {1, 16385, 12290, 17, 2, 3, 8289, 33, 1, 16417, 17, 8194};
        if (keyboardType >= 0 && keyboardType < 12) {
            // Numeric and phone types replace the text flags
            if ((typeTable[keyboardType] & 2) != 0) {
                inputType = typeTable[keyboardType];
            } else {
                inputType |= typeTable[keyboardType];
            }
        }
        editText.setInputType(inputType);
        // setImeOptions replaces the whole value, so the no-extract flag is combined with the
        // current options.
        editText.setImeOptions(editText.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // A limit of zero or less leaves the EditText's default filters in place.
        if (characterLimit > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(characterLimit)});
        }
        editText.addTextChangedListener(this);
        // Places the caret at the end of the initial text.
        editText.setSelection(editText.getText().length());
        editText.setClickable(true);
    }

    private void a(String text, boolean backPressed) {
        ((EditText) findViewById(A.b)).setSelection(0, 0);
        // Code 1 marks a final submission; the selection is reset to the start first.
        b.reportSoftInputStr(text, 1, backPressed);
    }

    /**
     * Current text, or null when no view has id A.b.
     */
    final String b() {
        EditText editText = (EditText) findViewById(A.b);
        if (editText == null) {
            return null;
        }
        return editText.getText().toString();
    }

    /**
     * Returns the current input-method subtype's locale; when that locale is null or equals the
     * fixed comparison string, it returns mode and extra value joined by a fixed separator
     * instead. A null subtype gives null.
     */
    public String a() {
        InputMethodSubtype currentInputMethodSubtype = ((InputMethodManager) a.getSystemService(decrypt_string.decrypt(new int[]{61128, 161, 166, 184, 189, 188, 151, 165, 173, 188, 160, 167, 172}))).getCurrentInputMethodSubtype();
        if (currentInputMethodSubtype == null) {
            return null;
        }
        String locale = currentInputMethodSubtype.getLocale();
        if (locale == null || locale.equals(decrypt_string.decrypt(new int[]{58164}))) {
            String mode = currentInputMethodSubtype.getMode();
            String extraValue = currentInputMethodSubtype.getExtraValue();
            return mode + decrypt_string.decrypt(new int[]{25149, 29}) + extraValue;
        }
        return locale;
    }

    public void a(int characterLimit) {
        EditText editText = (EditText) findViewById(A.b);
        if (editText != null) {
            if (characterLimit > 0) {
                // The new array replaces any earlier filters; an empty array removes the length
                // limit.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(characterLimit)});
            } else {
                editText.setFilters(new InputFilter[0]);
            }
        }
    }

    public void a(int start, int length) {
        EditText editText = (EditText) findViewById(A.b);
        // Applied only when the range fits the text: with 5 characters, start 2 and length 3
        // select 2 to 5, while length 4 is ignored.
        if (editText != null && editText.getText().length() >= start + length) {
            editText.setSelection(start, length + start);
        }
    }

    public void a(String text) {
        EditText editText = (EditText) findViewById(A.b);
        if (editText != null) {
            editText.setText(text);
            // Moves the caret to the end; this setText goes through the watcher, so the new text
            // is reported with code 0.
            editText.setSelection(text.length());
        }
    }

    /**
     * Collapsed mode shrinks both views to 1 px and hides the layout with INVISIBLE. The flag
     * stored here also makes dispatchTouchEvent swallow all touches.
     */
    public void a(boolean collapsed) {
        this.c = collapsed;
        EditText editText = (EditText) findViewById(A.b);
        Button button = (Button) findViewById(A.a);
        View layout = findViewById(A.c);
        if (collapsed) {
            RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) editText.getLayoutParams();
            textParams.height = 1;
            editText.setLayoutParams(textParams);
            RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
            buttonParams.height = 1;
            button.setLayoutParams(buttonParams);
            layout.setPadding(0, 0, 0, 0);
            layout.setVisibility(View.INVISIBLE);
        } else {
            layout.setVisibility(View.VISIBLE);
            // Restores the same 16-pixel padding createSoftInputView sets.
            layout.setPadding(16, 16, 16, 16);
            RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) editText.getLayoutParams();
            textParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            editText.setLayoutParams(textParams);
            RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
            buttonParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            button.setLayoutParams(buttonParams);
        }
        // Forces a redraw and a new layout pass so the height change takes effect.
        layout.invalidate();
        layout.requestLayout();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Code 0 marks an intermediate edit, sent after every change.
        b.reportSoftInputStr(editable.toString(), 0, false);
        EditText editText = (EditText) findViewById(A.b);
        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();
        // Reported as start and length: a selection from 3 to 7 becomes (3, 4).
        b.reportSoftInputSelection(selectionStart, selectionEnd - selectionStart);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    protected View createSoftInputView() {
        // Root gets id A.c so a(boolean) can find it to pad and hide it.
        RelativeLayout relativeLayout = new RelativeLayout(this.a);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        relativeLayout.setBackgroundColor(Color.WHITE);
        relativeLayout.setId(A.c);
        EditText softInputEditText = new y(this, this.a);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // LEFT_OF keeps the text to the left of the button.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // LEFT_OF can name the button before it is added because RelativeLayout resolves rules at
        // layout time.
        layoutParams.addRule(RelativeLayout.LEFT_OF, A.a);
        softInputEditText.setLayoutParams(layoutParams);
        softInputEditText.setId(A.b);
        relativeLayout.addView(softInputEditText);
        Button button = new Button(this.a);
        // The label's resource id is looked up by name at runtime rather than through a generated
        // R field.
        button.setText(this.a.getResources().getIdentifier(decrypt_string.decrypt(new int[]{56089, 118, 114}), decrypt_string.decrypt(new int[]{5543, 212, 211, 213, 206, 201, 192}), decrypt_string.decrypt(new int[]{57848, 153, 150, 156, 138, 151, 145, 156})));
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        button.setLayoutParams(buttonParams);
        button.setId(A.a);
        button.setBackgroundColor(Color.TRANSPARENT);
        relativeLayout.addView(button);
        ((EditText) relativeLayout.findViewById(A.b)).setOnEditorActionListener(new z(this));
        relativeLayout.setPadding(16, 16, 16, 16);
        return relativeLayout;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Outside touches are swallowed unless the dialog allows them
        if (d || motionEvent.getAction() != MotionEvent.ACTION_OUTSIDE && !c) {
            return super.dispatchTouchEvent(motionEvent);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not dismiss the dialog here; it only reports the text
        // with the back flag set.
        a(b(), true);
    }

    @Override
    public void onClick(View view) {
        // Submits the text with the back flag cleared.
        a(b(), false);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
