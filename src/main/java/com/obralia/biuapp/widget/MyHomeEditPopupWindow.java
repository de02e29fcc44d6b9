/*
 * Presents a bottom-docked, full-width dialog that reuses one layout for four edit forms chosen by
 * dialogType: 1 renames an item, 2 adds a frame by ID and name, 3 edits a first and last name, and
 * 4 changes a password. A caller opens it with showForType, showAddFrame or showRename. Each of
 * these clears every field, records the type and makes only the matching section visible before
 * showing. Text watchers recolour fields, toggle error texts and enable OK once the required
 * fields are non-blank, while the final checks run in onClick. A passing OK puts the inputs into
 * resultValues and passes them, with the type, to the OnClickListener callback.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.obralia.biuapp.R;
import com.obralia.biuapp.databinding.MyHomeEditPopupwindowLayoutBinding;
import com.obralia.biuapp.utils.AccountUtils;
import com.obralia.biuapp.utils.SystemUtil;
import com.obralia.biuapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 *修改用户信息弹窗
 */
public class MyHomeEditPopupWindow extends AppCompatDialog implements View.OnClickListener  {

    public MyHomeEditPopupwindowLayoutBinding binding;
    public TextView titleText,cancelText,okText,addFrameError,firstNameError,lastNameError,oldPwdError,newPwdError,confirmPwdError,renameError,addFrameLastError;
    public ImageView oldPwdEye,newPwdEye,confirmPwdEye;
    public LinearLayout renameLayout,addFrameLayout,changePwdLayout,editNameLayout;
    public EditTextRightClick renameEdit,addFrameEdit,addFrameSecondEdit,firstNameEdit,lastNameEdit,oldPwdEdit,newPwdEdit,confirmPwdEdit;
    public TextView addFrameHint;

    /**
     * Holds the four form sections in the order rename, add frame, change password, edit name.
     * showLayout walks this list to show one section and hide the rest, so a new section must be
     * added here to take part.
     */
    public List<LinearLayout> layouts = new ArrayList<>();
    /**
     * Reused output buffer: onClick clears it on every accepted tap and fills it on OK. The
     * callback receives this same instance, so a receiver that keeps the list sees it emptied by
     * the next click.
     */
    public List<String> resultValues = new ArrayList<>();

    public final View rootView;
    public Context context;
    public OnClickListener callback;
    /**
     * Selected form: 1 rename, 2 add frame, 3 edit name, 4 change password. It is 0 until a show
     * method runs, and while it is 0 the shared watchers from bindInputWatcher match no case and
     * do nothing.
     */
    public int dialogType;


    /**
     * True means the matching password field shows plain text. Each eye tap in onClick flips it,
     * and resetFields sets all three back to false.
     */
    public boolean oldPwdVisible = false;
    public boolean newPwdVisible = false;
    public boolean confirmPwdVisible = false;

    /**
     * Inflates the binding with no parent and makes its root the dialog content before initViews
     * caches its views and attaches listeners.
     */
    public MyHomeEditPopupWindow(Context context, OnClickListener callback) {
        super(context, R.style.DialogEditText);
        this.callback = callback;
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = MyHomeEditPopupwindowLayoutBinding.inflate(inflater);
        rootView = binding.getRoot();
        setContentView(rootView);
        initViews();
    }

    /**
     * Caches binding views in fields, groups the sections, and registers this class as the click
     * handler for cancel, OK and the three eye icons. It then sizes the window and attaches the
     * text watchers. The add-frame ID field gets its own formatting watcher, while every other
     * field shares bindInputWatcher.
     */
    private void initViews() {
        // 布局初始化
        titleText = binding.titleText;

        renameLayout = binding.renameLayout;
        renameEdit = binding.frameRenameEditText;

        addFrameLayout = binding.addFrameLayout;
        addFrameEdit = binding.frameIdEditText;
        addFrameHint= binding.frameIdPromptText;
        addFrameSecondEdit = binding.frameNameEditText;

        editNameLayout = binding.renameUserLayout;
        firstNameEdit = binding.userNameFirstEditText;
        lastNameEdit = binding.userNameLastEditText;

        changePwdLayout = binding.changePwdLayout;
        oldPwdEdit = binding.oldPwdEditText;
        newPwdEdit = binding.newPwdEditText;
        confirmPwdEdit = binding.newTwoPwdEditText;

        cancelText = binding.cancelText;
        okText = binding.okText;

        //提示
        addFrameError = binding.frameIdText;
        firstNameError = binding.userFirstNameText;
        lastNameError = binding.userLastNameText;
        oldPwdError = binding.oldPwdText;
        newPwdError = binding.newPwdText;
        confirmPwdError = binding.newTwoPwdText;
        renameError = binding.frameRenameText;
        addFrameLastError = binding.frameNameText;

        //眼睛
        oldPwdEye = binding.eyeShowOldImage;
        newPwdEye = binding.eyeShowNewImage;
        confirmPwdEye = binding.eyeShowNewTwoImage;


        layouts.add(renameLayout);
        layouts.add(addFrameLayout);
        layouts.add(changePwdLayout);
        layouts.add(editNameLayout);

        // 设置点击事件
        binding.cancelText.setOnClickListener(this);
        binding.okText.setOnClickListener(this);
        binding.eyeShowOldImage.setOnClickListener(this);
        binding.eyeShowNewImage.setOnClickListener(this);
        binding.eyeShowNewTwoImage.setOnClickListener(this);

        setRootFrameSize();

        // Back press and taps outside both close the dialog without reaching the callback, which
        // only OK in onClick invokes.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setFocusable(true);

        renameEdit.setNumberEt(0);
        addFrameEdit.setNumberEt(0);
        addFrameSecondEdit.setNumberEt(0);

        firstNameEdit.setNumberEt(0);
        lastNameEdit.setNumberEt(0);

        oldPwdEdit.setNumberEt(1);
        newPwdEdit.setNumberEt(1);
        confirmPwdEdit.setNumberEt(1);

        // 相框ID输入：校验并按位插入空格
        addFrameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty ID: neutral colour, hint shown, error hidden and OK disabled. The early
                // return skips formatting and refreshOkButton, so OK stays off.
                if (TextUtils.isEmpty(s.toString())) {

                    addFrameEdit.setThemeColor(R.color.color_f_9);

                    //无错误提示
                    addFrameError.setVisibility(View.GONE);

                    //显示 frame id
                    addFrameHint.setVisibility(View.VISIBLE);

                    okText.setBackgroundResource(R.drawable.corner_btn_done_disable_shape);
                    okText.setEnabled(false);
                    return;
                } else {
                    // Spaces added by the formatter are stripped before the check, so "123 456
                    // 7890" is tested as "1234567890". Only the colour, error text and hint depend
                    // on this result; OK below is enabled for any non-blank ID and name.
                    if (AccountUtils.isTenDigits(s.toString().replace(" ",""))) {
                        //符合规则
                        addFrameEdit.setThemeColor(R.color.color_000000);
                        //无错误提示
                        addFrameError.setVisibility(View.GONE);
                        //显示 frame id
                        addFrameHint.setVisibility(View.VISIBLE);
                    } else {
                        //错误
                        addFrameEdit.setThemeColor(R.color.color_error_input);
                        //显示错误提示
                        addFrameError.setVisibility(View.VISIBLE);
                        //不显示 frame id
                        addFrameHint.setVisibility(View.GONE);

                    }
                }
                // Rebuilds the text in 3-3-4 groups. Non-space characters are kept, and a space is
                // kept only at input positions 3 and 7. When the builder reaches length 4 or 8
                // ending in a non-space, a space is slipped in before that last character. Typing
                // "1234" gives "123 4", and ten digits end as "123 456 7890".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if ((i == 3) || (i == 7) || (s.charAt(i) != ' ')) {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 8) && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, " ");
                        }
                    }
                }
                // Rewrites only when formatting changed something. setText re-enters this watcher,
                // and on that pass the text is already formatted, so sb equals s and the recursion
                // stops.
                if (!sb.toString().equals(s.toString())) {
                    // Places the cursor past an inserted space. If sb has a space at start, an
                    // insertion (before 0) puts the cursor at start+2, otherwise at start. With no
                    // space there, a one-character deletion puts it at start, and anything else at
                    // start+1. Typing the fourth digit into "123" has start 3, before 0 and a
                    // space at 3, so the cursor lands at 5, right after "4" in "123 4".
                    int index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    addFrameEdit.setText(sb.toString());
                    addFrameEdit.setSelection(Math.min(index, sb.length()));
                }
                // Type 2 of refreshOkButton means two required fields, here the trimmed ID and the
                // frame name.
                refreshOkButton(2,addFrameEdit.getText().toString().trim(),addFrameSecondEdit.getText().toString(),null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });

        bindInputWatcher(renameEdit);
        bindInputWatcher(addFrameSecondEdit);
        bindInputWatcher(firstNameEdit);
        bindInputWatcher(lastNameEdit);
        bindInputWatcher(oldPwdEdit);
        bindInputWatcher(newPwdEdit);
        bindInputWatcher(confirmPwdEdit);
    }
    /**
     * The watcher's behaviour follows the current dialogType rather than the field it is attached
     * to, so a change in any bound field is handled as part of the form now shown. Every branch
     * disables OK and returns early on empty text. Only non-blank content, not the validity
     * checks, decides whether refreshOkButton enables OK.
     */
    private void bindInputWatcher(EditTextRightClick editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                switch (dialogType) {

                    case 1:
                        // Empty text gets the neutral colour. Text failing AccountUtils.isNotBlank
                        // gets the error colour plus renameError, and anything else is drawn
                        // black.
                        View renameErrorText = renameError;
                        if (TextUtils.isEmpty(s.toString())) {
                            editText.setThemeColor(R.color.color_f_9);
                            renameErrorText.setVisibility(View.GONE);
                            okText.setBackgroundResource(R.drawable.corner_btn_done_disable_shape);
                            okText.setEnabled(false);
                            return;
                        } else {
                            if (AccountUtils.isNotBlank(s.toString())) {
                                editText.setThemeColor(R.color.color_000000);
                                renameErrorText.setVisibility(View.GONE);
                            } else {
                                editText.setThemeColor(R.color.color_error_input);
                                renameErrorText.setVisibility(View.VISIBLE);
                            }
                        }
                        refreshOkButton(1,renameEdit.getText().toString(),null,null);
                        break;
                    case 2:

                        View lastNameErrorText = addFrameLastError;
                        if (TextUtils.isEmpty(s.toString())) {
                            editText.setThemeColor(R.color.color_f_9);
                            lastNameErrorText.setVisibility(View.GONE);
                            okText.setBackgroundResource(R.drawable.corner_btn_done_disable_shape);
                            okText.setEnabled(false);
                            return;
                        } else {
                            if (AccountUtils.isNotBlank(s.toString())) {
                                editText.setThemeColor(R.color.color_000000);
                                lastNameErrorText.setVisibility(View.GONE);
                            } else {
                                editText.setThemeColor(R.color.color_error_input);
                                lastNameErrorText.setVisibility(View.VISIBLE);
                            }
                        }
                        refreshOkButton(2,addFrameEdit.getText().toString().trim(),addFrameSecondEdit.getText().toString(),null);
                        break;

                    case 3:

                        View nameErrorText = lastNameError;
                        // The error text is chosen by comparing view ids, so the first and last
                        // name fields need distinct ids. Any other field falls into the last-name
                        // branch.
                        if(editText.getId() == firstNameEdit.getId()){
                            nameErrorText = firstNameError;
                        }else {
                            nameErrorText = lastNameError;
                        }

                        // OK is refreshed before the empty check, so the empty branch below can
                        // still override it and leave OK disabled.
                        refreshOkButton(2,firstNameEdit.getText().toString(),lastNameEdit.getText().toString(),null);

                        if (TextUtils.isEmpty(s.toString())) {
                            editText.setThemeColor(R.color.color_f_9);
                            nameErrorText.setVisibility(View.GONE);
                            okText.setBackgroundResource(R.drawable.corner_btn_done_disable_shape);
                            okText.setEnabled(false);
                            return;
                        } else {
                            if (AccountUtils.isNotBlank(s.toString())) {
                                editText.setThemeColor(R.color.color_000000);
                                nameErrorText.setVisibility(View.GONE);
                            } else {
                                editText.setThemeColor(R.color.color_error_input);
                                nameErrorText.setVisibility(View.VISIBLE);
                            }
                        }
                        break;

                    case 4:

                        // Type 3 of refreshOkButton needs all three trimmed passwords to be
                        // non-blank. As in case 3, it runs first, so an empty field then forces OK
                        // off.
                        refreshOkButton(3,oldPwdEdit.getText().toString().trim(),newPwdEdit.getText().toString().trim(),confirmPwdEdit.getText().toString().trim());

                        View pwdErrorText = oldPwdError;
                        ImageView pwdEyeImage = oldPwdEye;
                        // The old and new fields are matched by id. Every other field, normally
                        // the confirmation, uses the confirm error text and eye.
                        if(editText.getId() == oldPwdEdit.getId()){
                            pwdErrorText = oldPwdError;
                            pwdEyeImage = oldPwdEye;
                        }else if(editText.getId() == newPwdEdit.getId()){
                            pwdErrorText = newPwdError;
                            pwdEyeImage = newPwdEye;
                        }else {
                            pwdErrorText = confirmPwdError;
                            pwdEyeImage = confirmPwdEye;
                        }

                        // The eye icon is hidden while a password field is empty and shown once it
                        // has text.
                        if (TextUtils.isEmpty(s.toString())) {
                            pwdErrorText.setVisibility(View.GONE);
                            pwdEyeImage.setVisibility(View.GONE);
                            editText.setThemeColor(R.color.color_f_9);
                            okText.setBackgroundResource(R.drawable.corner_btn_done_disable_shape);
                            okText.setEnabled(false);
                            return;
                        } else {
                            if(pwdEyeImage.getVisibility() != View.VISIBLE){
                                pwdEyeImage.setVisibility(View.VISIBLE);
                            }
                            if (AccountUtils.isValidPassword(s.toString())) {
                                editText.setThemeColor(R.color.color_000000);
                                pwdErrorText.setVisibility(View.GONE);
                            } else {
                                editText.setThemeColor(R.color.color_error_input);
                                pwdErrorText.setVisibility(View.VISIBLE);
                            }
                        }
                        break;

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    /**
     * Type counts the required fields and is not dialogType: 1 checks content1, 2 checks content1
     * and content2, and 3 checks all three. OK gets the main background and is enabled only when
     * each checked string is non-empty after trim. Unchecked arguments may be null, but a null in
     * a checked slot throws, and an unknown type leaves OK unchanged. For example, type 2 with
     * "123 456 7890" and " " disables OK because the second value trims to empty.
     */
    public final void refreshOkButton(int type, String content1, String content2, String content3){
        switch (type){
            case 1:
                if(content1.trim().length() > 0){
                    okText.setBackgroundResource(R.drawable.selector_btn_main);
                    okText.setEnabled(true);
                }else {
                    okText.setBackgroundResource(R.drawable.corner_btn_done_disable_shape);
                    okText.setEnabled(false);
                }
                break;
            case 2:
                if(content1.trim().length() > 0){
                    if(content2.trim().length() > 0){
                        okText.setBackgroundResource(R.drawable.selector_btn_main);
                        okText.setEnabled(true);
                    }else {
                        okText.setBackgroundResource(R.drawable.corner_btn_done_disable_shape);
                        okText.setEnabled(false);
                    }
                }else {
                    okText.setBackgroundResource(R.drawable.corner_btn_done_disable_shape);
                    okText.setEnabled(false);
                }
                break;
            case 3:
                if(content1.trim().length() > 0){
                    if(content2.trim().length() > 0){
                        if(content3.trim().length() > 0){
                            okText.setBackgroundResource(R.drawable.selector_btn_main);
                            okText.setEnabled(true);
                        }else {
                            okText.setBackgroundResource(R.drawable.corner_btn_done_disable_shape);
                            okText.setEnabled(false);
                        }
                    }else {
                        okText.setBackgroundResource(R.drawable.corner_btn_done_disable_shape);
                        okText.setEnabled(false);
                    }
                }else {
                    okText.setBackgroundResource(R.drawable.corner_btn_done_disable_shape);
                    okText.setEnabled(false);
                }
                break;
        }
    }

    /**
     * Acts only on empty fields: gaining focus turns the field black and losing focus turns it
     * color_d7d7d7, while a field with text keeps the colour its watcher chose.
     * setOnFocusChangeListener holds a single listener, so calling this again on each reset
     * replaces the previous one rather than stacking.
     */
    public final void bindFocusColor(EditTextRightClick editText){
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            /**
             * @param v 焦点变化的控件
             * @param hasFocus 对应hasFocus : 当前焦点是否获得焦点 true:获得了焦点 false:失去了焦点
             */
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && TextUtils.isEmpty(editText.getText().toString())) {
                    editText.setThemeColor(R.color.color_000000);
                }else if(TextUtils.isEmpty(editText.getText().toString())){
                    editText.setThemeColor(R.color.color_d7d7d7);
                }
            }
        });
    }

    /**
     * Must follow a show call, since every show method clears all fields through resetFields. The
     * cursor goes to the trimmed length, so for "ab " it sits at 2, before the trailing space.
     */
    public void setRenameText(String name){
        renameEdit.setText(name);
        renameEdit.clearFocus();
        renameEdit.requestFocus();
        renameEdit.setSelection(renameEdit.getText().toString().trim().length());
    }

    /**
     * Same ordering rule as setRenameText. Setting both texts runs their watchers, so with
     * dialogType 3 OK ends enabled only when both names are non-blank.
     */
    public void setFirstAndLastName(String firstName, String lastName){

        firstNameEdit.setText(firstName);
        lastNameEdit.setText(lastName);

        firstNameEdit.clearFocus();
        lastNameEdit.clearFocus();

        firstNameEdit.requestFocus();
        firstNameEdit.setSelection(firstNameEdit.getText().toString().trim().length());
    }

    /**
     * Runs before showForType updates dialogType, so the shared watchers fired by these setText
     * calls still act on the previous form's type. Clearing the ID field runs its own watcher's
     * empty branch, which disables OK whatever the type, so every form opens with OK off until
     * input or a preset value turns it on. It also rebinds focus colouring and returns the
     * visibility flags and eye icons to the hidden state.
     */
    public void resetFields(){
        renameEdit.setText("");
        addFrameEdit.setText("");
        addFrameSecondEdit.setText("");
        firstNameEdit.setText("");
        lastNameEdit.setText("");
        oldPwdEdit.setText("");
        newPwdEdit.setText("");
        confirmPwdEdit.setText("");

        renameEdit.clearFocus();
        addFrameEdit.clearFocus();
        addFrameSecondEdit.clearFocus();
        firstNameEdit.clearFocus();
        lastNameEdit.clearFocus();
        oldPwdEdit.clearFocus();
        newPwdEdit.clearFocus();
        confirmPwdEdit.clearFocus();

        bindFocusColor(renameEdit);
        bindFocusColor(addFrameEdit);
        bindFocusColor(addFrameSecondEdit);
        bindFocusColor(firstNameEdit);
        bindFocusColor(lastNameEdit);
        bindFocusColor(oldPwdEdit);
        bindFocusColor(newPwdEdit);
        bindFocusColor(confirmPwdEdit);

        oldPwdVisible = false;
        newPwdVisible = false;
        confirmPwdVisible = false;

        oldPwdEye.setImageResource(R.mipmap.ic_login_eye_show);
        newPwdEye.setImageResource(R.mipmap.ic_login_eye_show);
        confirmPwdEye.setImageResource(R.mipmap.ic_login_eye_show);

    }

    /**
     * Compares by reference, so a layout that is not in layouts leaves every section hidden.
     */
    public final void showLayout(LinearLayout linearLayout){

        for(LinearLayout layout : layouts){
            if(layout == linearLayout){
                layout.setVisibility(View.VISIBLE);
            }else {
                layout.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Order matters: fields are reset, the type is recorded, and one section is shown and focused
     * before the dialog appears. A type outside 1 to 4 leaves an empty title and does not touch
     * section visibility, so whatever was visible before stays visible.
     */
    public void showForType(int type) {
        resetFields();
        String title = "";
        dialogType = type;
        switch (type) {

            case 1:

                title = context.getString(R.string.rename);
                showLayout(renameLayout);

                renameEdit.requestFocus();
                break;
            case 2:
                title = context.getString(R.string.add_frame);

                showLayout(addFrameLayout);

                addFrameEdit.requestFocus();
                break;
            case 3:
                title = context.getString(R.string.edit_name);

                showLayout(editNameLayout);
                firstNameEdit.requestFocus();
                break;
            case 4:
                title = context.getString(R.string.change_pwd);

                showLayout(changePwdLayout);
                oldPwdEdit.requestFocus();
                break;
        }
        titleText.setText(title);
        super.show();
    }

    /**
     * The ID is preset after the reset, so the formatting watcher reformats it and sets its colour
     * and hint. OK stays off until a frame name is typed, because the name field was just cleared.
     * That name field is only validated by its watcher when the caller passes type 2.
     */
    public void showAddFrame(String modelNumber,int type){
        resetFields();
        dialogType = type;
        String title = context.getString(R.string.add_frame);
        titleText.setText(title);
        addFrameEdit.setText(modelNumber);

        addFrameEdit.requestFocus();

        showLayout(addFrameLayout);

        super.show();
    }


    /**
     * Like setRenameText but with the reset and show included. The preset text can enable OK
     * through the renameEdit watcher only when the caller passes type 1.
     */
    public void showRename(String modelNumber,int type){
        resetFields();
        dialogType = type;
        String title = context.getString(R.string.rename);
        titleText.setText(title);
        renameEdit.setText(modelNumber);

        renameEdit.requestFocus();

        renameEdit.setSelection(renameEdit.getText().toString().trim().length());

        showLayout(renameLayout);

        super.show();
    }

    /**
     * Docks the dialog to the bottom edge at full width and content height, with no decor padding
     * and the dialog_anim_menu window animation.
     */
    private void setRootFrameSize() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        Point screenSize = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(screenSize);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialog_anim_menu);
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * Taps judged too fast by SystemUtil.isFastClick are ignored. OK does not dismiss the dialog.
     * On success it calls the callback with dialogType and the values; on a failed check it shows
     * a toast and returns without calling it.
     */
    @Override
    public void onClick(View v) {
        if (SystemUtil.isFastClick()) {
            return;
        }
        resultValues.clear();
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                switch (dialogType){
                    case 1:
                        resultValues.add(renameEdit.getText().toString().trim());
                        break;

                    case 2:
                        // The ID keeps its inner spaces, so the callback gets, for example, "123
                        // 456 7890" and not bare digits.
                        resultValues.add(addFrameEdit.getText().toString().trim());
                        resultValues.add(addFrameSecondEdit.getText().toString().trim());
                        break;
                    case 3:

                        String firstName =  firstNameEdit.getText().toString().trim();
                        String lastName =  lastNameEdit.getText().toString().trim();

                        if(!AccountUtils.isNotBlank(firstName)){
                            Utils.showToast(context, context.getString(R.string.FirstNamesMustMe1To20CharactersLong), Toast.LENGTH_SHORT);
                            return;
                        }

                        if(!AccountUtils.isNotBlank(lastName)){
                            Utils.showToast(context, context.getString(R.string.LastNamesMustMe1To20CharactersLong), Toast.LENGTH_SHORT);
                            return;
                        }

                        resultValues.add(firstName);
                        resultValues.add(lastName);
                        break;
                    case 4:
                        // Passwords are read untrimmed, while refreshOkButton tested trimmed
                        // copies. Checks run in order: old valid, new valid, new differs from old,
                        // and confirmation equals new. The first check that fails shows its toast.
                        String oPWD = oldPwdEdit.getText().toString();
                        String nPWD = newPwdEdit.getText().toString();
                        String nPWD2 = confirmPwdEdit.getText().toString();

                        if(!AccountUtils.isValidPassword(oPWD)){
                            Utils.showToast(context,context.getString(R.string.Incorrect_password_please_check_your_password),Toast.LENGTH_SHORT);
                            return;
                        }

                        if(!AccountUtils.isValidPassword(nPWD)){
                            Utils.showToast(context,context.getString(R.string.Incorrect_password_please_check_your_password),Toast.LENGTH_SHORT);
                            return;
                        }

                        if(oPWD.equals(nPWD)){
                            Utils.showToast(context,context.getString(R.string.new_password_not_changed),Toast.LENGTH_SHORT);
                            return;
                        }

                        if(!nPWD.equals(nPWD2)){
                            Utils.showToast(context,context.getString(R.string.The_passwords_entered_are_inconsistent_please_check_your_password),Toast.LENGTH_SHORT);
                            return;
                        }

                        resultValues.add(oPWD);
                        resultValues.add(nPWD);
                        resultValues.add(nPWD2);
                        break;
                }

                callback.onResult(dialogType,resultValues);

                break;
            case R.id.iv_eye_show_old:
                // Plain text uses HideReturnsTransformationMethod with the eye_hide icon, and
                // hiding restores PasswordTransformationMethod. The cursor is then moved to the
                // end of the text; the other two eyes work the same way.
                oldPwdVisible = !oldPwdVisible;
                oldPwdEye.setImageResource(oldPwdVisible?R.mipmap.ic_login_eye_hide:R.mipmap.ic_login_eye_show);
                if(oldPwdVisible){
                    oldPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    oldPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                oldPwdEdit.setSelection(oldPwdEdit.getText().toString().length());
                break;
            case R.id.iv_eye_show_new:
                newPwdVisible = !newPwdVisible;
                newPwdEye.setImageResource(newPwdVisible?R.mipmap.ic_login_eye_hide:R.mipmap.ic_login_eye_show);
                if(newPwdVisible){
                    newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                newPwdEdit.setSelection(newPwdEdit.getText().toString().length());
                break;
            case R.id.iv_eye_show_new_two:
                confirmPwdVisible = !confirmPwdVisible;
                confirmPwdEye.setImageResource(confirmPwdVisible?R.mipmap.ic_login_eye_hide:R.mipmap.ic_login_eye_show);
                if(confirmPwdVisible){
                    confirmPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    confirmPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                confirmPwdEdit.setSelection(confirmPwdEdit.getText().toString().length());
                break;
        }
    }

    /**
     * Receives the form type and its values: 1 gives [name], 2 gives [frame ID, frame name], 3
     * gives [first name, last name], and 4 gives [old, new, confirm password]. The list passed is
     * resultValues itself.
     */
    public interface OnClickListener {
        void onResult(int type, List<String> values);
    }
}
