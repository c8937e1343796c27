/*
 * Binds a list of QuestionAnswer items owned by the caller to RecyclerView rows.
 * onCreateViewHolder inflates the given layout, Holder looks up the question and answer views
 * once, and onBindViewHolder fills them from the item at that position. The count is read straight
 * from the list, so nothing is copied.
 */
package adapters;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import help.QuestionAnswer;

import java.util.List;

import res.Ids;

/**
 * Rows of the help screen's question list: each question with its answer under it. The list is
 * the caller's, so items it adds later show after notifyDataSetChanged.
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.Holder> {

    private final Activity activity;
    private final int layout;
    private final List<QuestionAnswer> items;

    public QuestionAdapter(Activity activity, int layout, List<QuestionAnswer> items) {
        this.activity = activity;
        this.layout = layout;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to RecyclerView.
        return new Holder(LayoutInflater.from(activity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        QuestionAnswer item = items.get(position);
        holder.question.setText(item.question);
        // Only the answer is parsed as HTML, so its tags show as formatting; the question is set
        // as plain text.
        holder.answer.setText(Html.fromHtml(item.answer));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView question;
        final TextView answer;

        Holder(View view) {
            super(view);
            question = view.findViewById(Ids.questionText);
            answer = view.findViewById(Ids.answerText);
        }
    }
}
