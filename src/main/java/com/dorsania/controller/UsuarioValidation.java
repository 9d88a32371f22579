/*
 * Validates the fields of an account form held in an Android view, for creating an account and for
 * modifying one, and marks each failing field. A failing field gets an error message on its
 * EditText and an error colour on its matching bar view. Each validation method runs every check
 * without stopping at the first failure, so all problems show at once, and returns whether every
 * check passed. The matching presed method installs text watchers that clear a field's marking as
 * soon as it is edited. Each call of a presed method adds another watcher to every field, so
 * repeated calls on the same view stack watchers.
 */
package com.dorsania.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.dorsania.activity.R;

/**
 * Holds only static methods and no state. Every view is looked up by resource id in the view
 * passed in, and findViewById returns null for an id missing from that hierarchy, so each field
 * and bar used here must exist in the layout or a NullPointerException follows.
 */
public class UsuarioValidation {

    /**
     * Checks the creation form's email, password and confirmation, name, phone and date fields.
     * The date field is marked only through its bar, not with an error message. The email and
     * password checks each report at most one error per field pair, choosing the first rule that
     * fails.
     */
    @SuppressLint("CutPasteId")
    public static boolean validationFieldsAlta(Activity act, View v) {

        // Starts true and is only ever set to false, so one failed check makes the whole result
        // false. Later passing checks never restore it.
        boolean validation = true;

        View barra_passowrd = v.findViewById(R.id.barra_password);
        View barra_passowrd_confirm = v.findViewById(R.id.barra_password_confirm);
        View barra_fecha = v.findViewById(R.id.barra_data);
        View barra_nombre = v.findViewById(R.id.barra_nom);
        View barra_telefon = v.findViewById(R.id.barra_telefon);
        View user_barra = v.findViewById(R.id.barra_email);

        EditText user = v.findViewById(R.id.regitro_useremail);
        EditText password = v.findViewById(R.id.regitro_password);
        EditText password_confirm = v.findViewById(R.id.regitro_confirm_password);
        EditText nombre = v.findViewById(R.id.regitro_nombre);
        EditText telefono = v.findViewById(R.id.regitro_telefono);
        EditText fecha = v.findViewById(R.id.regitro_fecha);

        // The empty check comes first so an empty field gets its own message; Datos.isValidEmail
        // is consulted only for non-empty text.
        if (user.getText().length() == 0) {
            user.setError(act.getResources().getString(R.string.email_error_empty));
            user_barra.setBackgroundColor(act.getResources().getColor(R.color.error_textView));
            validation = false;
        } else if (!Datos.isValidEmail(user.getText().toString())) {
            user.setError(act.getResources().getString(R.string.email_error));
            user_barra.setBackgroundColor(act.getResources().getColor(R.color.error_textView));
            validation = false;
        }

        // Minimum length is 5 characters: "abcd" (4) fails here and "abcde" (5) passes on to the
        // confirmation comparison.
        if (password.getText().toString().length() < 5) {
            password.setError(act.getResources().getString(R.string.passwor_error));
            barra_passowrd.setBackgroundColor(act.getResources().getColor(R.color.error_textView));
            validation = false;
        } else if (!password.getText().toString().equals(password_confirm.getText().toString())) {
            password_confirm.setError(act.getResources().getString(R.string.passwor_error_validation));
            barra_passowrd_confirm.setBackgroundColor(act.getResources().getColor(R.color.error_textView));
            validation = false;
        }

        if (nombre.getText().length() == 0) {
            nombre.setError(act.getResources().getString(R.string.nom_error));
            barra_nombre.setBackgroundColor(act.getResources().getColor(R.color.error_textView));
            validation = false;
        }

        if (telefono.getText().length() == 0) {
            telefono.setError(act.getResources().getString(R.string.Telefon_error));
            barra_telefon.setBackgroundColor(act.getResources().getColor(R.color.error_textView));
            validation = false;
        }


        // The date field gets no setError call, only the bar colour, so its failure is shown by
        // the bar alone.
        if (fecha.getText().length() == 0) {
            barra_fecha.setBackgroundColor(act.getResources().getColor(R.color.error_textView));
            validation = false;
        }

        // True only when none of the checks above failed.
        return validation;
    }

    /**
     * Registers one watcher per creation-form field, pairing each field with the bar that
     * validationFieldsAlta colours for it. Any edit, even one that leaves the text invalid, clears
     * the marking; validity is rechecked only on the next validationFieldsAlta call. The
     * parameters and local views are captured by the anonymous watchers, which keeps them
     * reachable for as long as the fields hold the watchers.
     */
    public static void presedFieldsAlta(View v, Activity act) {

        EditText user = v.findViewById(R.id.regitro_useremail);
        View user_barra = v.findViewById(R.id.barra_email);
        EditText password = v.findViewById(R.id.regitro_password);
        View barra_passowrd = v.findViewById(R.id.barra_password);
        EditText password_confirm = v.findViewById(R.id.regitro_confirm_password);
        View barra_passowrd_confirm = v.findViewById(R.id.barra_password_confirm);
        EditText fecha = v.findViewById(R.id.regitro_fecha);
        View barra_fecha = v.findViewById(R.id.barra_data);
        EditText nombre = v.findViewById(R.id.regitro_nombre);
        View barra_nombre = v.findViewById(R.id.barra_nom);
        EditText telefono = v.findViewById(R.id.regitro_telefono);
        View barra_telefon = v.findViewById(R.id.barra_telefon);

        // Only afterTextChanged does work; the other two TextWatcher callbacks are required by the
        // interface and left empty here and in every watcher below.
        user.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Passing null to setError removes the error message and its icon from the field.
                user.setError(null);
                // Restores the bar from the error colour to the grisbarra colour used when the
                // field is not in error.
                user_barra.setBackgroundColor(act.getResources().getColor(R.color.grisbarra));

            }
        });

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                password.setError(null);
                barra_passowrd.setBackgroundColor(act.getResources().getColor(R.color.grisbarra));

            }
        });

        password_confirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                password_confirm.setError(null);
                barra_passowrd_confirm.setBackgroundColor(act.getResources().getColor(R.color.grisbarra));

            }
        });

        nombre.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                nombre.setError(null);
                barra_nombre.setBackgroundColor(act.getResources().getColor(R.color.grisbarra));

            }
        });

        telefono.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                telefono.setError(null);
                barra_telefon.setBackgroundColor(act.getResources().getColor(R.color.grisbarra));

            }
        });

        // The date watcher resets only the bar because validationFieldsAlta sets no error message
        // on this field.
        fecha.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                barra_fecha.setBackgroundColor(act.getResources().getColor(R.color.grisbarra));

            }
        });
    }


    /**
     * Validates the modification form. The password block is checked first by validationPassword,
     * and its result seeds validation. The email, name, phone and date checks that follow are the
     * same as in validationFieldsAlta and can only lower the result, so a password failure is
     * never overwritten.
     */
    @SuppressLint("CutPasteId")
    public static boolean validationFieldsModifi(Activity act, View v) {

        boolean validation;

        View barra_fecha = v.findViewById(R.id.barra_data);
        View barra_nombre = v.findViewById(R.id.barra_nom);
        View barra_telefon = v.findViewById(R.id.barra_telefon);
        View user_barra = v.findViewById(R.id.barra_email);

        EditText user = v.findViewById(R.id.regitro_useremail);
        EditText nombre = v.findViewById(R.id.regitro_nombre);
        EditText telefono = v.findViewById(R.id.regitro_telefono);
        EditText fecha = v.findViewById(R.id.regitro_fecha);

        // A true result here still allows the password fields to be left blank, since
        // validationPassword accepts the case where no password change is requested.
        validation = validationPassword(v, act);

        if (user.getText().length() == 0) {
            user.setError(act.getResources().getString(R.string.email_error_empty));
            user_barra.setBackgroundColor(act.getResources().getColor(R.color.error_textView));
            validation = false;
        } else if (!Datos.isValidEmail(user.getText().toString())) {
            user.setError(act.getResources().getString(R.string.email_error));
            user_barra.setBackgroundColor(act.getResources().getColor(R.color.error_textView));
            validation = false;
        }

        if (nombre.getText().length() == 0) {
            nombre.setError(act.getResources().getString(R.string.nom_error));
            barra_nombre.setBackgroundColor(act.getResources().getColor(R.color.error_textView));
            validation = false;
        }

        if (telefono.getText().length() == 0) {
            telefono.setError(act.getResources().getString(R.string.Telefon_error));
            barra_telefon.setBackgroundColor(act.getResources().getColor(R.color.error_textView));
            validation = false;
        }


        if (fecha.getText().length() == 0) {
            barra_fecha.setBackgroundColor(act.getResources().getColor(R.color.error_textView));
            validation = false;
        }

        return validation;
    }

    /**
     * Decides whether a password change request is consistent. With the current password empty, it
     * passes when both new fields are empty, and fails on the current-password field when either
     * new field has text. With the current password filled, both new fields must be non-empty and
     * equal, and both the new and the current password must have at least 5 characters. For
     * example, current "abc12", new "xyz" and confirmation "xyz" are equal, but "xyz" is 3 long,
     * so the length error is set on the new-password field.
     */
    private static boolean validationPassword(View v, Activity act) {

        boolean validation = true;

        // In this form the new password's bar is barra_password_nueva, while barra_password
        // belongs to the current password. This pairing differs from the creation form, where
        // barra_password marks regitro_password.
        View barra_passowrd = v.findViewById(R.id.barra_password_nueva);
        View barra_passowrd_confirm = v.findViewById(R.id.barra_password_confirm);
        View barra_currentpassword = v.findViewById(R.id.barra_password);

        EditText currentpassword = v.findViewById(R.id.regitro_current_password);
        EditText password = v.findViewById(R.id.regitro_password);
        EditText confirmPassword = v.findViewById(R.id.regitro_confirm_password);

        // An empty current password means no change is requested, which is valid only if both new
        // fields are empty as well.
        if (currentpassword.getText().length() == 0) {
            if(password.getText().length()>0 || confirmPassword.getText().length()>0){
                currentpassword.setError(act.getResources().getString(R.string.passworcurrent_error));
                barra_currentpassword.setBackgroundColor(act.getResources().getColor(R.color.error_textView));
                validation = false;
            }
        } else {
            // If only one of the two new fields is filled, control goes to the else branch, which
            // marks both as empty even when one holds text.
            if (password.getText().length() > 0 && confirmPassword.getText().length() > 0) {
                if (password.getText().toString().equals(confirmPassword.getText().toString())) {
                    // A current password shorter than 5 also lands here, and its error is shown on
                    // the new-password field rather than on the current one.
                    if (password.getText().length() < 5 || currentpassword.getText().length() < 5) {
                        password.setError(act.getResources().getString(R.string.passwor_error));
                        barra_passowrd.setBackgroundColor(act.getResources().getColor(R.color.error_textView));
                        validation = false;
                    }
                } else {
                    confirmPassword.setError(act.getResources().getString(R.string.passwor_error_validation));
                    barra_passowrd_confirm.setBackgroundColor(act.getResources().getColor(R.color.error_textView));
                    validation = false;
                }
            } else {
                // Both new fields are marked together with the same empty-password message.
                password.setError(act.getResources().getString(R.string.passwor_error_empty));
                barra_passowrd.setBackgroundColor(act.getResources().getColor(R.color.error_textView));
                confirmPassword.setError(act.getResources().getString(R.string.passwor_error_empty));
                barra_passowrd_confirm.setBackgroundColor(act.getResources().getColor(R.color.error_textView));
                validation = false;
            }
        }
        return validation;
    }

    /**
     * Registers reset watchers for the modification form, including the current-password field.
     * The bar ids match those used by validationPassword, so each watcher clears exactly the
     * marking that validation could have set on its field.
     */
    public static void presedFieldsModify(View v, Activity act) {

        View barra_currentpassword = v.findViewById(R.id.barra_password);
        EditText currentpassword = v.findViewById(R.id.regitro_current_password);

        View barra_passowrd = v.findViewById(R.id.barra_password_nueva);
        View barra_passowrd_confirm = v.findViewById(R.id.barra_password_confirm);
        EditText password = v.findViewById(R.id.regitro_password);
        EditText confirmPassword = v.findViewById(R.id.regitro_confirm_password);

        EditText user = v.findViewById(R.id.regitro_useremail);
        View user_barra = v.findViewById(R.id.barra_email);
        EditText fecha = v.findViewById(R.id.regitro_fecha);
        View barra_fecha = v.findViewById(R.id.barra_data);
        EditText nombre = v.findViewById(R.id.regitro_nombre);
        View barra_nombre = v.findViewById(R.id.barra_nom);
        EditText telefono = v.findViewById(R.id.regitro_telefono);
        View barra_telefon = v.findViewById(R.id.barra_telefon);


        user.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                user.setError(null);
                user_barra.setBackgroundColor(act.getResources().getColor(R.color.grisbarra));

            }
        });

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                password.setError(null);
                barra_passowrd.setBackgroundColor(act.getResources().getColor(R.color.grisbarra));

            }
        });

        confirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                confirmPassword.setError(null);
                barra_passowrd_confirm.setBackgroundColor(act.getResources().getColor(R.color.grisbarra));

            }
        });

        nombre.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                nombre.setError(null);
                barra_nombre.setBackgroundColor(act.getResources().getColor(R.color.grisbarra));

            }
        });

        telefono.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                telefono.setError(null);
                barra_telefon.setBackgroundColor(act.getResources().getColor(R.color.grisbarra));

            }
        });

        fecha.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // As in the creation form, the date field has only its bar reset because no error
                // message is ever set on it.
                barra_fecha.setBackgroundColor(act.getResources().getColor(R.color.grisbarra));

            }
        });

        // Clears the error that validationPassword places on the current password when
        // new-password text is given without it.
        currentpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                currentpassword.setError(null);
                barra_currentpassword.setBackgroundColor(act.getResources().getColor(R.color.grisbarra));

            }
        });
    }
}
