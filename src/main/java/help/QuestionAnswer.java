/*
 * Holds one question and answer pair as public strings and builds it from JSON: fromJsonArray
 * walks the array in order and hands each element to fromJson.
 */
package help;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a simple question and answer storage class.
 */
public class QuestionAnswer {

    public String question;
    public String answer;

    public static QuestionAnswer fromJson(JSONObject jsonObject) throws JSONException {
        QuestionAnswer questionAnswer = new QuestionAnswer();
        // Deserialize json into object fields
        questionAnswer.question = jsonObject.getString("question");
        // getString throws JSONException when a key is missing, so one bad element aborts the
        // whole list.
        questionAnswer.answer = jsonObject.getString("answer");
        return questionAnswer;
    }

    public static List<QuestionAnswer> fromJsonArray(JSONArray jsonObjects) throws JSONException {
        List<QuestionAnswer> questionAnswers = new ArrayList<>();
        for (int i = 0; i < jsonObjects.length(); i++) {
            questionAnswers.add(fromJson(jsonObjects.getJSONObject(i)));
        }
        return questionAnswers;
    }
}
