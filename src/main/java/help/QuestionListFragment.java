package help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.QuestionAdapter;

import io.calrivel.sizechooser.SizeUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import res.Ids;
import res.Layouts;
import res.Strings;
import n3.CrashReporter;

/**
 * Question-Answer List Fragment. This contains the list of questions and the answer for each one.
 * The questions and answers are loaded from a string resource.
 */
public class QuestionListFragment extends Fragment {

    private ArrayList<QuestionAnswer> items = new ArrayList<>();

    /**
     * Public empty constructor so the framework can recreate the fragment.
     */
    public QuestionListFragment() {

    }

    /**
     * Loads the questions and answers, filling in the email address and the screen density.
     */
    private void loadItems() {

        String dpi;

        try {
            // Any failure while reading the density falls back to "300 DPI".
            dpi = SizeUtils.getDpi(getContext()) + " DPI";
        } catch (Exception ignored) {
            dpi = "300 DPI";
        }

        try {
            final String email = getString(Strings.email);
            // If parsing the text fails, items keeps its previous contents.
            final JSONArray questionsAnswers = new JSONArray(
                    getString(Strings.questions)
                            .replaceAll("_EMAIL_", email) // insert the email address
                            .replaceAll("_DPI_", dpi) // insert the screen density
            );
            // Filled in place rather than reassigned, so the list handed to the adapter is the
            // same one filled here. If fromJsonArray throws after the clear, the list stays empty.
            items.clear();
            items.addAll(QuestionAnswer.fromJsonArray(questionsAnswers));
        } catch (JSONException e) {
            CrashReporter.report(e);
        }
    }

    /**
     * Static instantiator for this fragment.
     *
     * @return new QuestionListFragment.
     */
    public static QuestionListFragment newInstance() {
        QuestionListFragment fragment = new QuestionListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.fragmentQuestions, container, false);
        RecyclerView rvItems = view.findViewById(Ids.questionList);
        // Create adapter with the question items
        QuestionAdapter adapter = new QuestionAdapter(getActivity(), Layouts.itemQuestion, items);
        rvItems.setLayoutManager(new LinearLayoutManager(getContext()));
        // Attach the adapter to the recyclerview to populate items
        rvItems.setAdapter(adapter);
        // Runs after the adapter is attached, each time the view is created.
        loadItems();
        return view;
    }
}
