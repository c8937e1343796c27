/*
 * Sends a support message from a small form. onCreateView finds the three views, and the send
 * button calls send, which checks the fields, disables the button and posts a request built from
 * the text, a log and a config key. The reply comes back on the Retrofit callback and ends in
 * onSent, which shows a toast and closes the activity, or in onFailed, which shows a toast and
 * enables the button again. The ticket type stored by newInstance travels only inside the log
 * text.
 */
package ticket;

import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import api.ApiClient;

import core.RemoteConfig;

import logging.StateLog;

import np.com.njs.autophotos.support.requests.email.Request;
import np.com.njs.autophotos.support.requests.email.Response;

import res.Ids;
import res.Layouts;
import res.Strings;

import retrofit2.Call;
import retrofit2.Callback;

import util.AppUtils;
import util.DeviceInfo;

/**
 * The support screen's contact form: the user's email and message go to the feedback server with
 * the app's log (api.ApiService.feedback). An empty or invalid email, or an empty message, is
 * refused with the field's error and nothing is sent.
 */
public class SupportTicketFragment extends Fragment {

    /**
     * Argument key for the ticket type; buildLog reads it back with a default of 0.
     */
    private static final String ARG_TYPE = "ticket_type";

    private EditText emailField;
    private EditText messageField;
    private Button sendButton;

    /**
     * Puts the ticket type in the arguments bundle, so the type survives the framework recreating
     * the fragment.
     */
    public static SupportTicketFragment newInstance(int type) {
        SupportTicketFragment fragment = new SupportTicketFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to
        // container itself.
        View view = inflater.inflate(Layouts.fragmentSupportTicket, container, false);
        emailField = view.findViewById(Ids.ticketEmailField);
        messageField = view.findViewById(Ids.ticketMessageField);
        sendButton = view.findViewById(Ids.ticketSendButton);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        return view;
    }

    private void send() {
        String email = emailField.getText().toString().trim();
        String message = messageField.getText().toString().trim();
        // The email is checked first: with both fields wrong, only the email gets its error, and
        // the message is not checked until the next press.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.setError(getString(Strings.invalidEmail));
            return;
        }
        if (message.isEmpty()) {
            messageField.setError(getString(Strings.fieldRequired));
            return;
        }
        // Disabled before the request so a second press cannot send a duplicate. Only onFailed
        // enables it again, while onSent closes the screen.
        sendButton.setEnabled(false);
        Request request = new Request(message, email, buildLog(), RemoteConfig.recaptchaKey());
        // enqueue runs the call in the background and, on Android, Retrofit delivers onResponse or
        // onFailure back on the main thread.
        ApiClient.api().feedback(request).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // A reply with a non-2xx status counts as failure, the same as a network error,
                // and the response body is never read.
                if (response.isSuccessful()) {
                    onSent();
                } else {
                    onFailed();
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                onFailed();
            }
        });
    }

    /** The form it came from, the device and app version, then the app's log lines. */
    private String buildLog() {
        // Falls back to 0 when the fragment was made without arguments rather than through
        // newInstance.
        int type = getArguments() == null ? 0 : getArguments().getInt(ARG_TYPE);
        // For type 2, the first line is "ticket type 2", the second holds the device name, SDK
        // level and app version, and the log lines follow.
        return "ticket type " + type + "\n"
                + DeviceInfo.getDeviceName() + ", Android " + Build.VERSION.SDK_INT + ", "
                + AppUtils.getVersionString(requireContext()) + "\n"
                + StateLog.readAllLogs(requireContext());
    }

    private void onSent() {
        // The reply may arrive after the fragment has left its activity; in that case nothing is
        // shown.
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), Strings.ticketSent, Toast.LENGTH_LONG).show();
        getActivity().finish();
    }

    private void onFailed() {
        if (getActivity() == null) return;
        // Re-enabled so the user can retry, with the same text still in the fields.
        sendButton.setEnabled(true);
        Toast.makeText(getActivity(), Strings.ticketFailed, Toast.LENGTH_LONG).show();
    }
}
