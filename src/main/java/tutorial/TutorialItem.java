package tutorial;

import java.io.Serializable;

/**
 * One page of a tutorial: a raw video (video tutorial) or a drawable (image tutorial), and its
 * text. Sent in a list through the intent, so it is Serializable.
 */
public class TutorialItem implements Serializable {

    public final int resource;
    public final String text;

    public TutorialItem(int resource, String text) {
        this.resource = resource;
        this.text = text;
    }
}
