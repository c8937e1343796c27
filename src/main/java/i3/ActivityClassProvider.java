package i3;

/**
 * Names the activity a subclass stands for.
 */
public abstract class ActivityClassProvider {
    protected abstract Class getActivityClass();
}
