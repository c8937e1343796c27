/*
 * Runs an in-app rating and feedback screen made of four panels, and every panel switch first
 * calls hideLayouts to hide all four before one is faded in. onCreateView inflates the view, picks
 * the starting panel from layoutMode and wires the buttons. The like button opens the Play Store,
 * turns off the rating prompt and finishes the activity two seconds later. The other buttons move
 * between panels or collect text. Both send paths end in sendFeedback, which may add
 * buildDeviceInfo text and StateLog output before passing the message to AppUtils.shareText; the
 * form path goes through the overridable sendFeedbackFromForm.
 */
package rate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import core.Analytics;

import base.Ids;
import base.Layouts;
import base.Strings;
import logging.StateLog;
import o3.AppProgressDialog;
import rating.AppRater;
import util.AppUtils;
import util.DeviceInfo;
import util.ViewAnimations;

import io.calrivel.sizechooser.SearchEditTextNoGif;

public class RateFragment extends Fragment {
    //region layout fields
    protected View layoutMain;
    protected View layoutName;
    protected View layoutFeedback;
    protected View layoutEmail;
    //endregion

    //region layout behavior fields
    // 0 shows the single layout, any other value the dual layout
    protected int layoutMode = 1;
    //endregion

    //region layout controls
    private SearchEditTextNoGif messageField;
    /**
     * Checked on form submit: an empty value or one matching Patterns.EMAIL_ADDRESS passes,
     * anything else gets an error.
     */
    private SearchEditTextNoGif emailField;
    /**
     * The form submit sends this field's trimmed text as the message, not messageField's.
     */
    private SearchEditTextNoGif nameField;
    private CheckBox includeDeviceCheck;
    private CheckBox attachScreenshotCheck;
    //endregion

    public static RateFragment newInstance(int layout) {
        // layoutMode is set on the field and is not stored in the arguments Bundle. A fragment
        // that the system recreates through the no-argument constructor therefore starts with the
        // default 1.
        RateFragment rateFragment = new RateFragment();
        rateFragment.layoutMode = layout;
        return rateFragment;
    }

    /***
     * override and decide what behaviour should happen when email is obtained
     */
    protected void sendFeedbackFromForm(String email, String message, boolean includeScreenShot) {
        // The default shares the message through sendFeedback and ignores email.
        // Subclasses override this to handle the form data some other way.
        sendFeedback(message, true, includeScreenShot);
    }

    protected void showSingleLayout() {
        hideLayouts();
        ViewAnimations.fadeInView(layoutMain, 500, 0);
    }

    /**
     * Both panels fade in with the same second argument, but with 0 and 300 as the third, so their
     * animations are staggered.
     */
    protected void showDualLayout() {
        hideLayouts();
        ViewAnimations.fadeInView(layoutName, 500, 0);
        ViewAnimations.fadeInView(layoutEmail, 500, 300);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(Layouts.rateFragment, container, false);

        layoutMain = view.findViewById(Ids.layoutMain);
        layoutFeedback = view.findViewById(Ids.layoutFeedback);
        layoutName = view.findViewById(Ids.layoutName);
        layoutEmail = view.findViewById(Ids.layoutEmail);

        // This runs after the four panel lookups because both show methods call hideLayouts, which
        // touches every panel field.
        if (layoutMode == 0) {
            showSingleLayout();
        } else {
            showDualLayout();
        }

        TextView txtEmailTitle = (TextView) view.findViewById(Ids.txtEmailTitle);
        // The remote config value under the key "email" is formatted into the email panel's title
        // string.
        String storeName = FirebaseRemoteConfig.getInstance().getString("email");
        txtEmailTitle.setText(getString(Strings.emailTitle, storeName));

        Button btnLike = (Button) view.findViewById(Ids.btnLike);
        Button btnNLike = (Button) view.findViewById(Ids.btnNotLike);
        TextView title = (TextView) view.findViewById(Ids.title);
        title.setText(getSubjectText());
        Button btnComplain = (Button) view.findViewById(Ids.btnSubmit);
        Button btnSendMessage = (Button) view.findViewById(Ids.btnSend);
        messageField = (SearchEditTextNoGif) view.findViewById(Ids.messageField);
        emailField = (SearchEditTextNoGif) view.findViewById(Ids.emailField);
        nameField = (SearchEditTextNoGif) view.findViewById(Ids.nameField);
        includeDeviceCheck = (CheckBox) view.findViewById(Ids.includeDeviceCheck);
        attachScreenshotCheck= (CheckBox) view.findViewById(Ids.attachScreenshotCheck);

        Button btnCompelain = (Button) view.findViewById(Ids.btnWriteMessage);
        Button btnStillNLike = (Button) view.findViewById(Ids.btnStillNotLike);
        Button btnGetMoreFeedbackNStill = (Button) view.findViewById(Ids.btnMoreFeedback);

        // Shows layoutName and puts the cursor and soft keyboard on messageField, ready for
        // typing.
        btnCompelain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLayouts();
                ViewAnimations.fadeInView(layoutName, 500, 0);
                messageField.requestFocus();
                showKeyboard(messageField);
            }
        });

        // This handler and the next one do the same thing: both lead to the feedback panel.
        btnStillNLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideLayouts();
                ViewAnimations.fadeInView(layoutFeedback, 500, 0);
            }
        });

        btnGetMoreFeedbackNStill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLayouts();
                ViewAnimations.fadeInView(layoutFeedback, 500, 0);

            }
        });

        btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = getActivity();
                // Only this block needs an attached activity. The topic subscription and the
                // second disableRating below run whether or not one is attached.
                if (activity != null) {
                    AppUtils.openPlayStore(getActivity(), getString(Strings.playStoreLink));
                    AppRater.disableRating(getActivity());

                    Analytics.logLog("rated", "yes_store");

                    // The Handler posts to the looper of the click thread, and the activity is
                    // looked up again after 2000 ms because the fragment may have been detached by
                    // then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity != null) {
                                getActivity().finish();
                            }
                        }
                    }, 2000);
                }
                FirebaseMessaging.getInstance().subscribeToTopic("afx_rate");
                AppRater.disableRating(getActivity());
            }
        });

        btnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts empty, so a null text still yields a message carrying only the device
                // info that sendFeedback appends when the device box is ticked.
                String messageBody="";

                if (messageField.getText() != null) {
                    messageBody += messageField.getText().toString().trim();
                }

                // The device checkbox decides whether device info is appended, and false means
                // StateLog output is never read on this path.
                sendFeedback(messageBody, includeDeviceCheck.isChecked(), false);
                AppRater.disableRating(getActivity());
            }
        });

        // The dislike button leads to the email panel rather than sending anything.
        btnNLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLayouts();
                ViewAnimations.fadeInView(layoutEmail, 500, 0);
                emailField.requestFocus();
                showKeyboard(emailField);
            }
        });

        btnComplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = "n/a";

                if (emailField.getText() != null) {
                    email = emailField.getText().toString();
                }
                if ((!TextUtils.isEmpty(email)) && (!Patterns.EMAIL_ADDRESS.matcher(email).matches())) {
                    emailField.setError(getString(Strings.invalidEmail));
                } else {
                    // The message must contain at least one non-whitespace character, because it is
                    // checked after trim.
                    if (nameField.getText()!=null && nameField.getText().toString().trim().length()>0){
                        // This is reached only when the trimmed text is non-empty. Example: "  hi
                        // " is sent as "hi", and "   " gets the field-required error instead.
                        String message = nameField.getText().toString().trim();
                        sendFeedbackFromForm(email, message, attachScreenshotCheck.isChecked());
                    }else{
                        nameField.setError(getString(Strings.fieldRequired));
                    }
                }
            }
        });

        return view;
    }

    /**
     * Flag 0 requests the keyboard with no extra options. Any exception is printed and swallowed,
     * so a failure here never stops the click handler that called it.
     */
    private static void showKeyboard(View view) {
        try{
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, 0);
            }
        }catch (Exception ignore){
            ignore.printStackTrace();
        }

    }



    /**
     * Each part starts with "\n" and is joined with another "\n", so blank lines separate them.
     * Example: "\n\nApp: <version>[<package>]\n\nDevice: <name>\n\nOS Version: 33\n". If the
     * version or package lookup throws, the App line stays at its default text or keeps whatever
     * was added before the failure.
     */
    public String buildDeviceInfo() {
        String packageName = "\nApp: ";
        String deviceName = "\nDevice: " + DeviceInfo.getDeviceName();
        String androidOSVersion = "\nOS Version: " + android.os.Build.VERSION.SDK_INT;

        try {
            packageName = "\nApp: " + AppUtils.getVersionString(getContext());
            packageName += "[" + getContext().getPackageName() + "]";
        } catch (Exception ex) {

        }

        return "\n" + packageName + "\n" + deviceName + "\n" + androidOSVersion + "\n";
    }

    /**
     * Public, so a subclass can change the title text that onCreateView sets.
     */
    public String getSubjectText() {
        return getString(Strings.feedbackSubject);
    }

    /**
     * Every panel change calls this first: all four panels are hidden, then the target is shown.
     */
    public void hideLayouts() {
        AppUtils.setViewGone(layoutMain, true);
        AppUtils.setViewGone(layoutFeedback, true);
        AppUtils.setViewGone(layoutName, true);
        AppUtils.setViewGone(layoutEmail, true);
    }

    /**
     * The dialog is shown and dismissed within this same call.
     */
    protected void sendFeedback(String message, boolean includeDeviceInfo, boolean fetchScreenShot) {
        final AppProgressDialog progressDialog;

        progressDialog = new AppProgressDialog(getContext());

        progressDialog.setMessage(getString(Strings.progressMessage));
        progressDialog.show();
        // Every send path disables the rating prompt here, even where the click handler also does
        // so.
        AppRater.disableRating(getContext());

        // Device info is appended only when the caller asks for it.
        if (includeDeviceInfo) {
            message += buildDeviceInfo();
        }

        // An empty string is passed to shareText when no logs are requested.
        String screenShotFile = "";

        if(fetchScreenShot) {
            // The text read from StateLog is what shareText receives as its third argument.
            screenShotFile = StateLog.readAllLogs(getContext());
        }

        AppUtils.shareText(getActivity(), message, screenShotFile);

        progressDialog.dismiss();
        Context context = getContext();

        // The email analytics event is logged only while a context is attached, after shareText
        // has returned.
        if (context != null) {
            Analytics.logLog("rated", "yes_email");
        }
    }
}
