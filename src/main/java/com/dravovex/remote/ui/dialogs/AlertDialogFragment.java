/*
 * Builds a single-button alert dialog from fragment arguments written by static factories.
 * onCreateDialog first reads the "link dialog" flag, then the STRING_RESOURCES flag, and picks one
 * of three builders. The link builder shows a message with clickable web links. The string builder
 * takes literal text. The resource builder takes resource ids and treats -1 as "leave out".
 * Argument keys are shared with ConfirmDialogFragment. The optional listener hears the positive
 * button in the string and resource dialogs, while the link dialog's button has no handler of its
 * own.
 */
package com.dravovex.remote.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dravovex.remote.R;

import java.io.Serializable;

public class AlertDialogFragment extends DialogFragment {
    /**
     * Optional and checked for null before each call. It is not kept in the arguments, so a
     * fragment recreated by the system has none until setListener is called again.
     */
    private Listener<Serializable> listener;

    /**
     * Builds from resource ids. A title or message of -1 is left out, and a button label of -1
     * falls back to R.string.ok.
     */
    private AlertDialog.Builder createResourceDialog(Bundle arguments) {
        int title = arguments.getInt(ConfirmDialogFragment.TITLE_KEY);
        int message = arguments.getInt(ConfirmDialogFragment.MESSAGE_KEY);
        int neutralButton = arguments.getInt(ConfirmDialogFragment.OK_BUTTON_KEY);
        arguments.getSerializable(ConfirmDialogFragment.DATA_KEY);

        // For example, newTitleInstance and newMessageInstance both store -1 here, so their single
        // button reads R.string.ok.
        if (neutralButton == -1) {
            neutralButton = R.string.ok;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity())
                .setCancelable(false)
                .setPositiveButton(neutralButton, (dialog, which) -> {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    dialog.dismiss();
                });

        // The builder flag only sets up the dialog it creates. DialogFragment applies its own
        // cancelable flag to the dialog it shows, so this is also needed to stop back presses and
        // outside taps from closing it.
        setCancelable(false);

        // -1 is the value the factories store for an absent message. newTitleInstance stores -1
        // here, which gives a title-only dialog.
        if (message != -1) {
            builder.setMessage(message);
        }

        if (title != -1) {
            builder.setTitle(title);
        }

        return builder;
    }

    /**
     * Builds from literal strings taken from the arguments. A title or message that is null or
     * empty is left out of the dialog.
     */
    private AlertDialog.Builder createStringDialog(Bundle arguments) {
        String title = arguments.getString(ConfirmDialogFragment.TITLE_KEY);
        String message = arguments.getString(ConfirmDialogFragment.MESSAGE_KEY);
        String neutralButton = arguments.getString(ConfirmDialogFragment.OK_BUTTON_KEY);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity())
                .setCancelable(false)
                .setPositiveButton(neutralButton, (dialog, which) -> {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                });

        setCancelable(false);

        // TextUtils.isEmpty is true for both null and "", so a missing key and an empty string are
        // treated alike.
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        return builder;
    }

    /**
     * Public and static, so other code can build the same link dialog without the fragment. The
     * message goes into a custom TextView rather than setMessage, so its links can be tapped.
     * Unlike the other two builders, this dialog is cancelable.
     */
    public static AlertDialog.Builder createLinkDialog(Context context,
                                                 int messageRes,
                                                 int titleRes,
                                                 int buttonLabelRes) {
        TextView dialogInstructionsView = new TextView(context);
        dialogInstructionsView.setTextSize(16f);
        // 12 dp of padding on every side, converted to pixels for the current screen density.
        int pad = dpToPx(12, context);
        dialogInstructionsView.setPadding(pad, pad, pad, pad);
        dialogInstructionsView.setGravity(Gravity.CENTER);
        SpannableString instructionsSpannable = new SpannableString(context.getText(messageRes));
        // Linkify turns web URLs in the text into URL spans. Without the LinkMovementMethod set
        // just below, those spans would not respond to taps.
        Linkify.addLinks(instructionsSpannable, Linkify.WEB_URLS);
        dialogInstructionsView.setText(instructionsSpannable);
        dialogInstructionsView.setMovementMethod(LinkMovementMethod.getInstance());

        // The positive button gets a null click listener, so pressing it only closes the dialog
        // and never reaches the fragment's listener.
        return new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setCancelable(true)
                .setPositiveButton(buttonLabelRes, null)
                .setView(dialogInstructionsView);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 12 dp at density
     * 2.625 is 31.5, plus 0.5 is 32.0, which gives 32 px.
     */
    private static int dpToPx(int dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int px = (int) (dp * density + 0.5f);

        return px;
    }

    /**
     * Gives a title-only dialog with an OK button. STRING_RESOURCES is not stored, so getBoolean
     * returns false and the resource builder is used.
     */
    public static AlertDialogFragment newTitleInstance(int titleRes) {
        AlertDialogFragment instance = new AlertDialogFragment();

        Bundle args = new Bundle();

        args.putBoolean("link dialog", false);
        args.putInt(ConfirmDialogFragment.TITLE_KEY, titleRes);
        args.putInt(ConfirmDialogFragment.MESSAGE_KEY, -1);
        args.putInt(ConfirmDialogFragment.OK_BUTTON_KEY, -1);

        instance.setArguments(args);

        return instance;
    }

    /**
     * Same as newTitleInstance, with a message resource added. The button still falls back to
     * R.string.ok through the -1 value.
     */
    public static AlertDialogFragment newMessageInstance(int titleRes, int messageRes) {
        AlertDialogFragment instance = new AlertDialogFragment();

        Bundle args = new Bundle();

        args.putBoolean("link dialog", false);
        args.putInt(ConfirmDialogFragment.TITLE_KEY, titleRes);
        args.putInt(ConfirmDialogFragment.MESSAGE_KEY, messageRes);
        args.putInt(ConfirmDialogFragment.OK_BUTTON_KEY, -1);

        instance.setArguments(args);

        return instance;
    }

    /**
     * Stores STRING_RESOURCES as true, so onCreateDialog reads these values as strings. The same
     * keys hold int values in the other factories.
     */
    public static AlertDialogFragment newStringInstance(String titleString, String messageString,
                                                        String okButtonLabel) {
        AlertDialogFragment instance = new AlertDialogFragment();

        Bundle args = new Bundle();

        args.putBoolean(ConfirmDialogFragment.STRING_RESOURCES, true);
        args.putBoolean("link dialog", false);
        args.putString(ConfirmDialogFragment.TITLE_KEY, titleString);
        args.putString(ConfirmDialogFragment.MESSAGE_KEY, messageString);
        args.putString(ConfirmDialogFragment.OK_BUTTON_KEY, okButtonLabel);

        instance.setArguments(args);

        return instance;
    }

    /**
     * Note the parameter order: the message comes before the title here. Both are stored under the
     * shared keys, and the "link dialog" flag sends them to createLinkDialog.
     */
    public static AlertDialogFragment newLinkInstance(int messageRes, int titleRes,
                                                      int okButtonLabel) {
        AlertDialogFragment instance = new AlertDialogFragment();

        Bundle args = new Bundle();

        args.putBoolean(ConfirmDialogFragment.STRING_RESOURCES, false);
        args.putBoolean("link dialog", true);
        args.putInt(ConfirmDialogFragment.TITLE_KEY, titleRes);
        args.putInt(ConfirmDialogFragment.MESSAGE_KEY, messageRes);
        args.putInt(ConfirmDialogFragment.OK_BUTTON_KEY, okButtonLabel);

        instance.setArguments(args);

        return instance;
    }

    public void setListener(Listener<Serializable> listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = this.getArguments();
        // A missing key reads as false, so arguments without this flag go to the string or
        // resource path.
        boolean isLink = args.getBoolean("link dialog");

        if (isLink) {
            int titleRes = args.getInt(ConfirmDialogFragment.TITLE_KEY);
            int messageRes = args.getInt(ConfirmDialogFragment.MESSAGE_KEY);
            int posButtonLabel = args.getInt(ConfirmDialogFragment.OK_BUTTON_KEY);

            // The context comes from getContext at creation time. The link path ignores
            // STRING_RESOURCES and reads every value as an int.
            return createLinkDialog(
                    this.getContext(), messageRes, titleRes, posButtonLabel)
                    .create();
        } else {
            // Also false when absent, which selects the resource-id builder.
            boolean isStringResources = args.getBoolean(ConfirmDialogFragment.STRING_RESOURCES);
            AlertDialog.Builder builder = null;

            if (isStringResources) {
                builder = createStringDialog(args);
            } else {
                builder = createResourceDialog(args);
            }

            return builder.create();
        }
    }

    /**
     * Called from the positive button of the string and resource dialogs only. It takes no
     * arguments, so the type parameter passes no data.
     */
    public interface Listener<T extends Serializable> {
        void onConfirm();
    }
}
