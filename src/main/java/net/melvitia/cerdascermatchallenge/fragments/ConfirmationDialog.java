/*
 * A dialog fragment showing an alert with a title, a message and two buttons. The caller sets the
 * texts and click listeners before the dialog is shown. The four texts are saved to the instance
 * state as one string array in a fixed order: title, message, positive label, negative label. When
 * the system rebuilds the fragment, onCreateDialog reads them back by index, so that order is the
 * contract between the two methods.
 */
package net.melvitia.cerdascermatchallenge.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

public class ConfirmationDialog extends DialogFragment {

    /**
     * Defaults used when the caller does not override them: an empty title and message, with "OK"
     * and "Cancel" buttons.
     */
    private String title = "";
    private String message = "";
    private String positiveLabel = "OK";
    private String negativeLabel = "Cancel";
    /**
     * A null listener is accepted by AlertDialog.Builder, and that button then just dismisses the
     * dialog.
     */
    private DialogInterface.OnClickListener positiveClickListener;
    private DialogInterface.OnClickListener negativeClickListener;

    /**
     * The framework needs a public no-arg constructor when it re-creates the fragment.
     */
    public ConfirmationDialog(){
    }

    public ConfirmationDialog(String title, String message){
        this.title = title;
        this.message = message;
    }

    public void setTitle(String iTitle){
        this.title = iTitle;
    }

    public void setMessage(String iMessage){
        this.message = iMessage;
    }

    public void setPositiveText(String text){
        this.positiveLabel = text;
    }

    public void setNegativeText(String text){
        this.negativeLabel = text;
    }

    public void setPositiveButtonListener(DialogInterface.OnClickListener listener){
        this.positiveClickListener = listener;
    }

    public void setNegativeButtonListener(DialogInterface.OnClickListener listener){
        this.negativeClickListener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Index order 0 to 3 must match the reads in onCreateDialog.
        outState.putStringArray("texts", new String[] {title, message, positiveLabel, negativeLabel});
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // On first creation this is null, so the values set by the constructor and setters are
        // used.
        if (savedInstanceState != null) {
            //rebuilt by the system: the texts come from the saved state
            String[] texts = savedInstanceState.getStringArray("texts");
            title = texts[0];
            message = texts[1];
            positiveLabel = texts[2];
            negativeLabel = texts[3];
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(positiveLabel, positiveClickListener);
        // The negative button is always added here, even without a listener.
        dialog.setNegativeButton(negativeLabel, negativeClickListener);
        return dialog.create();
    }
}
